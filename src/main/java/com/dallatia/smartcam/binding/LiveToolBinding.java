/*
 * Connects the eight-button live tool panel to a LiveViewModel in two directions. Outward,
 * executeBindings reads up to fourteen observable fields of the model and writes icons and
 * enabled, selected and visibility states to the buttons. It registers each field in its own slot,
 * so a later change marks only that field's bit. Inward, each button carries a
 * PositionClickListener built with its number, and onItemClick maps that number to a model action.
 * Buttons three and six may be absent, so every write to them and every listener for them is
 * guarded.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.live.LiveViewModel;

/**
 * Binds the live tool panel (live_tool) to a LiveViewModel. The buttons are, in slot order:
 * capture, record, talk, ptz, stream quality, alarm audio, volume and playback; each shows the
 * model's icon or state and its click runs the matching action of the model. The landscape
 * variant (LiveToolLandBinding) has no talk and no alarm audio button, so buttonThree and
 * buttonSix are null there. Dirty bits 0x1 to 0x2000 are the fourteen observed fields in slot
 * order, 0x4000 the view model and 0x8000 a full rebind.
 */
public class LiveToolBinding extends LiveControlViewBinding implements PositionClickListener.PositionCallback {
    /**
     * No includes and no id-only views, so every button is found through its tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // listeners, one per button; the position is the button's number
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback8;
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to the full-rebind
     * bit.
     */
    private long mDirtyFlags = -1L;

