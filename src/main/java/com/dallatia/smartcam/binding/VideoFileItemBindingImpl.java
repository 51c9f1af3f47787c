/*
 * Binds a file-list item cell to a FileItemBinder. The item's thumbnail, checked flag, device name
 * and time are pushed into the cover image, the select-button drawable, the subtitle and the
 * title, and the cover group is shown only for videos. setVariable stores the binder and sets bit
 * 0x40. onFieldChange turns changes in the five registered observables (slots 0–4) into bits
 * 0x1–0x10. executeBindings consumes the bits under the lock, re-registers each observable it
 * reads, and updates only the views whose mask overlaps the consumed bits. Two cached listeners
 * send cover taps to dispatchSelect and select-button taps to toggleSelected.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.RecordFile;
import com.dallatia.smartcam.ui.filelist.FileItemBinder;

public final class VideoFileItemBindingImpl extends VideoFileItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_video_mask, 6);
        sViewsWithIds.put(R.id.iv_video_cover, 7);
        sViewsWithIds.put(R.id.rl_file_message, 8);
    }

    private CoverClickListener coverClickListener;
    private SelectClickListener selectClickListener;

    @NonNull
    private final ConstraintLayout rootLayout;

    public VideoFileItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array, which holds slots 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private VideoFileItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,  (Group) bindings[1], 
        (ImageView) bindings[2],  (ImageView) bindings[3], 
        (ImageView) bindings[7],  (RelativeLayout) bindings[8], 
        (TextView) bindings[4],  (TextView) bindings[5], 
        (View) bindings[6] );
        this.group.setTag(null);
        this.ivCoverImage.setTag(null);
        this.ivSelectButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitleText.setTag(null);
        this.tvSubtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 128 is 0x80, the bit the mapping labels null. Every mask tested in executeBindings
            // includes 0x80, so this refreshes all views and listeners.
            mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // No binding expression reads the root view, so storing it sets no flag and requests no
        // rebind.
        if (10 == variableId) {
            this.mRootView = (View) variable;
        }
        else if (11 == variableId) {
            this.mViewModel = (FileItemBinder) variable;
            synchronized(this) {
                // Every mask in executeBindings also includes 0x40, so a new binder reloads every
                // view and rebuilds the listeners.
                mDirtyFlags |= 0x40;
            }
            notifyPropertyChanged(11);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Slot 2 is registered with
        // item.deviceName and slot 4 with item.time, whatever the handler names suggest. Any other
        // slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItemThumbnail(fieldId);
            case 1 :
                return onChangeViewModelItemSelected(fieldId);
            case 2 :
                return onChangeViewModelItemDate(fieldId);
            case 3 :
                return onChangeViewModelItem(fieldId);
            case 4 :
                return onChangeViewModelItemTitle(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItemThumbnail(int fieldId) {
        // fieldId 0 is the id data binding uses for a change to the whole observable value. Other
        // property ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItemSelected(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItemDate(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItem(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x8 appears in every item-derived mask but not in 0xc0, so replacing the
                    // item refreshes all its views while keeping the listeners.
                    mDirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItemTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared in one locked step, so changes that arrive
            // during binding schedule a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int groupVISIBLEGONE = 0;
        SelectClickListener viewModelAndroidViewViewOnClickListener = null;
        Drawable viewModelListGetValueGetAIfVideoIvFileItemSelectedIvFileItemUnselected = null;
        java.lang.String viewModelItemDateGet = null;
        java.lang.String viewModelItemThumbnailGet = null;
        FileItemBinder viewModel = mViewModel;
        CoverClickListener viewModelAndroidViewViewOnClickListener1 = null;
        RecordFile viewModelItem = null;
        java.lang.String viewModelDeviceName = null;
        ObservableField viewModelItemThumbnail = null;
        ObservableBoolean viewModelItemSelected = null;
        ObservableField viewModelItemDeviceName = null;
        ObservableField viewModelItemDate = null;
        boolean viewModelListGetValueIsVideo = false;

        // 0xdf covers every input bit (0x1–0x10, 0x40 and 0x80). Bits 0x100–0x800 are only set on
        // the local copy below.
        if ((dirtyFlags & 0xdfL) != 0) {
            // Listeners are rebuilt only when the binder changes or everything is invalidated
            // (mask 0xc0).
            if ((dirtyFlags & 0xc0L) != 0 && viewModel != null) {
                    // read com.dallatia.smartcam.binding.CoverClickListener
                    viewModelAndroidViewViewOnClickListener1 = this.coverClickListener;
                    if (viewModelAndroidViewViewOnClickListener1 == null) {
                        viewModelAndroidViewViewOnClickListener1 = new CoverClickListener();
                        this.coverClickListener = viewModelAndroidViewViewOnClickListener1;
                    }
                    viewModelAndroidViewViewOnClickListener1.viewModel = viewModel;
                    if (viewModel == null) {
                        viewModelAndroidViewViewOnClickListener1 = null;
                    }
                    // read com.dallatia.smartcam.binding.SelectClickListener
                    SelectClickListener selectListener = this.selectClickListener;
                    if (selectListener == null) {
                        selectListener = new SelectClickListener();
                        this.selectClickListener = selectListener;
                    }
                    selectListener.viewModel = viewModel;
                    // A null binder yields a null listener, which detaches the select-button
                    // handler.
                    viewModelAndroidViewViewOnClickListener = viewModel == null ? null : selectListener;
            }
            if (viewModel != null) {
                // read viewModel.item
                viewModelItem = viewModel.item;
            }
            // Moves slot 3's observation to the current item. A null item unregisters the old one.
            updateRegistration(3, viewModelItem);

            // 0xc9 means thumbnail, item, binder or full invalidate. For example, a thumbnail
            // change sets 0x1, which overlaps 0xc9, while a device-name change (0x4) does not
            // reload the image.
            if ((dirtyFlags & 0xc9L) != 0) {

                    if (viewModelItem != null) {
                        // read viewModel.item.thumbnail
                        viewModelItemThumbnail = viewModelItem.thumbnail;
                    }
                    updateRegistration(0, viewModelItemThumbnail);


                    if (viewModelItemThumbnail != null) {
                        // read the value of viewModel.item.thumbnail
                        viewModelItemThumbnailGet = (String) viewModelItemThumbnail.get();
                    }
            }
            if ((dirtyFlags & 0xcaL) != 0) {

                    if (viewModelItem != null) {
                        // read viewModel.item.selected
                        viewModelItemSelected = viewModelItem.checked;
                    }
                    // Slot 1 observes item.checked. A null ObservableBoolean reads as false, so
                    // the unselected drawable is shown.
                    updateRegistration(1, viewModelItemSelected);


                    // read the value of viewModel.item.selected
                    boolean viewModelItemSelectedGet = viewModelItemSelected != null ? viewModelItemSelected.get() : false;
                if((dirtyFlags & 0xcaL) != 0) {
                    if(viewModelItemSelectedGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // selected ? @drawable/ic_file_item_selected : @drawable/ic_file_item_unselected
                    viewModelListGetValueGetAIfVideoIvFileItemSelectedIvFileItemUnselected = viewModelItemSelectedGet ? getDrawableFromResource(ivSelectButton, R.drawable.ic_file_item_selected) : getDrawableFromResource(ivSelectButton, R.drawable.ic_file_item_unselected);
            }
            // 0xcc reacts to device-name, item, binder or full changes and feeds the subtitle.
            if ((dirtyFlags & 0xccL) != 0) {

                    if (viewModelItem != null) {
                        // read viewModel.item.deviceName
                        viewModelItemDeviceName = viewModelItem.deviceName;
                    }
                    updateRegistration(2, viewModelItemDeviceName);


                    if (viewModelItemDeviceName != null) {
                        // read the value of viewModel.item.deviceName
                        viewModelDeviceName = (String) viewModelItemDeviceName.get();
                    }
            }
            // isVideo() is not observable, so the group's visibility is recomputed only when the
            // item, the binder or everything changes.
            if ((dirtyFlags & 0xc8L) != 0) {



                    if (viewModelItem != null) {
                        // read viewModel.item.isVideo()
                        viewModelListGetValueIsVideo = viewModelItem.isVideo();
                    }
                if((dirtyFlags & 0xc8L) != 0) {
                    if(viewModelListGetValueIsVideo) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read viewModel.item.isVideo() ? View.VISIBLE : View.GONE
                    groupVISIBLEGONE = viewModelListGetValueIsVideo ? View.VISIBLE : View.GONE;
            }
            // 0xd8 reacts to time (0x10), item, binder or full changes and feeds the title.
            if ((dirtyFlags & 0xd8L) != 0) {

                    if (viewModelItem != null) {
                        // read viewModel.item.time
                        viewModelItemDate = viewModelItem.time;
                    }
                    updateRegistration(4, viewModelItemDate);


                    if (viewModelItemDate != null) {
                        // read the value of viewModel.item.time
                        viewModelItemDateGet = (String) viewModelItemDate.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc8L) != 0) {

            // A null binder or item leaves the flag false, so the group is GONE.
            this.group.setVisibility(groupVISIBLEGONE);
        }
        if ((dirtyFlags & 0xc9L) != 0) {

            // When the item or its thumbnail field is null, the path passed to loadThumbnail is
            // null.
            FileItemBinder.loadThumbnail(this.ivCoverImage, viewModelItemThumbnailGet);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // The cover tap goes to dispatchSelect and the select-button tap to toggleSelected.
            // Both listeners are null while no binder is set.
            this.ivCoverImage.setOnClickListener(viewModelAndroidViewViewOnClickListener1);
            this.ivSelectButton.setOnClickListener(viewModelAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xcaL) != 0) {

            this.ivSelectButton.setImageDrawable(viewModelListGetValueGetAIfVideoIvFileItemSelectedIvFileItemUnselected);
        }
        if ((dirtyFlags & 0xd8L) != 0) {

            // The title shows item.time; the subtitle below shows item.deviceName.
            TextViewBindingAdapter.setText(this.tvTitleText, viewModelItemDateGet);
        }
        if ((dirtyFlags & 0xccL) != 0) {

            TextViewBindingAdapter.setText(this.tvSubtitleText, viewModelDeviceName);
        }
    }
    // Listener Stub Implementations
    public static final class CoverClickListener implements android.view.View.OnClickListener{
        /**
         * Assigned in executeBindings before this listener is attached to the cover image.
         */
        FileItemBinder viewModel;
        @Override
        public final void onClick(android.view.View arg0) {
            this.viewModel.dispatchSelect();
        }
    }
    public static final class SelectClickListener implements android.view.View.OnClickListener{
        FileItemBinder viewModel;
        @Override
        public final void onClick(android.view.View arg0) {
            this.viewModel.toggleSelected();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.item.thumbnail
        flag 1 (0x2L): viewModel.item.selected
        flag 2 (0x4L): viewModel.item.deviceName
        flag 3 (0x8L): viewModel.item
        flag 4 (0x10L): viewModel.item.time
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
        flag 8 (0x100L): viewModel.item.selected value ? @drawable/ic_file_item_selected : @drawable/ic_file_item_unselected
        flag 9 (0x200L): viewModel.item.selected value ? @drawable/ic_file_item_selected : @drawable/ic_file_item_unselected
        flag 10 (0x400L): viewModel.item.isVideo() ? View.VISIBLE : View.GONE
        flag 11 (0x800L): viewModel.item.isVideo() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
