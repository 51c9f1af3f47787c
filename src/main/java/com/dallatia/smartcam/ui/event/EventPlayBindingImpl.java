/*
 * Binds the portrait event-playback layout to an EventPlayViewModel and a VideoChannelInfo.
 * Setters and observable-field callbacks only OR bits into dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, then updates only the views whose bits are
 * set. It also re-registers the observable fields it reads, so later changes reach onFieldChange.
 * The three playback buttons each get a PositionClickListener that reports a fixed position back
 * to onItemClick, and that position picks the model method to call.
 */
package com.dallatia.smartcam.ui.event;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.eventpipeline.EventPipelineView;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.binding.VideoControlsBinding;
import com.dallatia.smartcam.click.PositionClickListener;

public final class EventPlayBindingImpl extends EventPlayBinding implements PositionClickListener.PositionCallback {

    /**
     * mapBindings uses these two maps. The function-bar include goes to slot 6 and the views found
     * by id go to slots 7 to 10. The private constructor then casts those slots into the base
     * fields.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts =
                new ViewDataBinding.IncludedLayouts(11);
        includedLayouts.setIncludes(0,
                new String[]{"eventplay_include_functionbar"},
                new int[]{6}, new int[]{R.layout.eventplay_include_functionbar});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.eventplay_toolbar, 7);
        viewIdMap.put(R.id.eventplay_video, 8);
        viewIdMap.put(R.id.eventplay_eventpipeline, 9);
        viewIdMap.put(R.id.cl_bottombar, 10);
    }

    /**
     * Bits 0x1 to 0x8 stand for observable slots 0 to 3, 0x10 for videoModel, 0x20 for viewModel
     * and 0x40 for a full invalidate. The constructor's invalidateAll replaces the starting value
     * of -1 with 0x40.
     */
    private long dirtyFlags = -1;

    @Nullable
    private final View.OnClickListener snapClickListener;
    @Nullable
    private final View.OnClickListener playClickListener;
    @Nullable
    private final View.OnClickListener rewindClickListener;

