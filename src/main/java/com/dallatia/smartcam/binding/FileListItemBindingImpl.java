/*
 * Binds one file-list row to a FileItemBinder: setVariable stores the binder, executeBindings
 * reads its RecordFile item and pushes the thumbnail, checked icon, device name, time and video
 * cover visibility into the row views, and two click listeners forward taps to the binder. Each
 * observable it reads is registered with updateRegistration under a local field id from 0 to 4;
 * when one changes, onFieldChange sets that field's bit in mDirtyFlags and another executeBindings
 * follows. Bits 0x40 (binder replaced) and 0x80 (invalidateAll) rerun every section, while a
 * single field bit reruns only the views that depend on it.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.RecordFile;
import com.dallatia.smartcam.ui.filelist.FileItemBinder;

public final class FileListItemBindingImpl extends PhotoFileItemBinding {

    @android.support.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the cover frame is found by id, in slot 7; slots 1 to 6 are views located by their
        // binding tags and slot 0 is the root, hence the array size 8 passed to mapBindings.
        sViewsWithIds.put(R.id.fl_cover, 7);
    }
    // views
    @android.support.annotation.NonNull
    private final android.support.constraint.ConstraintLayout mRootLayout;
    @android.support.annotation.NonNull
    private final ImageView mCoverImage;
    @android.support.annotation.NonNull
    private final View mDividerView;
    // listeners
    private ItemSecondaryClickListener mSecondaryClickListener;
    private ItemPrimaryClickListener mPrimaryClickListener;
    /**
     * -1 sets every bit so any check sees dirty until the constructor's invalidateAll replaces it
     * with 0x80.
     */
    private long mDirtyFlags = -1L;

    public FileListItemBindingImpl(@android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FileListItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Clearing the tags removes the binding markers from the views once mapBindings has used
        // them.
        this.photoImage.setTag(null);
        this.selectButton.setTag(null);
        this.mRootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mDividerView = (android.view.View) bindings[2];
        this.mDividerView.setTag(null);
        this.mCoverImage = (android.widget.ImageView) bindings[3];
        this.mCoverImage.setTag(null);
        this.titleText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x80 is included in every section mask in executeBindings, so the next pass
                // rebinds all views and reattaches the click listeners.
                mDirtyFlags = 0x80L;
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
    public final boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            // Id 10 only stores the root view; it sets no dirty bit and requests no rebind.
            this.rootView = (android.view.View) variable;
        }
        else if (11 == variableId) {
            this.viewModel = (FileItemBinder) variable;
            synchronized(this) {
                // 0x40 marks the binder as replaced; like 0x80 it is in every section mask, so a
                // new binder refreshes the whole row.
                mDirtyFlags |= 0x40L;
            }
            // Tells observers of this binding that variable 11 changed; requestRebind then
            // schedules executeBindings.
            notifyPropertyChanged(11);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // marks the observed value registered under localFieldId as dirty
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids match the updateRegistration calls in executeBindings: 0 thumbnail, 1 checked, 2
        // device name, 3 item, 4 time.
        switch (localFieldId) {
            case 0 :
                return onChangeItemThumbnail(fieldId);
            case 1 :
                return onChangeItemChecked(fieldId);
            case 2 :
                return onChangeItemDeviceName(fieldId);
            case 3 :
                return onChangeItem(fieldId);
            case 4 :
                return onChangeItemTime(fieldId);
        }
        return false;
    }
    private boolean onChangeItemThumbnail(int fieldId) {
        // fieldId 0 is the whole-value change id; other ids return false, so no rebind is
        // requested for them.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemChecked(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemDeviceName(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemTime(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a change arriving during this pass sets
        // fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FileItemBinder viewModel = this.viewModel;
        ItemSecondaryClickListener viewModelDispatchSelect = null;
        ItemPrimaryClickListener viewModelToggleSelected = null;
        RecordFile viewItem = null;
        android.databinding.ObservableField viewModelItemThumbnail = null;
        String viewModelItemThumbnailGet = null;
        android.databinding.ObservableBoolean viewModelItemChecked = null;
        boolean viewModelItemCheckedGet = false;
        Drawable viewModelItemCheckedDrawable = null;
        android.databinding.ObservableField viewModelItemDeviceName = null;
        String viewModelItemDeviceNameGet = null;
        boolean viewModelItemIsVideo = false;
        int viewModelItemIsVideoVisibility = 0;
        android.databinding.ObservableField viewModelItemTime = null;
        String viewModelItemTimeGet = null;

        // 0xdf covers every bit this class sets in mDirtyFlags (0x1 to 0x10, 0x40, 0x80); when
        // none is set no value is read and no view is touched.
        if ((dirtyFlags & 0xdfL) != 0) {
            // Listeners are only retargeted when the binder changes or on invalidateAll; a field
            // change keeps the existing ones in place.
            if ((dirtyFlags & 0xc0L) != 0 && viewModel != null) {
                viewModelDispatchSelect = mSecondaryClickListener;
                if (viewModelDispatchSelect == null) {
                    viewModelDispatchSelect = new ItemSecondaryClickListener();
                    mSecondaryClickListener = viewModelDispatchSelect;
                }
                viewModelDispatchSelect.mItem = viewModel;
                if (viewModel == null) {
                    viewModelDispatchSelect = null;
                }
                ItemPrimaryClickListener primaryClickListener = mPrimaryClickListener;
                if (primaryClickListener == null) {
                    primaryClickListener = new ItemPrimaryClickListener();
                    mPrimaryClickListener = primaryClickListener;
                }
                primaryClickListener.mItem = viewModel;
                viewModelToggleSelected = viewModel == null ? null : primaryClickListener;
            }
            if (viewModel != null) {
                viewItem = viewModel.item;
            }
            // The item is registered again on every pass, even for a thumbnail-only change, so the
            // binding keeps watching whichever RecordFile the binder currently holds; a null item
            // removes the registration.
            updateRegistration(3, viewItem);

            // Mask 0xc9 is the thumbnail, item, binder and invalidate bits. Example: a thumbnail
            // change sets 0x1; 0x1 & 0xdf is nonzero so this block runs, 0x1 & 0xc0 is zero so the
            // listeners are kept, 0x1 & 0xc9 reloads the thumbnail, and 0x1 masked by 0xca, 0xcc,
            // 0xc8 or 0xd8 is zero, so the other views are left alone.
            if ((dirtyFlags & 0xc9L) != 0) {
                if (viewItem != null) {
                    viewModelItemThumbnail = viewItem.thumbnail;
                }
                updateRegistration(0, viewModelItemThumbnail);
                if (viewModelItemThumbnail != null) {
                    viewModelItemThumbnailGet = (String) viewModelItemThumbnail.get();
                }
            }
            if ((dirtyFlags & 0xcaL) != 0) {
                if (viewItem != null) {
                    viewModelItemChecked = viewItem.checked;
                }
                updateRegistration(1, viewModelItemChecked);
                if (viewModelItemChecked != null) {
                    viewModelItemCheckedGet = viewModelItemChecked.get();
                }
                if((dirtyFlags & 0xcaL) != 0) {
                    if(viewModelItemCheckedGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // The icon follows the checked value read above; a missing item or observable
                // reads as false and shows the unselected icon.
                viewModelItemCheckedDrawable = getDrawableFromResource(selectButton, viewModelItemCheckedGet ? R.drawable.ic_file_item_selected : R.drawable.ic_file_item_unselected);
            }
            if ((dirtyFlags & 0xccL) != 0) {
                if (viewItem != null) {
                    viewModelItemDeviceName = viewItem.deviceName;
                }
                updateRegistration(2, viewModelItemDeviceName);
                if (viewModelItemDeviceName != null) {
                    viewModelItemDeviceNameGet = (String) viewModelItemDeviceName.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (viewItem != null) {
                    // isVideo picks one visibility shared by the divider and the cover image:
                    // VISIBLE for video, GONE otherwise, including when there is no item.
                    viewModelItemIsVideo = viewItem.isVideo();
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                    if(viewModelItemIsVideo) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                viewModelItemIsVideoVisibility = viewModelItemIsVideo ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xd8L) != 0) {
                if (viewItem != null) {
                    viewModelItemTime = viewItem.time;
                }
                updateRegistration(4, viewModelItemTime);
                if (viewModelItemTime != null) {
                    viewModelItemTimeGet = (String) viewModelItemTime.get();
                }
            }
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // With a null binder both listener variables stay null, so the click handlers are
            // removed instead of being attached.
            this.photoImage.setOnClickListener(viewModelDispatchSelect);
            this.selectButton.setOnClickListener(viewModelToggleSelected);
        }
        if ((dirtyFlags & 0xc9L) != 0) {
            // The thumbnail string is null when the item or its field is missing; loadThumbnail
            // receives it unchanged.
            FileItemBinder.loadThumbnail(this.photoImage, viewModelItemThumbnailGet);
        }
        if ((dirtyFlags & 0xcaL) != 0) {
            this.selectButton.setImageDrawable(viewModelItemCheckedDrawable);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            this.mDividerView.setVisibility(viewModelItemIsVideoVisibility);
            this.mCoverImage.setVisibility(viewModelItemIsVideoVisibility);
        }
        if ((dirtyFlags & 0xccL) != 0) {
            // TextViewBindingAdapter.setText skips the write when the view already shows equal
            // text.
            TextViewBindingAdapter.setText(this.titleText, viewModelItemDeviceNameGet);
        }
        if ((dirtyFlags & 0xd8L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, viewModelItemTimeGet);
        }
    }

    /**
     * Tapping the select button calls toggleSelected on the binder assigned to mItem by the last
     * executeBindings, which sets mItem before attaching the listener.
     */
    public static final class ItemPrimaryClickListener implements android.view.View.OnClickListener{
        FileItemBinder mItem;

        @Override
        public final void onClick(android.view.View arg0) {
            this.mItem.toggleSelected();
        }
    }
    /**
     * Tapping the photo calls dispatchSelect on the binder assigned to mItem by the last
     * executeBindings.
     */
    public static final class ItemSecondaryClickListener implements android.view.View.OnClickListener{
        FileItemBinder mItem;

        @Override
        public final void onClick(android.view.View arg0) {
            this.mItem.dispatchSelect();
        }
    }
}