    public LiveToolBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root and slots 1 to 8 are the tagged buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * bindings holds the root in slot 0 and buttonOne to buttonEight in slots 1 to 8; slots 3 and
     * 6 may be null.
     */
    protected LiveToolBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 observed fields, see executeBindings.
        super(bindingComponent, root, 14
            , (ConstraintLayout) bindings[0]
            , (RSImageButton) bindings[1]
            , (RSImageButton) bindings[2]
            , (RSImageButton) bindings[3]
            , (RSImageButton) bindings[4]
            , (RSImageButton) bindings[5]
            , (RSImageButton) bindings[6]
            , (RSImageButton) bindings[7]
            , (RSImageButton) bindings[8]
            );
        // Tags only located the views while mapping, so they are cleared; buttonThree and
        // buttonSix are checked first because the landscape layout lacks them.
        this.controlLayout.setTag(null);
        this.buttonOne.setTag(null);
        this.buttonTwo.setTag(null);
        if (this.buttonThree != null) {
            this.buttonThree.setTag(null);
        }
        this.buttonFour.setTag(null);
        this.buttonFive.setTag(null);
        if (this.buttonSix != null) {
            this.buttonSix.setTag(null);
        }
        this.buttonSeven.setTag(null);
        this.buttonEight.setTag(null);
        // Stores this binding on the root so it can be found from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        mCallback2 = new PositionClickListener(this, 2);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback4 = new PositionClickListener(this, 4);
        mCallback5 = new PositionClickListener(this, 5);
        mCallback6 = new PositionClickListener(this, 6);
        mCallback7 = new PositionClickListener(this, 7);
        mCallback8 = new PositionClickListener(this, 8);
        // Runs after the listeners exist, because the pass it schedules is the one that attaches
        // them.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x8000 is in every mask of executeBindings and is the only bit that attaches the
            // click listeners.
            mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit, including the initial all-ones value, counts as pending work.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 11 is the view model variable; any other id is not accepted.
        if (11 == variableId) {
            setViewModel((LiveViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable LiveViewModel viewModel) {
        // Bit 0x4000 makes every slot re-register on the new model's fields, dropping the old
        // model's, but it leaves 0x8000 clear, so the listeners are not attached again.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 13 match the updateRegistration calls in executeBindings and bits 0x1 to
        // 0x2000.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 13) {
            return false;
        }
        synchronized (this) {
            // Example: a change to streamSwitchOpen arrives as slot 9 and sets 0x200, so the next
            // pass rewrites only buttonFive's selected state.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    /**
     * Registers slot on the observable (null drops the previous one) and tells whether the pass
     * must rewrite the views that depend on it: its own bit, the view model bit or the full bit.
     */
    private boolean register(long dirtyFlags, int slot, android.databinding.Observable observable) {
        // 0xc000 is the view model bit 0x4000 plus the full bit 0x8000. Example for slot 5: the
        // mask is 0xc020, so dirty flags 0x20 or 0x4000 return true, while 0x10 alone returns
        // false and leaves the registration as it was.
        if ((dirtyFlags & (0xc000L | (1L << slot))) == 0) {
            return false;
        }
        updateRegistration(slot, observable);
        return true;
    }

    private static int iconOf(ObservableField<Integer> icon) {
        // safeUnbox turns a null field value into 0, so a null icon gives resource 0 and a null
        // visibility gives View.VISIBLE.
        return ViewDataBinding.safeUnbox(icon != null ? icon.get() : null);
    }

    private static boolean valueOf(ObservableBoolean flag) {
        // A null flag reads as false, so buttons lose their selected and enabled states when no
        // model is set.
        return flag != null && flag.get();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Taken and cleared under the lock, so a change during the pass sets a new bit and leads
        // to another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveViewModel viewModel = this.mViewModel;
        // hasModel is checked once, so each field lookup below avoids a null dereference.
        boolean hasModel = viewModel != null;

        // A null view model registers null in every slot and leaves every value at 0 or false.
        ObservableField<Integer> captureIcon = hasModel ? viewModel.captureIcon : null;
        // captureIcon and snapshotEnabled both drive buttonOne in separate slots, so a change to
        // one leaves the other's state alone.
        if (register(dirtyFlags, 0, captureIcon)) {
            this.buttonOne.setImageResource(iconOf(captureIcon));
        }
        ObservableBoolean snapshotEnabled = hasModel ? viewModel.snapshotEnabled : null;
        if (register(dirtyFlags, 1, snapshotEnabled)) {
            this.buttonOne.setEnabled(valueOf(snapshotEnabled));
        }
        ObservableBoolean recording = hasModel ? viewModel.recording : null;
        if (register(dirtyFlags, 2, recording)) {
            this.buttonTwo.setSelected(valueOf(recording));
        }
        ObservableBoolean recordEnabled = hasModel ? viewModel.recordEnabled : null;
        if (register(dirtyFlags, 3, recordEnabled)) {
            this.buttonTwo.setEnabled(valueOf(recordEnabled));
        }
        ObservableField<Integer> micIcon = hasModel ? viewModel.micIcon : null;
        // register comes first in the condition, so slot 4 is registered even in the landscape
        // layout; only the write is skipped when buttonThree is null.
        if (register(dirtyFlags, 4, micIcon) && this.buttonThree != null) {
            this.buttonThree.setImageResource(iconOf(micIcon));
        }
        ObservableField<Integer> intercomVisibility = hasModel ? viewModel.intercomVisibility : null;
        // Slots 4 and 5 both drive buttonThree, setting its image and its visibility separately.
        if (register(dirtyFlags, 5, intercomVisibility) && this.buttonThree != null) {
            this.buttonThree.setVisibility(iconOf(intercomVisibility));
        }
        ObservableField<Integer> ptzIcon = hasModel ? viewModel.ptzIcon : null;
        if (register(dirtyFlags, 6, ptzIcon)) {
            this.buttonFour.setImageResource(iconOf(ptzIcon));
        }
        // buttonFour takes its image from ptzIcon but its selected state from recordActive.
        ObservableBoolean recordActive = hasModel ? viewModel.recordActive : null;
        if (register(dirtyFlags, 7, recordActive)) {
            this.buttonFour.setSelected(valueOf(recordActive));
        }
        ObservableField<Integer> qualityIcon = hasModel ? viewModel.qualityIcon : null;
        if (register(dirtyFlags, 8, qualityIcon)) {
            this.buttonFive.setImageResource(iconOf(qualityIcon));
        }
        ObservableBoolean streamSwitchOpen = hasModel ? viewModel.streamSwitchOpen : null;
        if (register(dirtyFlags, 9, streamSwitchOpen)) {
            this.buttonFive.setSelected(valueOf(streamSwitchOpen));
        }
        ObservableField<Integer> audioIcon = hasModel ? viewModel.audioIcon : null;
        // Slots 10 and 11 are still registered in the landscape layout; only the writes to the
        // absent buttonSix are skipped.
        if (register(dirtyFlags, 10, audioIcon) && this.buttonSix != null) {
            this.buttonSix.setImageResource(iconOf(audioIcon));
        }
        ObservableBoolean audioMenuOpen = hasModel ? viewModel.audioMenuOpen : null;
        if (register(dirtyFlags, 11, audioMenuOpen) && this.buttonSix != null) {
            this.buttonSix.setSelected(valueOf(audioMenuOpen));
        }
        ObservableField<Integer> volumeIcon = hasModel ? viewModel.volumeIcon : null;
        if (register(dirtyFlags, 12, volumeIcon)) {
            this.buttonSeven.setImageResource(iconOf(volumeIcon));
        }
        ObservableField<Integer> playbackVisibility = hasModel ? viewModel.playbackVisibility : null;
        // buttonEight has only a visibility binding here and no image binding.
        if (register(dirtyFlags, 13, playbackVisibility)) {
            this.buttonEight.setVisibility(iconOf(playbackVisibility));
        }
        // The listeners read mViewModel when clicked, so they are attached once.
        if ((dirtyFlags & 0x8000L) != 0) {
            this.buttonOne.setOnClickListener(mCallback1);
            this.buttonTwo.setOnClickListener(mCallback2);
            if (this.buttonThree != null) {
                this.buttonThree.setOnClickListener(mCallback3);
            }
            this.buttonFour.setOnClickListener(mCallback4);
            this.buttonFive.setOnClickListener(mCallback5);
            if (this.buttonSix != null) {
                this.buttonSix.setOnClickListener(mCallback6);
            }
            this.buttonSeven.setOnClickListener(mCallback7);
            this.buttonEight.setOnClickListener(mCallback8);
        }
    }

    /**
     * Positions are the numbers given to the listeners in the constructor, so 1 to 8 map to
     * buttonOne through buttonEight. In the landscape layout positions 3 and 6 never arrive, since
     * those buttons are absent and their listeners are never attached.
     */
    @Override
    public final void onItemClick(int position) {
        LiveViewModel viewModel = this.mViewModel;
        // A click before a view model is set does nothing; unknown positions are ignored.
        if (viewModel == null) {
            return;
        }
        switch (position) {
            case 1:
                viewModel.captureImage();
                break;
            case 2:
                viewModel.toggleRecording();
                break;
            case 3:
                viewModel.toggleTalk();
                break;
            case 4:
                viewModel.togglePtz();
                break;
            case 5:
                viewModel.toggleStreamSwitch();
                break;
            case 6:
                viewModel.toggleAudio();
                break;
            case 7:
                viewModel.toggleVolume();
                break;
            case 8:
                viewModel.openPlayback();
                break;
            default:
                break;
        }
    }
}
