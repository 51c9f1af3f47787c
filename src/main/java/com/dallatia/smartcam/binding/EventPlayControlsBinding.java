/*
 * Binds an event playback control bar to an EventPlayViewModel and a VideoChannelInfo player. The
 * view model's speedNormal and soundOn observables are watched in slots 0 and 1. Their changes,
 * setViewModel(), setPlayer() and invalidateAll() set bits in mDirtyFlags and request a rebind.
 * executeBindings() later takes and clears those bits and updates only the buttons whose inputs
 * changed. Taps reach onItemClick() through PositionClickListener ids, and each case calls the
 * player held at tap time.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.event.EventPlayViewModel;

public final class EventPlayControlsBinding extends VideoControlsBinding
    implements PositionClickListener.PositionCallback {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() replaces this with 0x20 before any
     * update runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener clickCallback3;
    @Nullable
    private final android.view.View.OnClickListener clickCallback1;
    @Nullable
    private final android.view.View.OnClickListener clickCallback4;
    @Nullable
    private final android.view.View.OnClickListener clickCallback2;
    @Nullable
    private final android.view.View.OnClickListener clickCallback5;

    public EventPlayControlsBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings() collects the tagged views under root into an array of 6: index 0 is the
        // root ConstraintLayout and indices 1 to 5 are the buttons the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EventPlayControlsBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 matches observed slots 0 and 1, which executeBindings() fills with viewModel.first and
        // viewModel.second. The null arguments are controls this layout does not have.
        super(bindingComponent, root, 2
            , null
            , (com.dallatia.rsuisdk.widget.RSImageButton) bindings[5]
            , (com.dallatia.rsuisdk.widget.RSImageButton) bindings[1]
            , (com.dallatia.rsuisdk.widget.RSImageButton) bindings[4]
            , null
            , null
            , null
            , (com.dallatia.rsuisdk.widget.RSImageButton) bindings[2]
            , (com.dallatia.rsuisdk.widget.RSImageButton) bindings[3]
            );
        this.btnFirst.setTag(null);
        this.btnSecond.setTag(null);
        this.btnThird.setTag(null);
        this.btnSeventh.setTag(null);
        this.btnEighth.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback3 = new PositionClickListener(this, 3);
        clickCallback1 = new PositionClickListener(this, 1);
        clickCallback4 = new PositionClickListener(this, 4);
        clickCallback2 = new PositionClickListener(this, 2);
        clickCallback5 = new PositionClickListener(this, 5);
        // The first pass this schedules is the only one that attaches the click listeners, so
        // without it no button would respond to taps.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // Assigning 0x20 instead of OR-ing loses no pending work: 0x20 is part of every mask
        // executeBindings() tests, so the next pass reruns every block.
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // Any id other than 7, 4 or 11 returns false, so the caller can tell this layout has no
        // such variable. A value of the wrong type fails its cast with ClassCastException, while
        // null passes through.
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
                // The field is written before the dirty bit, so the rebind reads the new model.
                // 0x4 is in both observable masks, so both slots are re-registered on the new
                // model's observables, or emptied when it is null.
                this.mViewModel = ViewModel;
        synchronized(this) {
                    mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public final void setPlayer(@Nullable com.dallatia.smartcam.base.video.render.VideoChannelInfo Player) {
                // 0x8 is in none of the masks executeBindings() tests, so this rebind changes no
                // view; the player is only read at tap time in onItemClick().
                this.mPlayer = Player;
        synchronized(this) {
                    mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void setSecondaryPlayer(@Nullable com.dallatia.smartcam.base.video.render.VideoChannelInfo SecondaryPlayer) {
                // Only stores the value, with no dirty bit, notification or rebind.
                this.mSecondaryPlayer = SecondaryPlayer;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class calls this when a registered observable changes; slot 0 holds speedNormal
        // and slot 1 soundOn, and a true result makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstObservable(fieldId);
            case 1 :
                return onChangeSecondObservable(fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks speedNormal dirty with 0x1. Any other id returns false and schedules
     * nothing; onChangeSecondObservable() does the same for soundOn with 0x2.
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

    @Override
    public final void executeBindings() {
        // Bits: 0x1 speedNormal changed, 0x2 soundOn changed, 0x4 view model set, 0x8 player set,
        // 0x20 full rebind. Swapping the flags for 0 under the lock means a change that arrives
        // during this pass sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelSecondDataGet = false;
        java.lang.Boolean viewModelSecondDataGet2 = null;
        EventPlayViewModel viewModel = mViewModel;
        boolean viewModelFirstDataGet = false;
        android.graphics.drawable.Drawable f1 = null;

        if ((dirtyFlags & 0x27L) != 0) {
            // 0x25 is speedNormal's bit plus 0x4 and 0x20, and 0x26 does the same for soundOn. For
            // example, a soundOn change alone gives 0x2 & 0x25 = 0, so speedNormal is neither
            // re-read nor re-registered.
            if ((dirtyFlags & 0x25L) != 0) {
                android.databinding.ObservableField viewModelFirst = null;
                if (viewModel != null) {
                    // read viewModel.first
                    viewModelFirst = viewModel.speedNormal;
                }
                // updateRegistration() moves slot 0's listener to this observable, replacing any
                // earlier one; with a null view model the slot is emptied.
                updateRegistration(0, viewModelFirst);

                // read viewModel.first's value, null counts as false
                viewModelFirstDataGet = ViewDataBinding.safeUnbox(viewModelFirst != null ? (Boolean) viewModelFirst.get() : null);
            }
            if ((dirtyFlags & 0x26L) != 0) {
                android.databinding.ObservableField viewModelSecond = null;
                if (viewModel != null) {
                    // read viewModel.second
                    viewModelSecond = viewModel.soundOn;
                }
                updateRegistration(1, viewModelSecond);

                // read viewModel.second's value, null counts as false
                viewModelSecondDataGet = ViewDataBinding.safeUnbox(viewModelSecond != null ? (Boolean) viewModelSecond.get() : viewModelSecondDataGet2);
                if((dirtyFlags & 0x26L) != 0) {
                    if(viewModelSecondDataGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // read viewModelSecondDataGet ? R.drawable.ic_volume_white_md
                // : R.drawable.ic_volume_white_off_md
                f1 = getDrawableFromResource(this.btnFirst, viewModelSecondDataGet ? R.drawable.ic_volume_white_md
                        : R.drawable.ic_volume_white_off_md);
            }
        }

        // Listeners are attached only on the full pass that invalidateAll() requests.
        if ((dirtyFlags & 0x20L) != 0) {
            // Routing: btnFirst to 5, btnSecond to 1, btnThird to 4, btnSeventh to 2 and btnEighth
            // to 3. For example, tapping btnFirst reaches case 5 in onItemClick() and calls
            // toggleSound().
            this.btnFirst.setOnClickListener(clickCallback5);
            this.btnSecond.setOnClickListener(clickCallback1);
            this.btnThird.setOnClickListener(clickCallback4);
            this.btnSeventh.setOnClickListener(clickCallback2);
            this.btnEighth.setOnClickListener(clickCallback3);
        }
        // With soundOn true, btnFirst is selected and shows ic_volume_white_md. With soundOn false
        // or null, it is unselected and shows ic_volume_white_off_md, which
        // getDrawableFromResource() loads through btnFirst's context.
        if ((dirtyFlags & 0x26L) != 0) {

                // read viewModelSecondDataGet
                this.btnFirst.setSelected(viewModelSecondDataGet);
                // read f1
                this.btnFirst.setImageResource(f1);
        }
        // btnSeventh's selected state follows speedNormal and is false when the observable, its
        // value or the view model is null.
        if ((dirtyFlags & 0x25L) != 0) {

                // read viewModelFirstDataGet
                this.btnSeventh.setSelected(viewModelFirstDataGet);
        }
    }

    @Override
    public final void onItemClick(int sourceId) {
        // Reading mPlayer once into a local keeps the null check and the call on the same object;
        // with no player the tap is dropped, and unknown ids match no case.
        VideoChannelInfo player = mPlayer;

        switch(sourceId) {
            case 1: {
                if (player != null) {player.onSecondButtonClick();}
                break;
            }
            case 2: {
                if (player != null) {player.onSeventhButtonClick();}
                break;
            }
            case 3: {
                if (player != null) {player.onEighthButtonClick();}
                break;
            }
            case 4: {
                if (player != null) {player.onThirdButtonClick();}
                break;
            }
            case 5: {
                if (player != null) {player.toggleSound();}
                break;
            }
        }
    }
}