    public EventPlayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 11 sizes the bindings array to hold slots 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap));
    }

    private EventPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots. The nulls fill the base fields this layout has no
        // views for.
        super(bindingComponent, root, 4
                , (ConstraintLayout) bindings[10]
                , (ConstraintLayout) bindings[0]
                , null
                , null
                , (TextView) bindings[1]
                , (EventPipelineView) bindings[9]
                , (VideoControlsBinding) bindings[6]
                , (ImageView) bindings[5]
                , (ImageView) bindings[4]
                , (ImageView) bindings[3]
                , (TextView) bindings[2]
                , (RSToolBar) bindings[7]
                , null
                , (FrameLayout) bindings[8]
                , null
                , null
        );
        // Clears the tags on the views that mapBindings located from them.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.rewindButton.setTag(null);
        this.snapButton.setTag(null);
        this.playButton.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // listeners
        this.snapClickListener = new PositionClickListener(this, 2);
        this.playClickListener = new PositionClickListener(this, 3);
        this.rewindClickListener = new PositionClickListener(this, 1);
        // 执行绑定
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x40 appears in every mask that executeBindings tests. The next pass therefore
            // rebinds every view, and it also sets the click listeners, which happens only under
            // this bit.
            this.dirtyFlags = 0x40L;
        }
        // The included function bar keeps its own flags, so it has to be invalidated separately.
        functionBar.invalidateAll();
        // 需要触发更新
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work exists if either this binding or the nested function bar has dirty
            // bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (functionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false, telling the caller this binding has no such
        // variable.
        if (4 == variableId) {
            setVideoModel((VideoChannelInfo) variable);
        } else if (11 == variableId) {
            setViewModel((EventPlayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setVideoModel(@Nullable VideoChannelInfo videoModel) {
        this.videoModel = videoModel;
        synchronized (this) {
            // 0x10 is tested only by mask 80 (0x40|0x10), so a new videoModel rebinds only the
            // function bar's player and reads no fields.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void setViewModel(@Nullable EventPlayViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 is in every field mask and in 96. A new view model therefore re-reads and
            // re-registers all of its fields and is handed to the function bar.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int field) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 for
        // deviceName, 2 for recording and 3 for dateText.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle(field);
            case 1:
                return onChangeViewModelName(field);
            case 2:
                return onChangeViewModelStatus(field);
            case 3:
                return onChangeViewModelFlag(field);
        }
        return false;
    }

    private boolean onChangeViewModelTitle(int field) {
        // Only field id 0 is handled here. Any other id returns false and schedules nothing.
        if (field != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeViewModelName(int field) {
        if (field != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        return true;
    }

    private boolean onChangeViewModelStatus(int field) {
        if (field != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        return true;
    }

    private boolean onChangeViewModelFlag(int field) {
        if (field != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a change that arrives during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // 109 is 0x40|0x20|0x8|0x4|0x1, the union of the three field masks below. If none of those
        // bits is set, no field is read.
        long sizeByFlags = 109;
        VideoChannelInfo videoModel = this.videoModel;
        EventPlayViewModel viewModel = this.viewModel;
        ObservableField<String> viewModelTitle = null;
        ObservableField<String> viewModelName = null;
        java.lang.String videoModelName = null;
        boolean viewModelFlagSelected = false;
        ObservableField<Boolean> viewModelFlag = null;
        Boolean viewModelFlagGet = null;
        java.lang.String viewModelTitleGet = null;


        if ((dirtyFlags & sizeByFlags) != 0) {

            // read viewModel.status
            if ((dirtyFlags & 97) != 0) {

                // 97 is 0x40|0x20|0x1: a full invalidate, a new view model or a deviceName change.
                // A null view model leaves the local null, so updateRegistration(0, null) drops
                // the old listener and statusText is later set to null.
                if (viewModel != null) {
                    // read viewModel.status
                    viewModelTitle = viewModel.deviceName;
                }
                updateRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.status.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            // read viewModel.flag
            if ((dirtyFlags & 100) != 0) {

                // 100 is 0x40|0x20|0x4, which covers the recording field in slot 2.
                if (viewModel != null) {
                    // read viewModel.flag
                    viewModelFlag = viewModel.recording;
                }
                updateRegistration(2, viewModelFlag);


                // safeUnbox further down turns a missing field or a null value into false, which
                // leaves snapButton unselected.
                if (viewModelFlag != null) {
                    // read viewModel.flag.get()
                    viewModelFlagGet = viewModelFlag.get();
                }
                // read viewModel.flag.get() ? true : false
                viewModelFlagSelected = ViewDataBinding.safeUnbox(viewModelFlagGet);
            }
            // read viewModel.title
            if ((dirtyFlags & 104) != 0) {

                // 104 is 0x40|0x20|0x8, covering dateText in slot 3. Its value ends up in
                // titleText.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelName = viewModel.dateText;
                }
                updateRegistration(3, viewModelName);


                if (viewModelName != null) {
                    // read viewModel.title.get()
                    videoModelName = viewModelName.get();
                }
            }
        }

        if ((dirtyFlags & 104) != 0) {
            TextViewBindingAdapter.setText(this.titleText, videoModelName);
        }
        // 96 is 0x40|0x20, so the function bar receives the view model only on a full invalidate
        // or when the model is replaced, not on field changes.
        if ((dirtyFlags & 96) != 0) {
            this.functionBar.setViewModel(viewModel);
        }
        if ((dirtyFlags & 80) != 0) {
            this.functionBar.setPlayer(videoModel);
        }
        // The listeners never change after construction, so they are set only on a full
        // invalidate.
        if ((dirtyFlags & 64) != 0) {
            // rewindButton gets the listener with id 3 and playButton the one with id 1, so
            // onItemClick routes them to onSlowClick (rewind) and onPlayClick.
            this.rewindButton.setOnClickListener(this.playClickListener);
            this.snapButton.setOnClickListener(this.snapClickListener);
            this.playButton.setOnClickListener(this.rewindClickListener);
        }
        // selected mirrors the recording value. For example, a value of true selects snapButton.
        if ((dirtyFlags & 100) != 0) {
            this.snapButton.setSelected(viewModelFlagSelected);
        }
        if ((dirtyFlags & 97) != 0) {
            TextViewBindingAdapter.setText(this.statusText, viewModelTitleGet);
        }
        // Runs the nested function bar's pending bindings in this same pass, after its variables
        // have been set above.
        executeBindingsOn(this.functionBar);
    }
    // Listener Stub Implementations

    @Override
    public final void onItemClick(int itemPosition) {
        // Reads the model field at click time, so the current model is the one called. A null
        // model makes the click do nothing.
        switch (itemPosition) {
            case 1:
                boolean modelIsNotNull = false;
                EventPlayViewModel viewModel = this.viewModel;

                modelIsNotNull = (viewModel == null) ? false : true;

                if (modelIsNotNull) {
                    viewModel.onPlayClick();
                }
                break;
            case 2:
                boolean modelIsNotNull_2 = false;
                VideoChannelInfo videoModel = this.videoModel;

                modelIsNotNull_2 = (videoModel == null) ? false : true;

                if (modelIsNotNull_2) {
                    videoModel.onSnapClick();
                }
                break;
            case 3:
                boolean modelIsNotNull_3 = false;
                EventPlayViewModel viewModel_2 = this.viewModel;

                modelIsNotNull_3 = (viewModel_2 == null) ? false : true;

                if (modelIsNotNull_3) {
                    viewModel_2.onSlowClick();
                }
                break;
        }
    }
}
