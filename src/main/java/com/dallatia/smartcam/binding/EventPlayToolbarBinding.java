/*
 * Binds an event playback toolbar, a control bar with eight buttons, to an EventPlayViewModel and
 * a secondary VideoChannelInfo player. The view model's speedNormal, recording and soundOn
 * observables sit in slots 0, 1 and 2. Their changes, setViewModel(), setSecondaryPlayer() and
 * invalidateAll() set bits in mDirtyFlags and request a rebind. executeBindings() takes and clears
 * the bits and updates only the selected state of affected buttons. Taps reach onItemClick()
 * through PositionClickListener ids and go either to the secondary player or to the view model.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.event.EventPlayViewModel;

public final class EventPlayToolbarBinding extends com.dallatia.smartcam.binding.VideoControlsBinding
    implements PositionClickListener.PositionCallback {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() replaces this with 0x40 before any
     * update runs.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final android.view.View.OnClickListener clickCallback3;
    @Nullable
    private final android.view.View.OnClickListener clickCallback1;
    @Nullable
    private final android.view.View.OnClickListener clickCallback4;
    @Nullable
    private final android.view.View.OnClickListener clickCallback7;
    @Nullable
    private final android.view.View.OnClickListener clickCallback8;
    @Nullable
    private final android.view.View.OnClickListener clickCallback2;
    @Nullable
    private final android.view.View.OnClickListener clickCallback5;
    @Nullable
    private final android.view.View.OnClickListener clickCallback6;

    public EventPlayToolbarBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings() collects the tagged views into an array of 9: index 0 is the control bar
        // ConstraintLayout and 1 to 8 are the buttons, in the order the private constructor casts
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private EventPlayToolbarBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 matches observed slots 0, 1 and 2, which executeBindings() fills with viewModel.first,
        // viewModel.third and viewModel.second, in that order.
        super(bindingComponent, root, 3
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (com.dallatia.rsuisdk.widget.RSImageButton) bindings[8]
            , (com.dallatia.rsuisdk.widget.RSImageButton) bindings[1]
            , (com.dallatia.rsuisdk.widget.RSImageButton) bindings[7]
            , (com.dallatia.rsuisdk.widget.RSImageButton) bindings[5]
            , (com.dallatia.rsuisdk.widget.RSImageButton) bindings[4]
            , (com.dallatia.rsuisdk.widget.RSImageButton) bindings[3]
            , (com.dallatia.rsuisdk.widget.RSImageButton) bindings[2]
            , (com.dallatia.rsuisdk.widget.RSImageButton) bindings[6]
            );
        this.controlBar.setTag(null);
        this.btnFirst.setTag(null);
        this.btnSecond.setTag(null);
        this.btnThird.setTag(null);
        this.btnFourth.setTag(null);
        this.btnFifth.setTag(null);
        this.btnSixth.setTag(null);
        this.btnSeventh.setTag(null);
        this.btnEighth.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback3 = new PositionClickListener(this, 3);
        clickCallback1 = new PositionClickListener(this, 1);
        clickCallback4 = new PositionClickListener(this, 4);
        clickCallback7 = new PositionClickListener(this, 7);
        clickCallback8 = new PositionClickListener(this, 8);
        clickCallback2 = new PositionClickListener(this, 2);
        clickCallback5 = new PositionClickListener(this, 5);
        clickCallback6 = new PositionClickListener(this, 6);
        // The full pass this schedules is the one that gives all eight buttons their click
        // listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Overwriting with 0x40 drops no work, because 0x40 is part of every mask
                // executeBindings() tests, so the next pass redoes every block.
                mDirtyFlags = 0x40L;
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
        // Ids 7, 4 and 11 go to the three setters, and any other id returns false. A value of the
        // wrong type fails its cast.
        boolean variableSet = true;
        if (7 == variableId) {
            setViewModel((com.dallatia.smartcam.ui.event.EventPlayViewModel) variable);
        }
        else if (4 == variableId) {
            setPlayer((com.dallatia.smartcam.base.video.render.VideoChannelInfo) variable);
        }
        else if (11 == variableId) {
            setSecondaryPlayer((com.dallatia.smartcam.base.video.render.VideoChannelInfo) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable com.dallatia.smartcam.ui.event.EventPlayViewModel ViewModel) {
                // 0x8 is in all three observable masks, so a new view model moves every slot's
                // registration to its observables, or empties the slots when it is null.
                this.mViewModel = ViewModel;
        synchronized(this) {
                    mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public final void setPlayer(@Nullable com.dallatia.smartcam.base.video.render.VideoChannelInfo Player) {
                // Only stores the value, with no dirty bit or rebind; onItemClick() sends player
                // taps to the secondary player instead.
                this.mPlayer = Player;
    }

    @Override
    public final void setSecondaryPlayer(@Nullable com.dallatia.smartcam.base.video.render.VideoChannelInfo SecondaryPlayer) {
                // Bit 0x20 is in no mask executeBindings() tests, so this rebind changes no view;
                // the secondary player matters only at tap time.
                this.mSecondaryPlayer = SecondaryPlayer;
        synchronized(this) {
                    mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the registrations in executeBindings(): 0 is speedNormal, 1 is recording
        // and 2 is soundOn. A true result from a helper makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstObservable(fieldId);
            case 1 :
                return onChangeSecondObservable(fieldId);
            case 2 :
                return onChangeThirdObservable(fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 counts: the three helpers set 0x1, 0x2 and 0x4 for their slots, and any
     * other id returns false with nothing scheduled.
     */
    private boolean onChangeFirstObservable(int fieldId) {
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
    private boolean onChangeSecondObservable(int fieldId) {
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
    private boolean onChangeThirdObservable(int fieldId) {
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

    @Override
    public final void executeBindings() {
        // Bits: 0x1 speedNormal, 0x2 recording, 0x4 soundOn, 0x8 view model, 0x20 secondary
        // player, 0x40 full rebind. The flags are swapped for 0 under the lock, so changes landing
        // mid-pass wait for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelThirdDataGet = false;
        EventPlayViewModel viewModel = mViewModel;
        boolean viewModelFirstDataGet = false;
        boolean viewModelSecondDataGet = false;
        if ((dirtyFlags & 0x4fL) != 0) {
                // Each mask is its slot's bit plus 0x8 and 0x40: 0x49 is speedNormal, 0x4a is
                // recording and 0x4c is soundOn. A recording change alone gives 0x2, which matches
                // only 0x4a, so only btnFifth is updated.
                if ((dirtyFlags & 0x49L) != 0) {
                        android.databinding.ObservableField viewModelFirst = null;
                        if (viewModel != null) {
                            // read viewModel.first
                            viewModelFirst = viewModel.speedNormal;
                        }
                        // updateRegistration() moves the slot's listener to this observable,
                        // replacing any earlier one; null empties the slot.
                        updateRegistration(0, viewModelFirst);

                        // read viewModel.first's value, null counts as false
                        viewModelFirstDataGet = ViewDataBinding.safeUnbox(viewModelFirst != null ? (Boolean) viewModelFirst.get() : null);
                }
                if ((dirtyFlags & 0x4aL) != 0) {
                        android.databinding.ObservableField viewModelThird = null;
                        if (viewModel != null) {
                            // read viewModel.third
                            viewModelThird = viewModel.recording;
                        }
                        updateRegistration(1, viewModelThird);

                        // read viewModel.third's value, null counts as false
                        viewModelThirdDataGet = ViewDataBinding.safeUnbox(viewModelThird != null ? (Boolean) viewModelThird.get() : null);
                }
                if ((dirtyFlags & 0x4cL) != 0) {
                        android.databinding.ObservableField viewModelSecond = null;
                        if (viewModel != null) {
                            // read viewModel.second
                            viewModelSecond = viewModel.soundOn;
                        }
                        updateRegistration(2, viewModelSecond);

                        // read viewModel.second's value, null counts as false
                        viewModelSecondDataGet = ViewDataBinding.safeUnbox(viewModelSecond != null ? (Boolean) viewModelSecond.get() : null);
                }
        }

        // Listeners are attached only on the full pass that invalidateAll() requests.
        if ((dirtyFlags & 0x40L) != 0) {
            // Routing: btnFirst 8, btnSecond 1, btnThird 7, btnFourth 5, btnFifth 4, btnSixth 3,
            // btnSeventh 2, btnEighth 6. For example, tapping btnSixth reaches case 3, which asks
            // the view model for the previous record.
            this.btnFirst.setOnClickListener(clickCallback8);
            this.btnSecond.setOnClickListener(clickCallback1);
            this.btnThird.setOnClickListener(clickCallback7);
            this.btnFourth.setOnClickListener(clickCallback5);
            this.btnFifth.setOnClickListener(clickCallback4);
            this.btnSixth.setOnClickListener(clickCallback3);
            this.btnSeventh.setOnClickListener(clickCallback2);
            this.btnEighth.setOnClickListener(clickCallback6);
        }
        // Only selected states are bound. btnFirst follows soundOn, btnFifth follows recording and
        // btnSeventh follows speedNormal; each is false when the observable, its value or the view
        // model is null.
        if ((dirtyFlags & 0x4cL) != 0) {

                // read viewModelSecondDataGet
                this.btnFirst.setSelected(viewModelSecondDataGet);
        }
        if ((dirtyFlags & 0x4aL) != 0) {

                // read viewModelThirdDataGet
                this.btnFifth.setSelected(viewModelThirdDataGet);
        }
        if ((dirtyFlags & 0x49L) != 0) {

                // read viewModelFirstDataGet
                this.btnSeventh.setSelected(viewModelFirstDataGet);
        }
    }

    @Override
    public final void onItemClick(int sourceId) {
        // Both targets are read once into locals, so each null check and its call see the same
        // object; a tap whose target is null does nothing.
        VideoChannelInfo secondaryPlayer = mSecondaryPlayer;
        EventPlayViewModel viewModel = mViewModel;

        // Cases 3 and 5 go to the view model, and the other six cases go to the secondary player.
        // Ids outside 1 to 8 are ignored.
        switch(sourceId) {
            case 1: {
                if (secondaryPlayer != null) {secondaryPlayer.onSecondButtonClick();}
                break;
            }
            case 2: {
                if (secondaryPlayer != null) {secondaryPlayer.onSeventhButtonClick();}
                break;
            }
            case 3: {
                if (viewModel != null) {viewModel.requestPreviousRecord();}
                break;
            }
            case 4: {
                if (secondaryPlayer != null) {secondaryPlayer.onFifthButtonClick();}
                break;
            }
            case 5: {
                if (viewModel != null) {viewModel.requestPipelineReset();}
                break;
            }
            case 6: {
                if (secondaryPlayer != null) {secondaryPlayer.onEighthButtonClick();}
                break;
            }
            case 7: {
                if (secondaryPlayer != null) {secondaryPlayer.onThirdButtonClick();}
                break;
            }
            case 8: {
                if (secondaryPlayer != null) {secondaryPlayer.toggleSound();}
                break;
            }
        }
    }
}
