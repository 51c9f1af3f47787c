/*
 * Keeps a play/stop ImageView in step with a LiveAlarmListViewModel. setViewModel() and
 * onFieldChange() mark bits in mDirtyFlags and request a rebind. executeBindings() takes and
 * clears them, reads playAudio, picks the stop or play drawable and, on a model change or full
 * rebind, attaches a PlayClickListener holding the model. A click flips playAudio, and its
 * observer, registered as local field 0, brings the next pass that swaps the icon.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.live.widget.LiveAlarmListViewModel;

/**
 * Bits of mDirtyFlags: 0x1 audioPlaying, 0x2 view model, 0x4 full rebind. 0x8 and 0x10 are set
 * only on the local copy in executeBindings().
 */
public final class AlarmListBindingImpl extends AlarmListBinding {

    // from include
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    // listeners
    private PlayClickListener mViewModelPlayClickListener;
    // dirty flag
    private  long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // mapBindings() places the view with id alarm_recycler in slot 2; it gets no setTag(null)
        // below.
        sViewsWithIds.put(R.id.alarm_recycler, 2);
    }

    public AlarmListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 the root ConstraintLayout, 1 imageView, 2 alarmRecycler.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AlarmListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 
            (android.support.v7.widget.RecyclerView) bindings[2],
            (android.widget.ImageView) bindings[1]);
        this.imageView.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets 0x4, which every mask in executeBindings() contains, so the first pass sets both
        // the icon and the click listener.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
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
        switch(variableId) {
            case 11 :
                // Delegating makes setVariable(11, ...) and setViewModel() mark the same bit 0x2
                // and notify the same way.
                setViewModel((LiveAlarmListViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable LiveAlarmListViewModel ViewModel) {
        this.musicPlayViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return setDirtyBit0(fieldId);
        }
        return false;
    }
    private boolean setDirtyBit0(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works on the same model.
        com.dallatia.smartcam.ui.live.widget.LiveAlarmListViewModel viewModel = this.musicPlayViewModel;
        android.databinding.ObservableBoolean viewModelPlayAudio = null;
        AlarmListBindingImpl.PlayClickListener viewModelPlayClickListener = null;
        Drawable viewModelPlayAudioDrawable = null;
        boolean viewModelPlayAudioGet = false;

        // 0x7 covers all three stored bits, so playAudio is reread on any change, including a
        // model swap.
        if ((dirtyFlags & 0x7L) != 0) {


                // read ViewModel.audioPlaying
                viewModelPlayAudio = viewModel != null ? viewModel.playAudio : null;
                // Moves local field 0's observer to the new model's playAudio, or drops it when
                // the model is null; with no model the value reads false and the play icon is
                // shown.
                updateRegistration(0, viewModelPlayAudio);


                viewModelPlayAudioGet = viewModelPlayAudio != null ? viewModelPlayAudio.get() : false;


                // stop icon while audio is playing, play icon otherwise
                viewModelPlayAudioDrawable = viewModelPlayAudioGet ? getDrawableFromResource(this.imageView, R.drawable.ic_stop_music) : getDrawableFromResource(this.imageView, R.drawable.ic_play_music);
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelPlayAudioGet) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // Only a new model or a full rebind touches the click listener. One
                // PlayClickListener is reused and its value repointed at the current model; with a
                // null model the local stays null and the view's listener is cleared.
                if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                    if (mViewModelPlayClickListener == null) {
                        mViewModelPlayClickListener = new PlayClickListener();
                    }
                    mViewModelPlayClickListener.value = viewModel;
                    viewModelPlayClickListener = mViewModelPlayClickListener;
                }
        }

        // The listener is attached only together with a non-null value and cleared otherwise, so
        // the listener set here runs only with a model.
        if ((dirtyFlags & 0x6L) != 0) {
            this.imageView.setOnClickListener(viewModelPlayClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.imageView.setImageDrawable(viewModelPlayAudioDrawable);
        }
    }

    // toggles audio playback of the bound view model
    public static final class PlayClickListener implements android.view.View.OnClickListener{
        /**
         * The model current at the last model change or full rebind, set in executeBindings().
         */
        com.dallatia.smartcam.ui.live.widget.LiveAlarmListViewModel value;

        /**
         * Sends the command before flipping audioPlaying: stop sends (0, 1) and start sends (0,
         * 0). The set() notifies the observable registered as local field 0, which makes executeBindings() swap
         * the icon.
         */
        @Override
        public final void onClick(android.view.View arg0) {
            com.dallatia.smartcam.ui.live.widget.LiveAlarmListViewModel viewModel = this.value;
            if (viewModel.playAudio.get()) {
                viewModel.setAlarmAudio(0, 1);
                viewModel.playAudio.set(false);
                return;
            }
            viewModel.setAlarmAudio(0, 0);
            viewModel.playAudio.set(true);
        }
    }
}
