/*
 * Binds a panel of six RSImageButtons and a status text to the observable fields of a
 * remote-playback view model, and routes their clicks to a VideoChannelInfo controller or to the
 * view model. Setters and observable callbacks only OR bits into mDirtyFlags under the object lock
 * and then request a rebind. executeBindings() later takes and clears those bits and updates only
 * the views whose section mask they hit. Each view-model observable owns registration slot n and
 * bit 1<<n (slot 9 gives 0x200), while 0x400 marks a new view model and 0x2000 forces a full
 * rebind. Clicks come back through PositionClickListener objects built with this binding and a
 * fixed number, and onItemClick switches on that number.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.ui.remoteplayback.RemotePlayViewModel;

/**
 * Implements PositionCallback so the seven listeners built in the constructor can report clicks
 * here by number.
 */
public final class PlaybackControlsBinding2 extends AbstractPlaybackBinding implements com.dallatia.smartcam.click.PositionClickListener.PositionCallback {

    /**
     * Both tables are null, so mapBindings() finds all eight entries from the layout's own binding
     * tags: there are no included layouts and no views looked up by id alone.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds =
        null;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mSnapshotListener;
    @Nullable
    private final android.view.View.OnClickListener mCaptureListener;
    @Nullable
    private final android.view.View.OnClickListener mFastListener;
    @Nullable
    private final android.view.View.OnClickListener mPlayListener;
    @Nullable
    private final android.view.View.OnClickListener mRecordListener;
    @Nullable
    private final android.view.View.OnClickListener mSlowListener;
    @Nullable
    private final android.view.View.OnClickListener mStopListener;

    public PlaybackControlsBinding2(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's views and returns an array of 8 entries, which the private
        // constructor casts into the superclass's view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));

    }

    private PlaybackControlsBinding2(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each entry is cast to the type the superclass constructor expects. If the layout's
        // tagged views change type, construction fails here with ClassCastException.
        super(bindingComponent, root,
                (android.support.constraint.ConstraintLayout) bindings[0],
                (com.dallatia.rsuisdk.widget.RSImageButton) bindings[7],
                (com.dallatia.rsuisdk.widget.RSImageButton) bindings[2],
                (com.dallatia.rsuisdk.widget.RSImageButton) bindings[6],
                (com.dallatia.rsuisdk.widget.RSImageButton) bindings[5],
                (com.dallatia.rsuisdk.widget.RSImageButton) bindings[3],
                (com.dallatia.rsuisdk.widget.RSImageButton) bindings[4],
                (android.widget.TextView) bindings[1]
        );
        // Clears the binding tags that mapBindings() used to find these views, so the views keep
        // no leftover tag.
        this.functionLayout.setTag(null);
        this.soundButton.setTag(null);
        this.captureButton.setTag(null);
        this.fastButton.setTag(null);
        this.playButton.setTag(null);
        this.recordButton.setTag(null);
        this.slowButton.setTag(null);
        this.statusText.setTag(null);
        // Stores this binding on the root view so the data-binding library can return it for that
        // view later.
        setRootTag(root);
        // listeners
        mSnapshotListener = new com.dallatia.smartcam.click.PositionClickListener(this, 7);
        mCaptureListener = new com.dallatia.smartcam.click.PositionClickListener(this, 2);
        mFastListener = new com.dallatia.smartcam.click.PositionClickListener(this, 6);
        mPlayListener = new com.dallatia.smartcam.click.PositionClickListener(this, 5);
        mRecordListener = new com.dallatia.smartcam.click.PositionClickListener(this, 3);
        mSlowListener = new com.dallatia.smartcam.click.PositionClickListener(this, 4);
        mStopListener = new com.dallatia.smartcam.click.PositionClickListener(this, 1);
        // Runs after the field initializer has set mDirtyFlags to all ones. It replaces that value
        // with 0x2000 and schedules the first pass, which fills every view and attaches the
        // listeners built above.
        invalidateAll();
    }

    /**
     * Replaces, rather than ORs, all pending bits with the full-rebind bit 0x2000. Every section
     * mask in executeBindings() contains 0x2000, so the next pass refreshes every view and attaches the click
     * listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * Reports whether any change is still waiting for executeBindings(); the flags are read under the same lock
     * that writes them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Maps layout variable ids to setters: 8 is the view model, 4 the video info and 11 the
     * channel info. Any other id returns false. A value of the wrong type for a known id throws
     * ClassCastException at the cast. Example: setVariable(4, info) stores mPlayer and returns
     * true but schedules no rebind.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setViewModel((com.dallatia.smartcam.ui.remoteplayback.RemotePlayViewModel) variable);
        }
        else if (4 == variableId) {
            setVideoInfo((com.dallatia.smartcam.base.video.render.VideoChannelInfo) variable);
        }
        else if (11 == variableId) {
            setChannelInfo((com.dallatia.smartcam.base.video.render.VideoChannelInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x400 forms part of every section mask in executeBindings(), so swapping the view model rereads all
     * ten observables and re-registers them against the new instance. Null is allowed and leaves
     * every button disabled.
     */
    @Override
    public void setViewModel(@Nullable com.dallatia.smartcam.ui.remoteplayback.RemotePlayViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // The bit is set under the lock before requestRebind(), so the pass that gets scheduled is
        // sure to see it.
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Tells observers of this binding that variable 8 changed. The view refresh itself comes
        // from the rebind requested next.
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Only stores the value. No dirty bit is set, because no view in executeBindings() reads the player.
     */
    @Override
    public void setVideoInfo(@Nullable com.dallatia.smartcam.base.video.render.VideoChannelInfo Player) {
        this.mPlayer = Player;
    }
    /**
     * Bit 0x1000 is in no section mask in executeBindings(), because no view shows the controller,
     * so the pass it requests only clears the bit. Clicks still use the new controller, because
     * onItemClick reads mController when it runs.
     */
    @Override
    public void setChannelInfo(@Nullable com.dallatia.smartcam.base.video.render.VideoChannelInfo Controller) {
        this.mController = Controller;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number passed to updateRegistration(n, observable) in executeBindings(): 0 zoomEnabled, 1
     * pauseEnabled, 2 soundOn, 3 recordEnabled, 4 volumeIcon, 5 soundEnabled, 6 stopEnabled, 7
     * playing, 8 snapshotEnabled, 9 recording. An unknown slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelZoomEnabled(fieldId);
            case 1 :
                return onChangeViewModelPauseEnabled(fieldId);
            case 2 :
                return onChangeViewModelSoundOn(fieldId);
            case 3 :
                return onChangeViewModelRecordEnabled(fieldId);
            case 4 :
                return onChangeViewModelVolumeIcon(fieldId);
            case 5 :
                return onChangeViewModelSoundEnabled(fieldId);
            case 6 :
                return onChangeViewModelStopEnabled(fieldId);
            case 7 :
                return onChangeViewModelPlaying(fieldId);
            case 8 :
                return onChangeViewModelSnapshotEnabled(fieldId);
            case 9 :
                return onChangeViewModelRecording(fieldId);
        }
        return false;
    }
    /**
     * Each handler accepts only fieldId 0, which ObservableBoolean and ObservableField report when
     * set() changes the whole value, and ORs in 1 << slot (here slot 0 gives 0x1). Returning true
     * makes the base schedule a rebind; false ignores the event.
     */
    private boolean onChangeViewModelZoomEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPauseEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSoundOn(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecordEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVolumeIcon(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSoundEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStopEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlaying(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSnapshotEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 gives the highest per-field bit, 0x200. A further observable would need a bit clear
     * of 0x400, 0x1000 and 0x2000, which already have other meanings.
     */
    private boolean onChangeViewModelRecording(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the flags in one locked step. A change that arrives while views are
        // being updated sets fresh bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelRecording = false;
        android.graphics.drawable.Drawable playButtonAndroidDrawableIcPauseShadowInvalidPlayButtonAndroidDrawableIcPauseShadow = null;
        boolean viewModelPauseEnabled = false;
        int viewModelVolumeIcon = 0;
        android.graphics.drawable.Drawable recordButtonAndroidDrawableIcRecInvalidRecordButtonAndroidDrawableIcRec = null;
        boolean viewModelSoundOn = false;
        android.graphics.drawable.Drawable slowButtonAndroidDrawableIcSlowInvalidSlowButtonAndroidDrawableIcSlowShadow = null;
        boolean viewModelSnapshotEnabled = false;
        boolean viewModelPlaying = false;
        boolean viewModelZoomEnabled = false;
        boolean viewModelRecordEnabled = false;
        boolean viewModelSoundEnabled = false;
        // Read once, so every section in this pass uses the same view model. A later setViewModel
        // sets 0x400 and gets its own pass.
        com.dallatia.smartcam.ui.remoteplayback.RemotePlayViewModel viewModel = mViewModel;
        boolean viewModelStopEnabled = false;
        android.graphics.drawable.Drawable fastButtonAndroidDrawableIcFastInvalidFastButtonAndroidDrawableIcFastShadow = null;
        android.graphics.drawable.Drawable captureButtonAndroidDrawableIcCaptureInvalidCaptureButtonAndroidDrawableIcCaptureWhite = null;

        // 0x27ff is 0x2000 | 0x400 | 0x3ff, the union of all per-field sections below. A pass with
        // only 0x1000 set therefore skips every view-model read.
        if ((dirtyFlags & 0x27ffL) != 0) {


            // Each section mask is full rebind | new view model | the slot's own bit. Example:
            // zoomEnabled.set(false) sets only 0x1, so only this section reruns, and fastButton
            // later gets enabled=false and the ic_fast_shadow_invalid icon while the other buttons
            // stay as they were.
            if ((dirtyFlags & 0x2401L) != 0) {
                        viewModelZoomEnabled = false;
                        // read viewModel != null ? viewModel.zoomEnabled : null
                        android.databinding.ObservableBoolean viewModelZoomEnabled1 = null;
                if (viewModel != null) {
                    // read viewModel.zoomEnabled
                    viewModelZoomEnabled1 = viewModel.zoomEnabled;
                }
                // The slot number must match case 0 in onFieldChange(int, Object, int). It is called even with null,
                // so a swap to a null view model still reaches this slot.
                updateRegistration(0, viewModelZoomEnabled1);


                // With no view model or no observable, the value stays false from above, so
                // fastButton ends up disabled with the invalid icon.
                if (viewModelZoomEnabled1 != null) {
                    // read viewModel.zoomEnabled.get()
                    viewModelZoomEnabled = viewModelZoomEnabled1.get();
                }
                if((dirtyFlags & 0x2401L) != 0) {
                    if(viewModelZoomEnabled) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read viewModelZoomEnabled ? R.drawable.ic_fast_shadow : R.drawable.ic_fast_shadow_invalid
                    fastButtonAndroidDrawableIcFastInvalidFastButtonAndroidDrawableIcFastShadow = viewModelZoomEnabled ? getDrawableFromResource(fastButton, R.drawable.ic_fast_shadow) : getDrawableFromResource(fastButton, R.drawable.ic_fast_shadow_invalid);
            }
            if ((dirtyFlags & 0x2402L) != 0) {


                        // read viewModel != null ? viewModel.pauseEnabled : null
                        android.databinding.ObservableBoolean viewModelPauseEnabled1 = null;
                        viewModelPauseEnabled = false;
                if (viewModel != null) {
                    // read viewModel.pauseEnabled
                    viewModelPauseEnabled1 = viewModel.pauseEnabled;
                }
                // Registering slot 1 subscribes this binding to the field. If the view model has
                // changed, the base first drops its listener on the field previously held in this
                // slot.
                updateRegistration(1, viewModelPauseEnabled1);


                if (viewModelPauseEnabled1 != null) {
                    // read viewModel.pauseEnabled.get()
                    viewModelPauseEnabled = viewModelPauseEnabled1.get();
                }
                if((dirtyFlags & 0x2402L) != 0) {
                    if(viewModelPauseEnabled) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read viewModelPauseEnabled ? R.drawable.ic_capture_white : R.drawable.ic_capture_invalid
                    captureButtonAndroidDrawableIcCaptureInvalidCaptureButtonAndroidDrawableIcCaptureWhite = viewModelPauseEnabled ? getDrawableFromResource(captureButton, R.drawable.ic_capture_white) : getDrawableFromResource(captureButton, R.drawable.ic_capture_invalid);
            }
            // soundOn is an untyped ObservableField read as Boolean. safeUnbox turns a null value,
            // or a missing view model, into false, so soundButton is then not selected.
            if ((dirtyFlags & 0x2404L) != 0) {


                        // read viewModel != null ? viewModel.soundOn : null
                        android.databinding.ObservableField viewModelSoundOn1 = null;
                        // read viewModel.soundOn.get()
                        java.lang.Boolean viewModelSoundOn2 = null;
                if (viewModel != null) {
                    // read viewModel.soundOn
                    viewModelSoundOn1 = viewModel.soundOn;
                }
                updateRegistration(2, viewModelSoundOn1);


                if (viewModelSoundOn1 != null) {
                    // read viewModel.soundOn.get()
                    viewModelSoundOn2 = (java.lang.Boolean) viewModelSoundOn1.get();
                }


                    // read viewModel.soundOn.get() ?? false
                    viewModelSoundOn = ViewDataBinding.safeUnbox(viewModelSoundOn2);
            }
            // recordEnabled drives playButton. True gives selector_play and enabled; false gives
            // ic_pause_shadow_invalid and disabled.
            if ((dirtyFlags & 0x2408L) != 0) {


                        // read viewModel != null ? viewModel.recordEnabled : null
                        android.databinding.ObservableBoolean viewModelRecordEnabled1 = null;
                        viewModelRecordEnabled = false;
                if (viewModel != null) {
                    // read viewModel.recordEnabled
                    viewModelRecordEnabled1 = viewModel.recordEnabled;
                }
                updateRegistration(3, viewModelRecordEnabled1);


                if (viewModelRecordEnabled1 != null) {
                    // read viewModel.recordEnabled.get()
                    viewModelRecordEnabled = viewModelRecordEnabled1.get();
                }
                if((dirtyFlags & 0x2408L) != 0) {
                    if(viewModelRecordEnabled) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read viewModelRecordEnabled ? R.drawable.selector_play : R.drawable.ic_pause_shadow_invalid
                    playButtonAndroidDrawableIcPauseShadowInvalidPlayButtonAndroidDrawableIcPauseShadow = viewModelRecordEnabled ? getDrawableFromResource(playButton, R.drawable.selector_play) : getDrawableFromResource(playButton, R.drawable.ic_pause_shadow_invalid);
            }
            // A null volumeIcon value or a missing view model unboxes to 0, and that 0 is what
            // soundButton.setImageResource receives below.
            if ((dirtyFlags & 0x2410L) != 0) {


                        // read viewModel != null ? viewModel.volumeIcon : null
                        android.databinding.ObservableField viewModelVolumeIcon1 = null;
                        // read viewModel.volumeIcon.get()
                        java.lang.Integer viewModelVolumeIcon2 = null;
                if (viewModel != null) {
                    // read viewModel.volumeIcon
                    viewModelVolumeIcon1 = viewModel.volumeIcon;
                }
                updateRegistration(4, viewModelVolumeIcon1);


                if (viewModelVolumeIcon1 != null) {
                    // read viewModel.volumeIcon.get()
                    viewModelVolumeIcon2 = (java.lang.Integer) viewModelVolumeIcon1.get();
                }


                    // read viewModel.volumeIcon.get() ?? 0
                    viewModelVolumeIcon = ViewDataBinding.safeUnbox(viewModelVolumeIcon2);
            }
            // soundEnabled sets only soundButton's enabled state. Its icon comes from volumeIcon
            // and its selected state from soundOn, each in its own section.
            if ((dirtyFlags & 0x2420L) != 0) {


                        // read viewModel != null ? viewModel.soundEnabled : null
                        android.databinding.ObservableBoolean viewModelSoundEnabled1 = null;
                        viewModelSoundEnabled = false;
                if (viewModel != null) {
                    // read viewModel.soundEnabled
                    viewModelSoundEnabled1 = viewModel.soundEnabled;
                }
                updateRegistration(5, viewModelSoundEnabled1);


                if (viewModelSoundEnabled1 != null) {
                    // read viewModel.soundEnabled.get()
                    viewModelSoundEnabled = viewModelSoundEnabled1.get();
                }
            }
            // stopEnabled drives recordButton. True gives selector_record and enabled; false gives
            // ic_rec_invalid and disabled.
            if ((dirtyFlags & 0x2440L) != 0) {


                        // read viewModel != null ? viewModel.stopEnabled : null
                        android.databinding.ObservableBoolean viewModelStopEnabled1 = null;
                        viewModelStopEnabled = false;
                if (viewModel != null) {
                    // read viewModel.stopEnabled
                    viewModelStopEnabled1 = viewModel.stopEnabled;
                }
                updateRegistration(6, viewModelStopEnabled1);


                if (viewModelStopEnabled1 != null) {
                    // read viewModel.stopEnabled.get()
                    viewModelStopEnabled = viewModelStopEnabled1.get();
                }
                if((dirtyFlags & 0x2440L) != 0) {
                    if(viewModelStopEnabled) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read viewModelStopEnabled ? R.drawable.selector_record : R.drawable.ic_rec_invalid
                    recordButtonAndroidDrawableIcRecInvalidRecordButtonAndroidDrawableIcRec = viewModelStopEnabled ? getDrawableFromResource(recordButton, R.drawable.selector_record) : getDrawableFromResource(recordButton, R.drawable.ic_rec_invalid);
            }
            // playing sets only playButton's selected state, separately from the recordEnabled
            // section that sets its enabled state and icon. A null value reads as not selected.
            if ((dirtyFlags & 0x2480L) != 0) {


                        // read viewModel != null ? viewModel.playing : null
                        android.databinding.ObservableField viewModelPlaying1 = null;
                        // read viewModel.playing.get()
                        java.lang.Boolean viewModelPlaying2 = null;
                if (viewModel != null) {
                    // read viewModel.playing
                    viewModelPlaying1 = viewModel.playing;
                }
                updateRegistration(7, viewModelPlaying1);


                if (viewModelPlaying1 != null) {
                    // read viewModel.playing.get()
                    viewModelPlaying2 = (java.lang.Boolean) viewModelPlaying1.get();
                }


                    // read viewModel.playing.get() ?? false
                    viewModelPlaying = ViewDataBinding.safeUnbox(viewModelPlaying2);
            }
            // snapshotEnabled drives slowButton's enabled state and its icon, ic_slow_shadow or
            // ic_slow_invalid.
            if ((dirtyFlags & 0x2500L) != 0) {


                        // read viewModel != null ? viewModel.snapshotEnabled : null
                        android.databinding.ObservableBoolean viewModelSnapshotEnabled1 = null;
                        viewModelSnapshotEnabled = false;
                if (viewModel != null) {
                    // read viewModel.snapshotEnabled
                    viewModelSnapshotEnabled1 = viewModel.snapshotEnabled;
                }
                updateRegistration(8, viewModelSnapshotEnabled1);


                if (viewModelSnapshotEnabled1 != null) {
                    // read viewModel.snapshotEnabled.get()
                    viewModelSnapshotEnabled = viewModelSnapshotEnabled1.get();
                }
                if((dirtyFlags & 0x2500L) != 0) {
                    if(viewModelSnapshotEnabled) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read viewModelSnapshotEnabled ? R.drawable.ic_slow_shadow : R.drawable.ic_slow_invalid
                    slowButtonAndroidDrawableIcSlowInvalidSlowButtonAndroidDrawableIcSlowShadow = viewModelSnapshotEnabled ? getDrawableFromResource(slowButton, R.drawable.ic_slow_shadow) : getDrawableFromResource(slowButton, R.drawable.ic_slow_invalid);
            }
            // recording sets recordButton's selected state. A null value or a missing view model
            // reads as false.
            if ((dirtyFlags & 0x2600L) != 0) {


                        // read viewModel != null ? viewModel.recording : null
                        android.databinding.ObservableField viewModelRecording1 = null;
                        // read viewModel.recording.get()
                        java.lang.Boolean viewModelRecording2 = null;
                if (viewModel != null) {
                    // read viewModel.recording
                    viewModelRecording1 = viewModel.recording;
                }
                updateRegistration(9, viewModelRecording1);


                if (viewModelRecording1 != null) {
                    // read viewModel.recording.get()
                    viewModelRecording2 = (java.lang.Boolean) viewModelRecording1.get();
                }


                    // read viewModel.recording.get() ?? false
                    viewModelRecording = ViewDataBinding.safeUnbox(viewModelRecording2);
            }

        }
        // The view updates below reuse the read sections' masks, so a view is touched only when
        // the value it shows was recomputed in this pass.
        if ((dirtyFlags & 0x2420L) != 0) {
            this.soundButton.setEnabled(viewModelSoundEnabled);
        }
        // Only invalidateAll() sets 0x2000, so listeners are attached on the first pass and after
        // any later full invalidation. The listener fields are final, so reattaching sets the same
        // objects again.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.soundButton.setOnClickListener(mSnapshotListener);
            this.captureButton.setOnClickListener(mCaptureListener);
            this.fastButton.setOnClickListener(mFastListener);
            this.playButton.setOnClickListener(mPlayListener);
            this.recordButton.setOnClickListener(mRecordListener);
            this.slowButton.setOnClickListener(mSlowListener);
            this.statusText.setOnClickListener(mStopListener);
        }
        if ((dirtyFlags & 0x2404L) != 0) {
            this.soundButton.setSelected(viewModelSoundOn);
        }
        if ((dirtyFlags & 0x2410L) != 0) {
            this.soundButton.setImageResource(viewModelVolumeIcon);
        }
        // The enabled state and the icon come from the same pauseEnabled value, so they are
        // updated together.
        if ((dirtyFlags & 0x2402L) != 0) {
            this.captureButton.setEnabled(viewModelPauseEnabled);
            this.captureButton.setImageResource(captureButtonAndroidDrawableIcCaptureInvalidCaptureButtonAndroidDrawableIcCaptureWhite);
        }
        if ((dirtyFlags & 0x2401L) != 0) {
            this.fastButton.setEnabled(viewModelZoomEnabled);
            this.fastButton.setImageResource(fastButtonAndroidDrawableIcFastInvalidFastButtonAndroidDrawableIcFastShadow);
        }
        if ((dirtyFlags & 0x2408L) != 0) {
            this.playButton.setEnabled(viewModelRecordEnabled);
            this.playButton.setImageResource(playButtonAndroidDrawableIcPauseShadowInvalidPlayButtonAndroidDrawableIcPauseShadow);
        }
        if ((dirtyFlags & 0x2480L) != 0) {
            this.playButton.setSelected(viewModelPlaying);
        }
        if ((dirtyFlags & 0x2440L) != 0) {
            this.recordButton.setEnabled(viewModelStopEnabled);
            this.recordButton.setImageResource(recordButtonAndroidDrawableIcRecInvalidRecordButtonAndroidDrawableIcRec);
        }
        if ((dirtyFlags & 0x2600L) != 0) {
            this.recordButton.setSelected(viewModelRecording);
        }
        if ((dirtyFlags & 0x2500L) != 0) {
            this.slowButton.setEnabled(viewModelSnapshotEnabled);
            this.slowButton.setImageResource(slowButtonAndroidDrawableIcSlowInvalidSlowButtonAndroidDrawableIcSlowShadow);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int position) {
        // Positions match the numbers given to the listeners in the constructor. An unknown
        // position does nothing.
        switch(position) {
            // Position 1 comes from statusText. With a view model, it posts a ValueHolder(1) on
            // the default EventBus and then flips viewVisibility; without one, the click has no
            // effect.
            case 1: {
                // localize variables for thread safety
                RemotePlayViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new com.dallatia.smartcam.ui.remoteplayback.ValueHolder<>(1));
                    // toggle between View.VISIBLE (0) and View.GONE (8)
                    viewModel.viewVisibility.set(Integer.valueOf(viewModel.viewVisibility.get().intValue() == 0 ? 8 : 0));
                }
                break;
            }
            // Cases 2 to 7 each forward to one VideoChannelInfo method on mController, the value
            // from setChannelInfo or variable id 11. mPlayer is not used here, and with no
            // controller set the click is ignored.
            case 2: {
                VideoChannelInfo controller = mController;
                if (controller != null) {
                    controller.onCapture();
                }
                break;
            }
            case 3: {
                VideoChannelInfo controller = mController;
                if (controller != null) {
                    controller.onRecord();
                }
                break;
            }
            case 4: {
                VideoChannelInfo controller = mController;
                if (controller != null) {
                    controller.onSlow();
                }
                break;
            }
            case 5: {
                VideoChannelInfo controller = mController;
                if (controller != null) {
                    controller.onPlay();
                }
                break;
            }
            case 6: {
                VideoChannelInfo controller = mController;
                if (controller != null) {
                    controller.onFast();
                }
                break;
            }
            case 7: {
                VideoChannelInfo controller = mController;
                if (controller != null) {
                    controller.onSound();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Read once per pass in executeBindings() and at click time for position 1.
     */
    private RemotePlayViewModel mViewModel;
    /**
     * Receives clicks for positions 2 to 7. Set through setChannelInfo or setVariable(11).
     */
    private VideoChannelInfo mController;
    /**
     * Only stored, by setVideoInfo or setVariable(4). Nothing in this class reads it.
     */
    private VideoChannelInfo mPlayer;
}
