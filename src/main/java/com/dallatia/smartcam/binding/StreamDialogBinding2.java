/*
 * Binds the live-view stream picker. Three image buttons and three layouts follow six
 * ObservableBoolean fields on StreamDialogViewModel, and each button's click returns through
 * PositionClickListener as a position from 1 to 3. Changes reach the views by one path:
 * setViewModel or a field callback sets dirty bits, and requestRebind schedules executeBindings().
 * That method reads only the fields whose masks meet those bits, re-registers their observers and
 * updates the matching views. A click sets the chosen stream on the model, applies it and posts a
 * close event.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.live.streamdialog.StreamDialogViewModel;

/**
 * Binds the stream picker dialog to a StreamDialogViewModel. mDirtyFlags bits: 0x01 to 0x20 are
 * the six observed model fields (local ids 0 to 5), 0x40 is a new presenter, and 0x80 is a full
 * rebind requested by invalidateAll().
 */
public final class StreamDialogBinding2 extends StreamDialogBinding implements PositionClickListener.PositionCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work even before invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Slot 5 is not passed to the superclass, so this class holds it and sets its visibility from
     * mainStreamVisible.
     */
    @NonNull
    private final LinearLayout streamGroup;
    @Nullable
    private final View.OnClickListener mMobileStreamClick;
    @Nullable
    private final View.OnClickListener mSubStreamClick;
    @Nullable
    private final View.OnClickListener mMainStreamClick;

    static {
        // Slots 7 to 10 are the four text views. Slots 0 to 6, the root, buttons and layouts, are
        // the views whose tags the constructor clears. That makes 11 slots in all.
        sViewsWithIds.put(R.id.txt_title, 7);
        sViewsWithIds.put(R.id.tv_mobile_stream, 8);
        sViewsWithIds.put(R.id.tv_sub_stream, 9);
        sViewsWithIds.put(R.id.tv_main_stream, 10);
    }

    public StreamDialogBinding2(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private StreamDialogBinding2(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageButton) bindings[6], (ImageButton) bindings[2], (ImageButton) bindings[4], (LinearLayout) bindings[1], (LinearLayout) bindings[3], (TextView) bindings[10], (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[7]);
        this.playButton.setTag(null);
        this.stopButton.setTag(null);
        this.snapshotButton.setTag(null);
        this.controlsLayout.setTag(null);
        this.buttonsLayout.setTag(null);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.streamGroup = (LinearLayout) bindings[5];
        this.streamGroup.setTag(null);
        setRootTag(root);
        // Positions 1, 2 and 3 are the onItemClick cases for the mobile, sub and main streams.
        this.mMobileStreamClick = new PositionClickListener(this, 1);
        this.mSubStreamClick = new PositionClickListener(this, 2);
        this.mMainStreamClick = new PositionClickListener(this, 3);
        // Runs after the listener fields are assigned, because the full-rebind bit makes executeBindings() hand
        // them to the buttons.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them: 0x80 alone is enough, since every mask in
            // executeBindings() includes it.
            this.mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
        boolean z;
        // Variable id 3 is the view model; any other id returns false.
        if (3 == variableId) {
            setViewModel((StreamDialogViewModel) value);
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public final void setViewModel(@Nullable StreamDialogViewModel presenter) {
        this.viewModel = presenter;
        synchronized (this) {
            // Bit 0x40 is in every mask in executeBindings(), so a new presenter rereads all six fields.
            mDirtyFlags |= 0x40L;
        }
        // Notifies property listeners of variable 3 before the rebind is queued.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int state) {
        // Local ids follow the updateRegistration calls in executeBindings(): 0 is
        // subStreamVisible, 1 mobileStreamSelected, 2 mainStreamVisible, 3 subStreamSelected, 4
        // mainStreamSelected and 5 mobileStreamVisible. Each handler sets bit 1 shifted left by
        // its id, and unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeMobileStreamState(state);
            case 1:
                return onChangeSubStreamState(state);
            case 2:
                return onChangeMainStreamState(state);
            case 3:
                return onChangeMobileStreamEnabled(state);
            case 4:
                return onChangeSubStreamEnabled(state);
            case 5:
                return onChangeMainStreamEnabled(state);
            default:
                return false;
        }
    }

    private boolean onChangeMobileStreamState(int state) {
        // Only state 0 marks the field dirty and asks for a rebind; any other state returns false.
        // The five handlers below repeat this with bits 0x2 to 0x20.
        if (state == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSubStreamState(int state) {
        if (state == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeMainStreamState(int state) {
        if (state == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeMobileStreamEnabled(int state) {
        if (state == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSubStreamEnabled(int state) {
        if (state == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeMainStreamEnabled(int state) {
        if (state == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked step means a field change during binding sets new
            // bits for a later pass instead of being wiped unseen.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        StreamDialogViewModel model = this.viewModel;
        int buttonsLayoutVisibility;
        boolean isMobileSelected;
        int streamGroupVisibility;
        boolean isSubSelected;
        boolean isMainSelected;
        int controlsLayoutVisibility;
        // 0xff covers the six field bits plus 0x40 and 0x80. When none is set, no field is read
        // and every value keeps its default.
        if ((0xffL & dirtyFlags) != 0L) {
            // Each field's mask is its own bit plus 0xc0; for example, 0xc1 = 0x01 | 0x40 | 0x80.
            // A new presenter or a full rebind therefore rereads all six fields, while one field
            // change rereads only its own.
            long subVisibleFlags = dirtyFlags & 0xc1L;
            if (subVisibleFlags != 0L) {
                android.databinding.ObservableBoolean subVisibleField;
                if (model != null) {
                    subVisibleField = model.subStreamVisible;
                } else {
                    subVisibleField = null;
                }
                // Registering as local id 0 routes later changes of this field to onFieldChange
                // case 0, which sets bit 0x01, a bit this same mask reads.
                updateRegistration(0, subVisibleField);
                boolean subVisible;
                if (subVisibleField != null) {
                    subVisible = subVisibleField.get();
                } else {
                    subVisible = false;
                }
                // Bits 0x100 to 0x2000 only record which visibility branch was taken; no later
                // mask in this method includes them.
                if (subVisibleFlags != 0L) {
                    if (subVisible) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE. With a null presenter the field is null
                // and the flag is false, so buttonsLayout gets 8 and is hidden.
                buttonsLayoutVisibility = subVisible ? 0 : 8;
            } else {
                // This 0 is never applied: buttonsLayout is updated only under the same 0xc1 mask
                // that chose the other branch.
                buttonsLayoutVisibility = 0;
            }
            // 0x02 plus 0xc0. mobileStreamSelected, local id 1, sets stopButton's selected state;
            // without a model it reads false.
            if ((dirtyFlags & 0xc2L) != 0L) {
                android.databinding.ObservableBoolean mobileSelectedField;
                if (model != null) {
                    mobileSelectedField = model.mobileStreamSelected;
                } else {
                    mobileSelectedField = null;
                }
                updateRegistration(1, mobileSelectedField);
                if (mobileSelectedField != null) {
                    isMobileSelected = mobileSelectedField.get();
                } else {
                    isMobileSelected = false;
                }
            } else {
                isMobileSelected = false;
            }
            // mainStreamVisible, local id 2, controls streamGroup; for example, false gives 8 and
            // hides the whole group.
            long mainVisibleFlags = dirtyFlags & 0xc4L;
            if (mainVisibleFlags != 0L) {
                android.databinding.ObservableBoolean mainVisibleField;
                if (model != null) {
                    mainVisibleField = model.mainStreamVisible;
                } else {
                    mainVisibleField = null;
                }
                updateRegistration(2, mainVisibleField);
                boolean mainVisible;
                if (mainVisibleField != null) {
                    mainVisible = mainVisibleField.get();
                } else {
                    mainVisible = false;
                }
                if (mainVisibleFlags != 0L) {
                    if (mainVisible) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                streamGroupVisibility = mainVisible ? 0 : 8;
            } else {
                streamGroupVisibility = 0;
            }
            // 0x08 plus 0xc0. subStreamSelected, local id 3, sets snapshotButton's selected state.
            if ((dirtyFlags & 0xc8L) != 0L) {
                android.databinding.ObservableBoolean subSelectedField;
                if (model != null) {
                    subSelectedField = model.subStreamSelected;
                } else {
                    subSelectedField = null;
                }
                updateRegistration(3, subSelectedField);
                if (subSelectedField != null) {
                    isSubSelected = subSelectedField.get();
                } else {
                    isSubSelected = false;
                }
            } else {
                isSubSelected = false;
            }
            // 0xd0 is bit 0x10 plus 0xc0. mainStreamSelected, local id 4, sets playButton's
            // selected state.
            if ((dirtyFlags & 0xd0L) != 0L) {
                android.databinding.ObservableBoolean mainSelectedField;
                if (model != null) {
                    mainSelectedField = model.mainStreamSelected;
                } else {
                    mainSelectedField = null;
                }
                updateRegistration(4, mainSelectedField);
                if (mainSelectedField != null) {
                    isMainSelected = mainSelectedField.get();
                } else {
                    isMainSelected = false;
                }
            } else {
                isMainSelected = false;
            }
            // 0xe0 is bit 0x20 plus 0xc0. mobileStreamVisible, local id 5, sets controlsLayout's
            // visibility.
            long mobileVisibleFlags = dirtyFlags & 0xe0L;
            if (mobileVisibleFlags != 0L) {
                android.databinding.ObservableBoolean mobileVisibleField;
                if (model != null) {
                    mobileVisibleField = model.mobileStreamVisible;
                } else {
                    mobileVisibleField = null;
                }
                updateRegistration(5, mobileVisibleField);
                boolean mobileVisible;
                if (mobileVisibleField != null) {
                    mobileVisible = mobileVisibleField.get();
                } else {
                    mobileVisible = false;
                }
                if (mobileVisibleFlags != 0L) {
                    if (mobileVisible) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                controlsLayoutVisibility = mobileVisible ? 0 : 8;
            } else {
                controlsLayoutVisibility = 0;
            }
        } else {
            // Reached only when no bit in 0xff is set. Every mask below lies inside 0xff, so these
            // defaults are never written to a view.
            controlsLayoutVisibility = 0;
            buttonsLayoutVisibility = 0;
            isMobileSelected = false;
            streamGroupVisibility = 0;
            isMainSelected = false;
            isSubSelected = false;
        }
        // click listeners are bound only once, on the initial full rebind
        if ((dirtyFlags & 0x80L) != 0L) {
            // playButton takes position 3 (main), stopButton position 1 (mobile) and
            // snapshotButton position 2 (sub).
            this.playButton.setOnClickListener(this.mMainStreamClick);
            this.stopButton.setOnClickListener(this.mMobileStreamClick);
            this.snapshotButton.setOnClickListener(this.mSubStreamClick);
        }
        // Each view is written only when its own field's mask matched, so a change in one field
        // leaves the other views untouched.
        if ((0xd0L & dirtyFlags) != 0L) {
            this.playButton.setSelected(isMainSelected);
        }
        if ((dirtyFlags & 0xc2L) != 0L) {
            this.stopButton.setSelected(isMobileSelected);
        }
        if ((0xc8L & dirtyFlags) != 0L) {
            this.snapshotButton.setSelected(isSubSelected);
        }
        if ((0xe0L & dirtyFlags) != 0L) {
            this.controlsLayout.setVisibility(controlsLayoutVisibility);
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            this.buttonsLayout.setVisibility(buttonsLayoutVisibility);
        }
        if ((dirtyFlags & 0xc4L) != 0L) {
            this.streamGroup.setVisibility(streamGroupVisibility);
        }
    }

    @Override
    public final void onItemClick(int which) {
        int one = 1;
        switch (which) {
            case 1: {
                StreamDialogViewModel model = this.viewModel;
                // A click before any presenter is set does nothing.
                if ((model == null ? 0 : one) != 0) {
                    // The static postCloseEvent runs only after both calls have updated this
                    // model.
                    model.setSelectedStream(ModelEnums.StreamType.MobileStream);
                    // The three cases make the same three calls and differ only in the StreamType:
                    // position 1 is mobile, 2 is sub and 3 is main.
                    model.applyStreamType(ModelEnums.StreamType.MobileStream);
                    StreamDialogViewModel.postCloseEvent();
                }
                break;
            }
            case 2: {
                StreamDialogViewModel model = this.viewModel;
                if ((model == null ? 0 : one) != 0) {
                    model.setSelectedStream(ModelEnums.StreamType.SubStream);
                    model.applyStreamType(ModelEnums.StreamType.SubStream);
                    StreamDialogViewModel.postCloseEvent();
                }
                break;
            }
            case 3: {
                StreamDialogViewModel model = this.viewModel;
                if ((model == null ? 0 : one) != 0) {
                    model.setSelectedStream(ModelEnums.StreamType.MainStream);
                    model.applyStreamType(ModelEnums.StreamType.MainStream);
                    StreamDialogViewModel.postCloseEvent();
                }
                break;
            }
            default:
                break;
        }
    }
}
