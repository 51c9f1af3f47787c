/*
 * Fills one alarm row from an AlarmItemViewModel: the thumbnail from musicIcon, the title text and
 * color from title and playing, and the play button's image, visibility and listeners from
 * deleteIcon, visibility and the model's listener fields. setVariable() and onFieldChange() only
 * set bits in mDirtyFlags and request a rebind. executeBindings() later takes and clears those
 * bits under the lock, rereads only the model fields whose masks match, and pushes them into the
 * views. Each observable it reads is registered under a local field id, so a later change marks
 * just that bit. Clicks come back through onItemClick() with the id given to each
 * PositionClickListener.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.live.widget.AlarmItemViewModel;

/**
 * Dirty bits: 0x1 musicIcon, 0x2 deleteIcon, 0x4 title, 0x8 playing and 0x10 visibility (local
 * field ids 0 to 4), 0x20 the view model, 0x40 a full rebind. The field starts at -1, which the
 * constructor's invalidateAll() replaces with 0x40. 0x80 and 0x100 are set only on the local copy
 * in executeBindings().
 */
public final class AlarmItemBindingImpl extends AlarmItemBinding implements PositionClickListener.PositionCallback {

    // from include
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener playClickListener;
    @Nullable
    private final android.view.View.OnClickListener itemClickListener;
    // dirty flag
    private  long mDirtyFlags = -1;

