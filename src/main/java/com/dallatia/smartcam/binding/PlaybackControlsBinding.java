/*
 * Drives a row of six playback buttons from a RemotePlayViewModel and sends their clicks to a
 * VideoChannelInfo controller. The view model's ten observables each own one dirty bit (0x1 to
 * 0x200) and one registration slot (0 to 9). The view model itself owns 0x400, the controller
 * 0x800 and full invalidation 0x2000. executeBindings takes and clears the bits under the lock,
 * re-reads only the observables whose masks match, and sets each button's image, enabled and
 * selected state. Each click listener carries a position that onItemClick uses to pick the
 * controller method.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.remoteplayback.RemotePlayViewModel;

public final class PlaybackControlsBinding extends AbstractPlaybackBinding implements PositionClickListener.PositionCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * No ids are mapped, so every view is found through its binding tag.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;

    public PlaybackControlsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: a ConstraintLayout in slot 0 and the six RSImageButtons in slots 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }

    private PlaybackControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ConstraintLayout) bindings[0]
        , (RSImageButton) bindings[6]
        , (RSImageButton) bindings[1]
        , (RSImageButton) bindings[5]
        , (RSImageButton) bindings[4]
        , (RSImageButton) bindings[2]
        , (RSImageButton) bindings[3]
        , null
        );
        // Clears the binding tags that mapBindings used to locate these views.
        this.functionLayout.setTag(null);
        this.soundButton.setTag(null);
        this.captureButton.setTag(null);
        this.fastButton.setTag(null);
        this.playButton.setTag(null);
        this.recordButton.setTag(null);
        this.slowButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 2);
        mCallback1 = new PositionClickListener(this, 1);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback6 = new PositionClickListener(this, 6);
        mCallback4 = new PositionClickListener(this, 4);
        mCallback5 = new PositionClickListener(this, 5);
        // Must run after the listeners exist, because the 0x2000 pass it schedules attaches them.
        // It also replaces the all-ones initial value of mDirtyFlags, which is guarded by
        // synchronized(this) everywhere.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2000 is in every mask executeBindings tests, so this single bit forces all ten
                // reads, every view update and the listener attachment.
                mDirtyFlags = 0x2000L;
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
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 8, 4 and 11 select the view model, the controller and the channel info; any other id
        // returns false so the caller knows this layout lacks that variable.
        if (8 == variableId) {
            setViewModel((RemotePlayViewModel) variable);
        }
        else if (4 == variableId) {
            setVideoInfo((VideoChannelInfo) variable);
        } else if (11 == variableId) {
            setChannelInfo((VideoChannelInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable RemotePlayViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x400 is in every per-observable mask (0x2401 through 0x2600), so a new view model
            // re-reads and re-registers all ten observables.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public final void setVideoInfo(@Nullable VideoChannelInfo VideoController) {
        // Bit 0x800 matches none of the masks in executeBindings (0x800 & 0x27ff = 0, 0x800 &
        // 0x2000 = 0), so the pass this schedules updates no view and re-reads no observable.
        this.videoController = VideoController;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public final void setChannelInfo(@Nullable VideoChannelInfo VideoPlayer) {
        // Only stores the reference: no dirty bit is set, no property change is sent and no rebind
        // is requested.
        this.videoPlayer = VideoPlayer;
    }

    // Marks the dirty flag of the observed field with the given local id.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 9 are those given to updateRegistration: fastEnable, captureEnable, sound,
        // playEnable, volumeIcon, soundEnable, recordEnable, playing, slowEnable, recording. Slot
        // n sets bit 1 << n; for example, slot 9 sets 0x200.
        switch (localFieldId) {
            case 0 :
                return onChangeField0(fieldId);
            case 1 :
                return onChangeField1(fieldId);
            case 2 :
                return onChangeField2(fieldId);
            case 3 :
                return onChangeField3(fieldId);
            case 4 :
                return onChangeField4(fieldId);
            case 5 :
                return onChangeField5(fieldId);
            case 6 :
                return onChangeField6(fieldId);
            case 7 :
                return onChangeField7(fieldId);
            case 8 :
                return onChangeField8(fieldId);
            case 9 :
                return onChangeField9(fieldId);
        }
        return false;
    }
    private boolean onChangeField0(int fieldId) {
        // Only field id 0, the id an observable reports when its value changes, sets the bit; true
        // asks the base class to rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeField1(int fieldId) {
        // Same rule for captureEnable, bit 0x2.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeField2(int fieldId) {
        // Same rule for sound, bit 0x4.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeField3(int fieldId) {
        // Same rule for playEnable, bit 0x8.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeField4(int fieldId) {
        // Same rule for volumeIcon, bit 0x10.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeField5(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeField6(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeField7(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeField8(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeField9(int fieldId) {
        // Same rule for recording, bit 0x200, the highest of the ten observable bits.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change arriving during this pass
        // sets a fresh bit and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RemotePlayViewModel viewModel = this.viewModel;
        boolean viewModelFastEnableGet = false;
        Drawable viewModelFastEnableDrawable = null;
        boolean viewModelCaptureEnableGet = false;
        Drawable viewModelCaptureEnableDrawable = null;
        boolean viewModelSoundGet = false;
        boolean viewModelPlayEnableGet = false;
        Drawable viewModelPlayEnableDrawable = null;
        int viewModelVolumeIconGet = 0;
        boolean viewModelSoundEnableGet = false;
        boolean viewModelRecordEnableGet = false;
        Drawable viewModelRecordEnableDrawable = null;
        boolean viewModelPlayingGet = false;
        Drawable viewModelSlowEnableDrawable = null;
        boolean viewModelRecordingGet = false;


        // 0x27ff is the ten observable bits, the view-model bit and full invalidation; it leaves
        // out the controller bit 0x800.
        if ((dirtyFlags & 0x27ffL) != 0) {


            // Example: fastEnable turns true, onChangeField0 sets 0x1, and 0x1 matches only this
            // block and the fastButton update below.
            if ((dirtyFlags & 0x2401L) != 0) {
                    ObservableBoolean viewModelFastEnable = null;

                    if (viewModel != null) {
                        // read viewModel.fastEnable
                        viewModelFastEnable = viewModel.fastEnable;
                    }
                    // With a null view model the field is null. That drops the slot-0 listener and
                    // leaves the flag false, so the button gets the invalid drawable and is
                    // disabled.
                    updateRegistration(0, viewModelFastEnable);


                    if (viewModelFastEnable != null) {
                        // read viewModel.fastEnable.get()
                        viewModelFastEnableGet = viewModelFastEnable.get();
                    }
                // These extra bits go only into the local copy and record which drawable branch
                // was taken; they never reach mDirtyFlags.
                if((dirtyFlags & 0x2401L) != 0) {
                    if (viewModelFastEnableGet) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read viewModel.fastEnable.get() ? ic_fast_shadow : ic_fast_shadow_invalid
                    viewModelFastEnableDrawable = ((viewModelFastEnableGet) ? (getDrawableFromResource(fastButton, R.drawable.ic_fast_shadow)) : (getDrawableFromResource(fastButton, R.drawable.ic_fast_shadow_invalid)));
            }

            if ((dirtyFlags & 0x2402L) != 0) {
                    ObservableBoolean viewModelCaptureEnable = null;

                    if (viewModel != null) {
                        // read viewModel.captureEnable
                        viewModelCaptureEnable = viewModel.captureEnable;
                    }
                    updateRegistration(1, viewModelCaptureEnable);


                    if (viewModelCaptureEnable != null) {
                        // read viewModel.captureEnable.get()
                        viewModelCaptureEnableGet = viewModelCaptureEnable.get();
                    }
                if((dirtyFlags & 0x2402L) != 0) {
                    if (viewModelCaptureEnableGet) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read viewModel.captureEnable.get() ? ic_capture_white : ic_capture_invalid
                    viewModelCaptureEnableDrawable = ((viewModelCaptureEnableGet) ? (getDrawableFromResource(captureButton, R.drawable.ic_capture_white)) : (getDrawableFromResource(captureButton, R.drawable.ic_capture_invalid)));
            }

            if ((dirtyFlags & 0x2404L) != 0) {
                    ObservableField<Boolean> viewModelSound = null;

                    if (viewModel != null) {
                        // read viewModel.sound
                        viewModelSound = viewModel.sound;
                    }
                    // sound is a boxed ObservableField, so safeUnbox turns a null field or a null
                    // value into false.
                    updateRegistration(2, viewModelSound);


                    // read ViewDataBinding.safeUnbox(viewModel.sound.get())
                    viewModelSoundGet = ViewDataBinding.safeUnbox(viewModelSound != null ? viewModelSound.get() : null);
            }

            if ((dirtyFlags & 0x2408L) != 0) {
                    ObservableBoolean viewModelPlayEnable = null;

                    if (viewModel != null) {
                        // read viewModel.playEnable
                        viewModelPlayEnable = viewModel.playEnable;
                    }
                    // playEnable picks the play button's drawable and enabled state; whether it
                    // shows as selected comes from playing, under a separate bit.
                    updateRegistration(3, viewModelPlayEnable);


                    if (viewModelPlayEnable != null) {
                        // read viewModel.playEnable.get()
                        viewModelPlayEnableGet = viewModelPlayEnable.get();
                    }
                if((dirtyFlags & 0x2408L) != 0) {
                    if (viewModelPlayEnableGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read viewModel.playEnable.get() ? selector_play : ic_pause_shadow_invalid
                    viewModelPlayEnableDrawable = ((viewModelPlayEnableGet) ? (getDrawableFromResource(playButton, R.drawable.selector_play)) : (getDrawableFromResource(playButton, R.drawable.ic_pause_shadow_invalid)));
            }

            if ((dirtyFlags & 0x2410L) != 0) {
                    ObservableField<Integer> viewModelVolumeIcon = null;

                    if (viewModel != null) {
                        // read viewModel.volumeIcon
                        viewModelVolumeIcon = viewModel.volumeIcon;
                    }
                    // A null field or null value unboxes to 0, and that 0 is what the sound button
                    // receives as its image resource.
                    updateRegistration(4, viewModelVolumeIcon);


                    // read ViewDataBinding.safeUnbox(viewModel.volumeIcon.get())
                    viewModelVolumeIconGet = ViewDataBinding.safeUnbox(viewModelVolumeIcon != null ? viewModelVolumeIcon.get() : null);
            }

            if ((dirtyFlags & 0x2420L) != 0) {
                    ObservableBoolean viewModelSoundEnable = null;

                    if (viewModel != null) {
                        // read viewModel.soundEnable
                        viewModelSoundEnable = viewModel.soundEnable;
                    }
                    // soundEnable feeds only the sound button's enabled state; it chooses no
                    // drawable.
                    updateRegistration(5, viewModelSoundEnable);


                    if (viewModelSoundEnable != null) {
                        // read viewModel.soundEnable.get()
                        viewModelSoundEnableGet = viewModelSoundEnable.get();
                    }
            }

            if ((dirtyFlags & 0x2440L) != 0) {
                    ObservableBoolean viewModelRecordEnable = null;

                    if (viewModel != null) {
                        // read viewModel.recordEnable
                        viewModelRecordEnable = viewModel.recordEnable;
                    }
                    updateRegistration(6, viewModelRecordEnable);


                    if (viewModelRecordEnable != null) {
                        // read viewModel.recordEnable.get()
                        viewModelRecordEnableGet = viewModelRecordEnable.get();
                    }
                // Example: recordEnable false sets local bit 0x400000 and selects the invalid
                // record drawable.
                if((dirtyFlags & 0x2440L) != 0) {
                    if (viewModelRecordEnableGet) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read viewModel.recordEnable.get() ? selector_record : ic_rec_invalid
                    viewModelRecordEnableDrawable = ((viewModelRecordEnableGet) ? (getDrawableFromResource(recordButton, R.drawable.selector_record)) : (getDrawableFromResource(recordButton, R.drawable.ic_rec_invalid)));
            }

            if ((dirtyFlags & 0x2480L) != 0) {
                    ObservableField<Boolean> viewModelPlaying = null;

                    if (viewModel != null) {
                        // read viewModel.playing
                        viewModelPlaying = viewModel.playing;
                    }
                    updateRegistration(7, viewModelPlaying);


                    // read ViewDataBinding.safeUnbox(viewModel.playing.get())
                    viewModelPlayingGet = ViewDataBinding.safeUnbox(viewModelPlaying != null ? viewModelPlaying.get() : null);
            }

            if ((dirtyFlags & 0x2500L) != 0) {
                    ObservableBoolean viewModelSlowEnable = null;
                    // Declared inside this block because the slow button uses only the drawable
                    // chosen from this value.
                    boolean viewModelSlowEnableGet = false;

                    if (viewModel != null) {
                        // read viewModel.slowEnable
                        viewModelSlowEnable = viewModel.slowEnable;
                    }
                    updateRegistration(8, viewModelSlowEnable);


                    if (viewModelSlowEnable != null) {
                        // read viewModel.slowEnable.get()
                        viewModelSlowEnableGet = viewModelSlowEnable.get();
                    }
                if((dirtyFlags & 0x2500L) != 0) {
                    if (viewModelSlowEnableGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read viewModel.slowEnable.get() ? ic_slow_shadow : ic_slow_invalid
                    viewModelSlowEnableDrawable = ((viewModelSlowEnableGet) ? (getDrawableFromResource(slowButton, R.drawable.ic_slow_shadow)) : (getDrawableFromResource(slowButton, R.drawable.ic_slow_invalid)));
            }

            if ((dirtyFlags & 0x2600L) != 0) {
                    ObservableField<Boolean> viewModelRecording = null;

                    if (viewModel != null) {
                        // read viewModel.recording
                        viewModelRecording = viewModel.recording;
                    }
                    // recording sets only the record button's selected state; its enabled state
                    // and image come from recordEnable.
                    updateRegistration(9, viewModelRecording);


                    // read ViewDataBinding.safeUnbox(viewModel.recording.get())
                    viewModelRecordingGet = ViewDataBinding.safeUnbox(viewModelRecording != null ? viewModelRecording.get() : null);
            }
        }
        // Click listeners are attached only on full invalidation, which happens once at
        // construction. They read videoController at click time, so a later setVideoInfo
        // needs no reattachment.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.soundButton.setOnClickListener(mCallback6);
            this.captureButton.setOnClickListener(mCallback1);
            this.fastButton.setOnClickListener(mCallback5);
            this.playButton.setOnClickListener(mCallback4);
            this.recordButton.setOnClickListener(mCallback2);
            this.slowButton.setOnClickListener(mCallback3);
        }
        // Each view update uses the same mask as the read that filled its local, so a view is
        // touched only with a value read in this pass.
        if ((dirtyFlags & 0x2404L) != 0) {

            this.soundButton.setSelected(viewModelSoundGet);
        }
        if ((dirtyFlags & 0x2420L) != 0) {

            this.soundButton.setEnabled(viewModelSoundEnableGet);
        }
        if ((dirtyFlags & 0x2410L) != 0) {

            this.soundButton.setImageResource(viewModelVolumeIconGet);
        }
        if ((dirtyFlags & 0x2402L) != 0) {

            // Image and enabled state come from the same captureEnable read, so they always change
            // together.
            this.captureButton.setImageResource(viewModelCaptureEnableDrawable);
            this.captureButton.setEnabled(viewModelCaptureEnableGet);
        }
        if ((dirtyFlags & 0x2401L) != 0) {

            this.fastButton.setEnabled(viewModelFastEnableGet);
            this.fastButton.setImageResource(viewModelFastEnableDrawable);
        }
        if ((dirtyFlags & 0x2408L) != 0) {

            this.playButton.setImageResource(viewModelPlayEnableDrawable);
            this.playButton.setEnabled(viewModelPlayEnableGet);
        }
        if ((dirtyFlags & 0x2480L) != 0) {

            // The play button draws selected state from playing but enabled state and image from
            // playEnable, so either change alone updates only its own part.
            this.playButton.setSelected(viewModelPlayingGet);
        }
        if ((dirtyFlags & 0x2600L) != 0) {

            this.recordButton.setSelected(viewModelRecordingGet);
        }
        if ((dirtyFlags & 0x2440L) != 0) {

            this.recordButton.setImageResource(viewModelRecordEnableDrawable);
            this.recordButton.setEnabled(viewModelRecordEnableGet);
        }
        if ((dirtyFlags & 0x2500L) != 0) {

            // Unlike the other enable flags, slowEnable sets only the image here, not the enabled
            // state.
            this.slowButton.setImageResource(viewModelSlowEnableDrawable);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int position){
        // Positions outside 1 to 6 fall to default and the click is ignored.
        switch (position){
            case 1:{
                // The field is copied to a local once, so the null check and the call use the same
                // controller even if setVideoInfo runs between them; a null controller makes the
                // click do nothing.
                VideoChannelInfo videoController = this.videoController;
                if ((videoController) != (null)) {
                    videoController.onCaptureClick();
                }
                break;
            }
            case 2:{
                VideoChannelInfo videoController = this.videoController;
                if ((videoController) != (null)) {
                    videoController.onRecordClick();
                }
                break;
            }
            case 3:{
                VideoChannelInfo videoController = this.videoController;
                if ((videoController) != (null)) {
                    videoController.onSlowClick();
                }
                break;
            }
            case 4:{
                VideoChannelInfo videoController = this.videoController;
                if ((videoController) != (null)) {
                    videoController.onPlayClick();
                }
                break;
            }
            case 5:{
                VideoChannelInfo videoController = this.videoController;
                if ((videoController) != (null)) {
                    videoController.onFastClick();
                }
                break;
            }
            case 6:{
                VideoChannelInfo videoController = this.videoController;
                if ((videoController) != (null)) {
                    videoController.onSoundClick();
                }
                break;
            }
            default:
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Read once into a local at the start of executeBindings, so a whole pass works with one view
     * model.
     */
    private RemotePlayViewModel viewModel;
    /**
     * Read on every click by onItemClick and may be null; setVideoInfo replaces it.
     */
    private VideoChannelInfo videoController;
    private VideoChannelInfo videoPlayer;
}
