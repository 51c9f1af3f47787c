/*
 * Drives the plain remote-playback layout, which has a toolbar, space and divider but no back
 * image, card or event frame, and includes the function bar. Setting either variable, or a change
 * in an observed view-model field, sets a bit in mDirtyFlags and schedules a rebind.
 * executeBindings takes and clears the flags and re-reads only the flagged fields. It then writes
 * the toolbar title, info text and status icon, forwards both variables to the function bar and
 * runs the function bar's pending bindings. The bits are 0x1 date text, 0x2 live event icon, 0x8
 * time text, 0x10 video info, 0x20 view model and 0x40 full invalidation.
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
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rsuisdk.toolbar.RSPlaybackToolbar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.binding.AbstractPlaybackBinding;
import com.dallatia.smartcam.ui.remoteplayback.widget.EventSelView;
import com.dallatia.smartcam.widget.timebar.ScalableTimebarView;

public final class RemotePlayLayoutBinding extends RemotePlayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The function-bar layout is included under the root in slot 4. With the id-marked views
        // in slots 5 to 10, that gives the 11 slots passed to mapBindings.
        sIncludes.setIncludes(0, new String[]{"remoteplay_include_functionbar"}, new int[]{4}, new int[]{R.layout.remoteplay_include_functionbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.remoteplay_video, 5);
        sViewsWithIds.put(R.id.space, 6);
        sViewsWithIds.put(R.id.view1, 7);
        sViewsWithIds.put(R.id.remoteplay_fl, 8);
        sViewsWithIds.put(R.id.remoteplay_timebar, 9);
        sViewsWithIds.put(R.id.remoteplay_eventselview, 10);
    }


    public RemotePlayLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RemotePlayLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observable slots are reserved. Slots 1 to 3 are the toolbar, info text and status
        // icon, which have no ids but carry bindings. Null is passed for the eight views this
        // layout lacks, such as the back image, card and event frame.
        super(bindingComponent, root, 4
            , (ConstraintLayout) bindings[0]
            , null
            , null
            , null
            , null
            , null
            , (TextView) bindings[2]
            , (EventSelView) bindings[10]
            , (FrameLayout) bindings[8]
            , null
            , (AbstractPlaybackBinding) bindings[4]
            , null
            , null
            , (ImageView) bindings[3]
            , (ScalableTimebarView) bindings[9]
            , (RSPlaybackToolbar) bindings[1]
            , (FrameLayout) bindings[5]
            , (Space) bindings[6]
            , (View) bindings[7]
            );

        this.rootLayout.setTag(null);
        this.infoText.setTag(null);
        this.statusIcon.setTag(null);
        // titleText is null in this layout, so the date text goes to toolbar.setTitle instead.
        this.toolbar.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in every mask below, so the first pass after construction binds all
                // fields and both variables.
                mDirtyFlags = 0x40L;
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
        // Included function-bar work counts as pending because executeBindings finishes with
        // executeBindingsOn.
        if (functionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
            // 0x10 matches only the 0x50 mask, so the next pass just hands the video info to the
            // function bar.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable RemotePlayViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in every mask except 0x50. A new view model therefore has its date text,
            // icon and time text re-read and re-registered and is passed to the function bar,
            // while the video info is not re-sent.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    // Marks the matching dirty bit when an observed view-model field changes.
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration slots in executeBindings: 0 date text, 1 live
        // event icon, 3 time text.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle(fieldId);
            case 1 :
                return onChangeSelection(fieldId);
            case 2 :
                return onChangeInfo(fieldId);
            case 3 :
                return onChangeIcon(fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(int fieldId) {
        // Only fieldId 0 sets the bit; any other id returns false and leaves the flags as they
        // are. The three handlers below work the same way.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelection(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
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
    private boolean onChangeIcon(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a change arriving mid-pass sets
            // new bits for the next pass.
            mDirtyFlags = 0;
        }
        VideoChannelInfo videoInfo = this.videoInfo;
        RemotePlayViewModel viewModel = this.viewModel;
        String viewModelDateTextGet = null;
        int viewModelLiveEventIconGet = 0;
        String viewModelTimeTextGet = null;

        if ((dirtyFlags & 0x6bL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField viewModelDateText = null;
                if (viewModel != null) {
                    viewModelDateText = viewModel.dateText;
                }
                // A null view model passes null here, which drops the old listener, so the
                // previous view model's date text no longer triggers rebinds.
                updateRegistration(0, viewModelDateText);
                if (viewModelDateText != null) {
                    viewModelDateTextGet = (String) viewModelDateText.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableInt viewModelLiveEventIcon = null;
                if (viewModel != null) {
                    viewModelLiveEventIcon = viewModel.liveEventIcon;
                }
                updateRegistration(1, viewModelLiveEventIcon);
                if (viewModelLiveEventIcon != null) {
                    viewModelLiveEventIconGet = viewModelLiveEventIcon.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField viewModelTimeText = null;
                if (viewModel != null) {
                    viewModelTimeText = viewModel.timeText;
                }
                // Time text is registered under local id 3, so its changes arrive via onChangeIcon
                // and set 0x8, the bit this block checks.
                updateRegistration(3, viewModelTimeText);
                if (viewModelTimeText != null) {
                    viewModelTimeTextGet = (String) viewModelTimeText.get();
                }
            }
        }
        // Worked case: a time-text change gives dirty 0x8, so only the 0x68 blocks run and
        // infoText is reset. The toolbar title, icon and function bar are left alone.
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.infoText, viewModelTimeTextGet);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.functionBar.setVideoInfo(videoInfo);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.functionBar.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // With no view model or field, the resource id is 0.
            this.statusIcon.setImageResource(viewModelLiveEventIconGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.toolbar.setTitle(viewModelDateTextGet);
        }
        // Runs the function bar's pending bindings after both variables were forwarded, so it
        // shows them in this same pass.
        executeBindingsOn(functionBar);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
