/*
 * Drives the extended remote-playback layout. Unlike the plain layout, it fills the back image,
 * info icon, event frame and card fields, has no toolbar, and includes the function bar. Setting
 * either variable, or a change in an observed view-model field, sets a bit in mDirtyFlags and
 * schedules a rebind. executeBindings then takes and clears the flags under the lock and re-reads
 * only the flagged fields. It writes them to the visibility, text and icon views, forwards both
 * variables to the function bar, and finally runs the function bar's own pending bindings. Bits
 * 0x1 to 0x20 stand for observed slots 0 to 5, 0x40 for video info, 0x80 for the view model and
 * 0x100 for full invalidation.
 */
package com.dallatia.smartcam.ui.remoteplayback;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.binding.AbstractPlaybackBinding;
import com.dallatia.smartcam.ui.remoteplayback.widget.EventSelView;
import com.dallatia.smartcam.widget.timebar.ScalableTimebarView;

public final class RemotePlayExtendedBinding extends RemotePlayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // The function-bar layout is included directly under the root (index 0) and takes slot 6.
        // Together with the id-marked views in slots 7 to 17, this gives the 18 slots passed to
        // mapBindings.
        sIncludes.setIncludes(0, new String[]{"remoteplay_include_functionbar"}, new int[]{6}, new int[]{R.layout.remoteplay_include_functionbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.remoteplay_video, 7);
        sViewsWithIds.put(R.id.remoteplay_back, 8);
        sViewsWithIds.put(R.id.remoteplay_info, 9);
        sViewsWithIds.put(R.id.remoteplay_indication, 10);
        sViewsWithIds.put(R.id.line1, 11);
        sViewsWithIds.put(R.id.remoteplay_cl, 12);
        sViewsWithIds.put(R.id.remoteplay_fl, 13);
        sViewsWithIds.put(R.id.remoteplay_timebar, 14);
        sViewsWithIds.put(R.id.remoteplay_fl_event, 15);
        sViewsWithIds.put(R.id.remoteplay_cv, 16);
        sViewsWithIds.put(R.id.remoteplay_eventselview, 17);
    }
    // views
    @NonNull
    private final ConstraintLayout contentLayout;
    @NonNull
    private final Group indicatorGroup;


    public RemotePlayExtendedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private RemotePlayExtendedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots this binding can register, matching the cases in
        // onFieldChange. Slots 1 to 5 are views without ids that still carry bindings: title text,
        // info text, status icon, content layout and indicator group. Null is passed for toolbar,
        // space and view1, which this layout lacks.
        super(bindingComponent, root, 6
            , (ConstraintLayout) bindings[0]
            , (View) bindings[11]
            , (ImageView) bindings[8]
            , (TextView) bindings[1]
            , (ConstraintLayout) bindings[12]
            , (CardView) bindings[16]
            , (TextView) bindings[2]
            , (EventSelView) bindings[17]
            , (FrameLayout) bindings[13]
            , (FrameLayout) bindings[15]
            , (AbstractPlaybackBinding) bindings[6]
            , (View) bindings[10]
            , (ImageView) bindings[9]
            , (ImageView) bindings[3]
            , (ScalableTimebarView) bindings[14]
            , null
            , (FrameLayout) bindings[7]
            , null
            , null
            );

        // Clearing each bound view's tag removes the marker the layout used for slot lookup.
        this.rootLayout.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[4];
        this.contentLayout.setTag(null);
        this.indicatorGroup = (Group) bindings[5];
        this.indicatorGroup.setTag(null);
        this.titleText.setTag(null);
        this.infoText.setTag(null);
        this.statusIcon.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is in every mask in executeBindings, so the next pass re-reads all fields
                // and pushes both variables. Invalidating functionBar as well makes the include
                // rebind fully too.
                mDirtyFlags = 0x100L;
        }
        functionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included function bar also counts, because executeBindings runs it
        // through executeBindingsOn.
        if (functionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4 and 11 select the two variables. Any other id returns false and changes nothing.
        if (4 == variableId) {
            setVideoInfo((VideoChannelInfo) variable);
        }
        else if (11 == variableId) {
            setViewModel((RemotePlayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideoInfo(@Nullable VideoChannelInfo VideoInfo) {
        this.videoInfo = VideoInfo;
        synchronized(this) {
            // Bit 0x40 matches only the 0x140 mask. The next pass therefore re-sends the channel
            // info to the function bar and leaves the text, icon and visibility views as they are.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable RemotePlayViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is in every field mask, so a new view model re-reads and re-registers all
            // its observed fields. For example, dirty 0x80 runs all five reads, updates every view
            // and calls functionBar.setViewModel, but skips setChannelInfo because 0x80 & 0x140 is
            // 0.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    // Marks the matching dirty bit when an observed view-model field changes.
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids are the slots passed to updateRegistration in executeBindings: 0 content
        // visibility, 1 view visibility, 2 date text, 3 live event icon, 5 time text.
        switch (localFieldId) {
            case 0 :
                return onChangeIndicator(fieldId);
            case 1 :
                return onChangeStatus(fieldId);
            case 2 :
                return onChangeInfo(fieldId);
            case 3 :
                return onChangeIconField(fieldId);
            case 4 :
                return onChangeBackgroundField(fieldId);
            case 5 :
                return onChangeGroupVisibility(fieldId);
        }
        return false;
    }
    private boolean onChangeIndicator(int fieldId) {
        // Only fieldId 0 sets the bit; any other field id returns false and leaves the flags
        // unchanged. The five handlers below work the same way.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 is the content-visibility bit. It selects the 0x181 block, which sets
                    // indicatorGroup's visibility.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatus(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 is the view-visibility bit, read under 0x182 and applied to
                    // contentLayout.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfo(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIconField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBackgroundField(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGroupVisibility(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock. A change that arrives during this
            // pass therefore sets fresh bits and is handled by the next pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoChannelInfo videoInfo = this.videoInfo;
        RemotePlayViewModel viewModel = this.viewModel;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelContentVisibilityGet = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelViewVisibilityGet = 0;
        String viewModelDateTextGet = null;
        String viewModelTimeTextGet = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLiveEventIconGet = 0;

        // 0x1af is the union of the five field masks, so when only 0x40 is set, no field is read
        // at all.
        if ((dirtyFlags & 0x1afL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                ObservableField viewModelContentVisibility = null;
                if (viewModel != null) {
                    viewModelContentVisibility = viewModel.contentVisibility;
                }
                // updateRegistration attaches a listener to the current observable under local id
                // 0, replacing any earlier one. A swapped view model's old field therefore stops
                // triggering rebinds, and null just removes the listener.
                updateRegistration(0, viewModelContentVisibility);
                // safeUnbox turns a missing view model, field or value into 0, so the visibility
                // passed on is then 0.
                androidxDatabindingViewDataBindingSafeUnboxViewModelContentVisibilityGet = ViewDataBinding.safeUnbox(
                        viewModelContentVisibility != null ? (Integer) viewModelContentVisibility.get() : null);
            }
            if ((dirtyFlags & 0x182L) != 0) {
                ObservableField viewModelViewVisibility = null;
                if (viewModel != null) {
                    viewModelViewVisibility = viewModel.viewVisibility;
                }
                updateRegistration(1, viewModelViewVisibility);
                androidxDatabindingViewDataBindingSafeUnboxViewModelViewVisibilityGet = ViewDataBinding.safeUnbox(
                        viewModelViewVisibility != null ? (Integer) viewModelViewVisibility.get() : null);
            }
            if ((dirtyFlags & 0x184L) != 0) {
                ObservableField viewModelDateText = null;
                if (viewModel != null) {
                    viewModelDateText = viewModel.dateText;
                }
                updateRegistration(2, viewModelDateText);
                if (viewModelDateText != null) {
                    viewModelDateTextGet = (String) viewModelDateText.get();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                ObservableInt viewModelLiveEventIcon = null;
                if (viewModel != null) {
                    viewModelLiveEventIcon = viewModel.liveEventIcon;
                }
                updateRegistration(3, viewModelLiveEventIcon);
                if (viewModelLiveEventIcon != null) {
                    // The icon id stays 0 if the view model or the field is null.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLiveEventIconGet = viewModelLiveEventIcon.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                ObservableField viewModelTimeText = null;
                if (viewModel != null) {
                    viewModelTimeText = viewModel.timeText;
                }
                // Registered under local id 5, so a change arrives through onChangeGroupVisibility
                // and sets 0x20.
                updateRegistration(5, viewModelTimeText);
                if (viewModelTimeText != null) {
                    viewModelTimeTextGet = (String) viewModelTimeText.get();
                }
            }
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // A view is written only when its own bit, 0x80 or 0x100 is set, so a change in one
            // field leaves the other views alone. For example, dirty 0x4 only resets titleText.
            this.contentLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelViewVisibilityGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.indicatorGroup.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelContentVisibilityGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelDateTextGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            TextViewBindingAdapter.setText(this.infoText, viewModelTimeTextGet);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.functionBar.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            // Here the channel info is sent with setChannelInfo, while the plain layout's binding
            // calls setVideoInfo on its function bar.
            this.functionBar.setChannelInfo(videoInfo);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            this.statusIcon.setImageResource(androidxDatabindingViewDataBindingSafeUnboxViewModelLiveEventIconGet);
        }
        // Runs the function bar's bindings after its variables were updated above, so it binds the
        // new values in the same pass.
        executeBindingsOn(functionBar);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
