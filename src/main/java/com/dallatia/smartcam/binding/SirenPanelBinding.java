/*
 * Binds a siren panel's police, alarm and dog-barking buttons to three observable flags on a
 * LiveAlarmViewModel, and turns clicks on those buttons and a cancel button into setAlarmAudio
 * calls. Flag changes and view model swaps set bits in dirtyFlags and request a rebind.
 * executeBindings takes the bits under the lock, re-reads and re-registers the flags whose bit is
 * set, and updates each button's selected state. Click listeners are created once with ids 1 to 4
 * and attached on a full rebind, and onItemClick maps each id to an audio name.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.live.widget.LiveAlarmViewModel;

public final class SirenPanelBinding extends LiveAlarmViewBinding implements PositionClickListener.PositionCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Filled by the static block below before any instance is built.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @Nullable
    private final View.OnClickListener alarmSirenListener;
    @Nullable
    private final View.OnClickListener cancelListener;
    @Nullable
    private final View.OnClickListener dogBarkingListener;
    // Pending dirty bits; executeBindings() consumes and clears them
    private long dirtyFlags = -1;
    @Nullable
    private final View.OnClickListener policeSirenListener;

    // Views without binding expressions, mapped to their slot in the bindings array
    static {
        viewsWithIds.put(R.id.txt_title, 5);
        viewsWithIds.put(R.id.ll_content, 6);
        viewsWithIds.put(R.id.tv_mobile_stream, 7);
        viewsWithIds.put(R.id.tv_sub_stream, 8);
        viewsWithIds.put(R.id.tv_main_stream, 9);
    }

    public SirenPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns ten views: slot 0 is the root layout, slots 1 to 4 are the buttons,
        // and slots 5 to 9 are the views listed in viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    private SirenPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Button) bindings[4], (ImageButton) bindings[1], (ImageButton) bindings[2], (ImageButton) bindings[3], (ConstraintLayout) bindings[0], (LinearLayout) bindings[6], (TextView) bindings[9], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[5]);
        // Clears the binding tags mapBindings used on the button views, then tags the root with
        // this binding.
        dogBarkingButton.setTag(null);
        cancelButton.setTag(null);
        alarmSirenButton.setTag(null);
        policeSirenButton.setTag(null);
        toggleButton.setTag(null);
        setRootTag(root);
        // The ids 1 to 4 match the cases in onItemClick: police siren, alarm siren, dog barking
        // and cancel.
        policeSirenListener = new PositionClickListener(this, 1);
        alarmSirenListener = new PositionClickListener(this, 2);
        dogBarkingListener = new PositionClickListener(this, 3);
        cancelListener = new PositionClickListener(this, 4);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 16 is part of every mask tested in executeBindings (25, 26, 28, 31), so it
            // forces every read and write, including attaching the listeners.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 11 is accepted; any other id returns false.
        if (11 == variableId) {
            setViewModel((LiveAlarmViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable LiveAlarmViewModel widget) {
        this.viewModel = widget;
        synchronized (this) {
            // Bit 8 is in masks 25, 26 and 28, so a new view model re-reads and re-registers all
            // three flags.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot from updateRegistration maps to bit 1 shifted left by that slot: slot 0
        // (isStateOne) sets 1, slot 1 sets 2 and slot 2 sets 4. Any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeWidgetPoliceSiren(fieldId);
            case 1:
                return onChangeWidgetAlarmSiren(fieldId);
            case 2:
                return onChangeWidgetDogBarking(fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeWidgetPoliceSiren(int fieldId) {
        // Only fieldId 0 marks the bit; other ids return false and schedule nothing, and the two
        // handlers below follow the same rule.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeWidgetAlarmSiren(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeWidgetDogBarking(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        boolean widgetPoliceSiren = false;
        boolean widgetAlarmSiren = false;
        boolean widgetDogBarking = false;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean widgetIsStateOne;
        LiveAlarmViewModel widget = this.viewModel;
        if ((31 & dirtyFlags) != 0) {
            // Each mask is 24 plus one flag bit; for example, a change to isStateTwo sets bit 2,
            // so 26 & 2 is nonzero while 25 & 2 and 28 & 2 are zero, and only the alarm siren is
            // re-read and re-selected.
            if ((dirtyFlags & 25) != 0) {
                // With no view model the flag stays false and updateRegistration receives null,
                // which drops any earlier listener in slot 0.
                widgetIsStateOne = widget != null ? widget.isStateOne : null;
                updateRegistration(0, widgetIsStateOne);
                if (widgetIsStateOne != null) {
                    widgetPoliceSiren = widgetIsStateOne.get();
                }
            }
            if ((dirtyFlags & 26) != 0) {
                widgetIsStateOne = widget != null ? widget.isStateTwo : null;
                updateRegistration(1, widgetIsStateOne);
                if (widgetIsStateOne != null) {
                    widgetAlarmSiren = widgetIsStateOne.get();
                }
            }
            if ((dirtyFlags & 28) != 0) {
                widgetIsStateOne = widget != null ? widget.isStateThree : null;
                updateRegistration(2, widgetIsStateOne);
                if (widgetIsStateOne != null) {
                    widgetDogBarking = widgetIsStateOne.get();
                }
            }
        }
        if ((dirtyFlags & 16) != 0) {
            // Listeners go on only during a full rebind; they read viewModel at click time, so
            // they keep working after a view model swap.
            dogBarkingButton.setOnClickListener(dogBarkingListener);
            cancelButton.setOnClickListener(cancelListener);
            alarmSirenButton.setOnClickListener(alarmSirenListener);
            policeSirenButton.setOnClickListener(policeSirenListener);
        }
        if ((dirtyFlags & 25) != 0) {
            policeSirenButton.setSelected(widgetPoliceSiren);
        }
        if ((dirtyFlags & 26) != 0) {
            alarmSirenButton.setSelected(widgetAlarmSiren);
        }
        if ((dirtyFlags & 28) != 0) {
            dogBarkingButton.setSelected(widgetDogBarking);
        }
    }

    // Dispatches clicks by the id each PositionClickListener was created with
    @Override
    public final void onItemClick(int data) {
        // Each case ignores the click when no view model is set; otherwise it passes a fixed audio
        // name to setAlarmAudio, with the cancel button sending "Cancel".
        boolean viewModelNonNull = false;
        LiveAlarmViewModel widget;
        switch (data) {
            case 1:
                widget = this.viewModel;
                if (widget != null) {
                    viewModelNonNull = true;
                }
                if (viewModelNonNull) {
                    widget.setAlarmAudio("Police-Siren");
                    return;
                }
                return;
            case 2:
                widget = this.viewModel;
                if (widget != null) {
                    viewModelNonNull = true;
                }
                if (viewModelNonNull) {
                    widget.setAlarmAudio("Alarm-Siren");
                    return;
                }
                return;
            case 3:
                widget = this.viewModel;
                if (widget != null) {
                    viewModelNonNull = true;
                }
                if (viewModelNonNull) {
                    widget.setAlarmAudio("Dog-Barking");
                    return;
                }
                return;
            case 4:
                widget = this.viewModel;
                if (widget != null) {
                    viewModelNonNull = true;
                }
                if (viewModelNonNull) {
                    widget.setAlarmAudio("Cancel");
                    return;
                }
                return;
            default:
                return;
        }
    }
}