    static {
        // With no included layouts and no id table, mapBindings() finds every bound view by its
        // binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public AlarmItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 4 slots, read by the casts in the private constructor: 0 the root
        // ConstraintLayout, 1 thumbnail, 2 titleView, 3 playButton.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AlarmItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 
            (android.widget.ImageView) bindings[1],
            (android.widget.ImageView) bindings[3],
            (android.widget.TextView) bindings[2]);
        // Clears the tags mapBindings() used to find each view; from here on the views are reached
        // through these fields.
        this.thumbnail.setTag(null);
        this.playButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // listeners
        playClickListener = new PositionClickListener(this, 2);
        // The ids 2 and 1 come back as sourceID in onItemClick(), which is how the play button and
        // the whole row get different actions from one callback.
        itemClickListener = new PositionClickListener(this, 1);
        // Sets only 0x40. Every mask in executeBindings() contains it, so the first pass applies every value and
        // attaches both click listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Overwrites instead of OR-ing: 0x40 alone is in every mask of executeBindings(), so
            // any bits already pending are covered by it.
            mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings(); the bits set above decide what it redoes.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // There are no included bindings, so any bit left since the last executeBindings()
            // alone means work is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 11 is accepted. It sets 0x20, which is in every mask of executeBindings(), so any new model,
     * including null, refreshes the whole row.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                this.alarmItemViewModel = (AlarmItemViewModel) variable;
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                // Tells listeners on this binding that variable 11 changed, then schedules the
                // pass that reads the new model.
                notifyPropertyChanged(11);
                super.requestRebind();
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Local field ids 0 to 4 map to bits 0x1 to 0x10, matching the updateRegistration calls in
     * executeBindings(). Only field id 0 marks the bit.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true makes the data binding base class schedule a rebind; false, for unknown
        // local ids or other field ids, leaves the change unhandled.
        switch (localFieldId) {
            case 0 :
                return setDirtyBit0(fieldId);
            case 1 :
                return setDirtyBit1(fieldId);
            case 2 :
                return setDirtyBit2(fieldId);
            case 3 :
                return setDirtyBit3(fieldId);
            case 4 :
                return setDirtyBit4(fieldId);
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
    private boolean setDirtyBit1(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean setDirtyBit2(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean setDirtyBit3(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean setDirtyBit4(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Takes the pending bits and clears them in one locked step, so a change that arrives
        // while the views are being set marks mDirtyFlags again and gets its own pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the model or an observable is null: null text, resource id 0,
        // visibility 0 and playing false.
        android.databinding.ObservableBoolean alarmItemViewModelPlaying = null;
        java.lang.String alarmItemViewModelTitleGet = null;
        com.dallatia.smartcam.ui.live.widget.AlarmItemViewModel alarmItemViewModel = this.alarmItemViewModel;
        android.databinding.ObservableField<java.lang.Integer> alarmItemViewModelMusicIcon = null;
        android.view.View.OnLongClickListener alarmItemViewModelLongClickListener = null;
        android.view.View.OnLongClickListener alarmItemViewModelNoOpLongClickListener = null;
        int alarmItemViewModelPlayingColor = 0;
        int alarmItemViewModelDeleteIconGet = 0;
        boolean alarmItemViewModelPlayingGet = false;
        android.databinding.ObservableInt alarmItemViewModelVisibility = null;
        android.databinding.ObservableField<java.lang.Integer> alarmItemViewModelDeleteIcon = null;
        int alarmItemViewModelMusicIconGet = 0;
        android.databinding.ObservableField<java.lang.String> alarmItemViewModelTitle = null;
        int alarmItemViewModelVisibilityGet = 0;

        // 0x7f covers every bit mDirtyFlags can hold after the constructor, so this guards all
        // reads of the model.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 means musicIcon changed (0x1), the model changed (0x20) or a full rebind
            // (0x40); each later block uses its own bit together with 0x60 in the same way.
            if ((dirtyFlags & 0x61L) != 0) {
                    // read ViewModel.musicIcon
                    alarmItemViewModelMusicIcon = alarmItemViewModel != null ? alarmItemViewModel.musicIcon : null;
                    // Moves local field 0's observer to the current musicIcon observable, or drops
                    // it when that is null, so a later set() on it reaches onFieldChange() with id
                    // 0.
                    updateRegistration(0, alarmItemViewModelMusicIcon);

                    // safeUnbox turns a missing Integer into 0, so a null model or unset icon
                    // gives resource id 0.
                    alarmItemViewModelMusicIconGet = safeUnbox(alarmItemViewModelMusicIcon != null ? alarmItemViewModelMusicIcon.get() : null);
            }
            // Only a new model or a full rebind rereads the long-click listeners; with a null
            // model both stay null and the views lose their long-click listeners.
            if ((dirtyFlags & 0x60L) != 0 && alarmItemViewModel != null) {
                    // read ViewModel.longClickListener
                    alarmItemViewModelLongClickListener = alarmItemViewModel.longClickListener;
                    // read ViewModel.noOpLongClickListener
                    alarmItemViewModelNoOpLongClickListener = alarmItemViewModel.noOpLongClickListener;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                    // read ViewModel.title
                    alarmItemViewModelTitle = alarmItemViewModel != null ? alarmItemViewModel.title : null;
                    updateRegistration(2, alarmItemViewModelTitle);

                    alarmItemViewModelTitleGet = alarmItemViewModelTitle != null ? alarmItemViewModelTitle.get() : null;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                    // read ViewModel.playing
                    alarmItemViewModelPlaying = alarmItemViewModel != null ? alarmItemViewModel.playing : null;
                    updateRegistration(3, alarmItemViewModelPlaying);

                    // A null playing observable counts as not playing, so the title then takes the
                    // white color.
                    alarmItemViewModelPlayingGet = alarmItemViewModelPlaying != null ? alarmItemViewModelPlaying.get() : false;

                // Records the branch in the local copy only, 0x100 when playing and 0x80
                // otherwise; mDirtyFlags is not touched.
                if((dirtyFlags & 0x68L) != 0) {
                    if(alarmItemViewModelPlayingGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // playing items are shown in orange, others in white
                alarmItemViewModelPlayingColor = getColorFromResource(this.titleView,
                        alarmItemViewModelPlayingGet ? R.color.orange : R.color.white);
            }
            if ((dirtyFlags & 0x70L) != 0) {
                    // read ViewModel.visibility
                    alarmItemViewModelVisibility = alarmItemViewModel != null ? alarmItemViewModel.visibility : null;
                    updateRegistration(4, alarmItemViewModelVisibility);

                    // A null model leaves visibility 0, which is View.VISIBLE, so the play button
                    // shows.
                    alarmItemViewModelVisibilityGet = alarmItemViewModelVisibility != null ? alarmItemViewModelVisibility.get() : 0;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                    // read ViewModel.deleteIcon
                    alarmItemViewModelDeleteIcon = alarmItemViewModel != null ? alarmItemViewModel.deleteIcon : null;
                    // deleteIcon is read last but uses local field 1; the id, not the order of
                    // reads, ties it to bit 0x2.
                    updateRegistration(1, alarmItemViewModelDeleteIcon);

                    alarmItemViewModelDeleteIconGet = safeUnbox(alarmItemViewModelDeleteIcon != null ? alarmItemViewModelDeleteIcon.get() : null);
            }
        }

        // Each view is touched only when one of its source bits is set; for example a title change
        // (0x4) matches only the 0x64 mask, so only setText runs.
        if ((dirtyFlags & 0x61L) != 0) {
            this.thumbnail.setImageResource(alarmItemViewModelMusicIconGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.playButton.setImageResource(alarmItemViewModelDeleteIconGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.playButton.setVisibility(alarmItemViewModelVisibilityGet);
        }
        // Only a full rebind reattaches the click listeners; they carry no model, since
        // onItemClick() reads alarmItemViewModel at click time.
        if ((dirtyFlags & 0x40L) != 0) {
            this.playButton.setOnClickListener(playClickListener);
            this.rootLayout.setOnClickListener(itemClickListener);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // The play button gets noOpLongClickListener and the row gets longClickListener, both
            // read from the model above.
            this.playButton.setOnLongClickListener(alarmItemViewModelNoOpLongClickListener);
            this.rootLayout.setOnLongClickListener(alarmItemViewModelLongClickListener);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // TextViewBindingAdapter.setText skips the call when the text is unchanged, avoiding a
            // needless relayout.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, alarmItemViewModelTitleGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.titleView.setTextColor(alarmItemViewModelPlayingColor);
        }
    }

    @Override
    public final void onItemClick(int sourceID) {
        // sourceID is the id given to the PositionClickListener that fired: 2 for playButton, 1
        // for the whole row.
        switch (sourceID) {
        case 2: {
            com.dallatia.smartcam.ui.live.widget.AlarmItemViewModel alarmItemViewModel = this.alarmItemViewModel;
            // A click before a model is set, or after it is set to null, does nothing.
            boolean alarmItemViewModelJavaLangObjectNull = (alarmItemViewModel) != (null);

            if (alarmItemViewModelJavaLangObjectNull) {
                // The play button path also needs the model's listener to be set; the row path
                // instead calls notifyItemClick() on the model.
                if (alarmItemViewModel.listener != null) {
                    alarmItemViewModel.listener.onItemClick(alarmItemViewModel);
                }
            }
            break;
        }
        case 1: {
            com.dallatia.smartcam.ui.live.widget.AlarmItemViewModel alarmItemViewModel = this.alarmItemViewModel;
            boolean alarmItemViewModelJavaLangObjectNull = (alarmItemViewModel) != (null);

            if (alarmItemViewModelJavaLangObjectNull) {
                alarmItemViewModel.notifyItemClick();
            }
            break;
        }
        }
    }
}
