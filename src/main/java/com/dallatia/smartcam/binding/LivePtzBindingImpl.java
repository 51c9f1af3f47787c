/*
 * Binds the live PTZ panel's home, three preset and setting buttons and its title to the
 * PtzControlModel held by a LiveViewModel, and turns their clicks into preset calls or a posted
 * event. State changes arrive through onFieldChange or setViewModel, which set bits in dirtyFlags
 * and request a rebind. executeBindings then takes and clears those bits under the object lock,
 * re-reads and re-registers only the observables whose bit is set, and pushes the values into the
 * views. Clicks go through PositionClickListener instances that call onItemClick with a fixed id
 * per button.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.live.LiveViewModel;
import com.dallatia.smartcam.ui.live.ValueHolder;
import com.dallatia.smartcam.ui.live.ptz.PtzControlModel;

import org.greenrobot.eventbus.EventBus;

public final class LivePtzBindingImpl extends LivePtzBinding implements PositionClickListener.PositionCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    /**
     * The click listeners are built once in the constructor and attached only during a full rebind
     * (bit 2048), since they never change afterwards.
     */
    @Nullable
    private final View.OnClickListener homeClickListener;
    // Pending dirty bits; executeBindings() consumes and clears them
    private long dirtyFlags = -1;
    @Nullable
    private final View.OnClickListener preset1ClickListener;
    @Nullable
    private final View.OnClickListener preset2ClickListener;
    @Nullable
    private final View.OnClickListener preset3ClickListener;
    @Nullable
    private final View.OnClickListener settingClickListener;

    public LivePtzBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns seven views in a fixed order: 0 root
        // layout, 1 setting button, 2 title, 3 home, and 4 to 6 for presets 1 to 3, matching the
        // casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private LivePtzBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (RSImageButton) bindings[3], (RSImageButton) bindings[4], (RSImageButton) bindings[5], (RSImageButton) bindings[6], (ImageButton) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[2]);
        // Clears the tags mapBindings used to locate each view, then tags the root so this binding
        // can be found from it.
        this.homeButton.setTag(null);
        this.preset1Button.setTag(null);
        this.preset2Button.setTag(null);
        this.preset3Button.setTag(null);
        this.settingButton.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // The ids passed here are the cases onItemClick switches on: 1 setting, 2 home, and 3 to 5
        // for presets 1 to 3.
        this.preset3ClickListener = new PositionClickListener(this, 5);
        this.preset1ClickListener = new PositionClickListener(this, 3);
        this.homeClickListener = new PositionClickListener(this, 2);
        this.preset2ClickListener = new PositionClickListener(this, 4);
        this.settingClickListener = new PositionClickListener(this, 1);
        // Starts with a full rebind so the first executeBindings fills every view and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 2048 alone is enough: every mask tested in
            // executeBindings includes it, so every branch runs.
            this.dirtyFlags = 2048;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, whether it comes from an observable change, a new
            // view model or a full rebind.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 11, the view model, is handled; any other id leaves state untouched and
        // reports false.
        if (11 == variableId) {
            setViewModel((LiveViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable LiveViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1024 is in every mask of the form 3072 plus one bit, so replacing the view model
            // re-reads all ten observables from the new model and moves their registrations to it.
            this.dirtyFlags |= 1024;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot an observable was registered under in executeBindings, and slot
        // n marks bit 1 shifted left by n; for example, slot 6 (presetOneSelected) sets 64. An
        // unknown slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0:
                return onChangePreset2Enabled(fieldId);
            case 1:
                return onChangePreset2Selected(fieldId);
            case 2:
                return onChangeTitle(fieldId);
            case 3:
                return onChangeSettingEnabled(fieldId);
            case 4:
                return onChangePreset3Enabled(fieldId);
            case 5:
                return onChangePreset1Selected(fieldId);
            case 6:
                return onChangeHomeSelected(fieldId);
            case 7:
                return onChangeHomeEnabled(fieldId);
            case 8:
                return onChangePreset1Enabled(fieldId);
            case 9:
                return onChangePreset3Selected(fieldId);
            default:
                return false;
        }
    }

    private boolean onChangePreset2Enabled(int fieldId) {
        // Only fieldId 0 marks the bit; any other field id returns false and causes no rebind. The
        // nine handlers below follow the same pattern, each with its own bit.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangePreset2Selected(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeTitle(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeSettingEnabled(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangePreset3Enabled(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangePreset1Selected(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeHomeSelected(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeHomeEnabled(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        return true;
    }

    private boolean onChangePreset1Enabled(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        return true;
    }

    private boolean onChangePreset3Selected(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 512;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock means a change that arrives while binding is
            // running sets a fresh bit and gets its own pass rather than being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveViewModel liveViewModel = this.viewModel;
        // These defaults are what the views receive when the view model or its ptzControl is null:
        // buttons disabled with their invalid drawable, nothing selected and a null title.
        Drawable preset2Drawable = null;
        boolean preset1Selected = false;
        boolean widgetSettingEnabled = false;
        String title = null;
        boolean preset3Selected = false;
        boolean widgetPreset3Enabled = false;
        Drawable preset3Drawable = null;
        Drawable homeDrawable = null;
        boolean widgetPreset2Selected = false;
        boolean preset2Enabled = false;
        boolean preset1Enabled = false;
        Drawable preset1Drawable = null;
        boolean homeSelected = false;
        boolean homeEnabled = false;
        Drawable settingDrawable = null;
        ObservableBoolean widgetState;
        ObservableField widgetTitle;
        // 4095 covers bits 1 through 2048, so any pending change enters the read phase; the widget
        // is fetched on each pass because the view model may have been replaced.
        if ((4095 & dirtyFlags) != 0) {
            PtzControlModel widget = null;
            if (liveViewModel != null) {
                widget = liveViewModel.ptzControl;
            }
            // 3073 is 1 + 1024 + 2048, so preset 2 is redrawn when upEnabled changes, the view
            // model is replaced, or on a full rebind. Each later mask adds its own bit to the same
            // 3072.
            if ((3073 & dirtyFlags) != 0) {
                // Worked case: upEnabled becomes true, so slot 0 sets bit 1 and 3073 & 1 is
                // nonzero; this branch reads true and picks selector_preset_2_white, while masks
                // like 3074 & 1 are zero and those slots are skipped.
                widgetState = widget != null ? widget.upEnabled : null;
                // Ties slot 0 to the observable that is current now, so after a view model swap
                // the old model's upEnabled no longer drives this button.
                updateRegistration(0, widgetState);
                if (widgetState != null) {
                    preset2Enabled = widgetState.get();
                }
                if ((dirtyFlags & 3073) != 0) {
                    if (preset2Enabled) {
                        dirtyFlags |= 2097152;
                    } else {
                        dirtyFlags |= 1048576;
                    }
                }
                // The drawable follows the enabled flag: the preset 2 selector when enabled, the
                // invalid icon otherwise.
                preset2Drawable = getDrawableFromResource(this.preset2Button, preset2Enabled ? R.drawable.selector_preset_2_white : R.drawable.ic_preset_invalid_02);
            }
            if ((3074 & dirtyFlags) != 0) {
                // Preset 2's selected state is read from presetThreeSelected under slot 1.
                widgetState = widget != null ? widget.presetThreeSelected : null;
                updateRegistration(1, widgetState);
                if (widgetState != null) {
                    widgetPreset2Selected = widgetState.get();
                }
            }
            if ((3076 & dirtyFlags) != 0) {
                // presetName drives the title, and onItemClick writes to it, so that write comes
                // back through slot 2 as bit 4.
                widgetTitle = widget != null ? widget.presetName : null;
                updateRegistration(2, widgetTitle);
                if (widgetTitle != null) {
                    title = (String) widgetTitle.get();
                }
            }
            if ((3080 & dirtyFlags) != 0) {
                // The setting button's drawable and enabled state both come from widget.enabled.
                widgetState = widget != null ? widget.enabled : null;
                updateRegistration(3, widgetState);
                if (widgetState != null) {
                    widgetSettingEnabled = widgetState.get();
                }
                if ((dirtyFlags & 3080) != 0) {
                    if (widgetSettingEnabled) {
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
                settingDrawable = getDrawableFromResource(this.settingButton, widgetSettingEnabled ? R.drawable.ic_preset_setting_white : R.drawable.ic_preset_setting_invalid);
            }
            if ((3088 & dirtyFlags) != 0) {
                // Preset 3's drawable and enabled state come from leftEnabled.
                widgetState = widget != null ? widget.leftEnabled : null;
                updateRegistration(4, widgetState);
                if (widgetState != null) {
                    widgetPreset3Enabled = widgetState.get();
                }
                if ((dirtyFlags & 3088) != 0) {
                    if (widgetPreset3Enabled) {
                        dirtyFlags |= 524288;
                    } else {
                        dirtyFlags |= 262144;
                    }
                }
                preset3Drawable = getDrawableFromResource(this.preset3Button, widgetPreset3Enabled ? R.drawable.selector_preset_3_white : R.drawable.ic_preset_invalid_03);
            }
            if ((3104 & dirtyFlags) != 0) {
                // Preset 1's selected state comes from presetTwoSelected.
                widgetState = widget != null ? widget.presetTwoSelected : null;
                updateRegistration(5, widgetState);
                if (widgetState != null) {
                    preset1Selected = widgetState.get();
                }
            }
            if ((3136 & dirtyFlags) != 0) {
                // Home's selected state comes from presetOneSelected.
                widgetState = widget != null ? widget.presetOneSelected : null;
                updateRegistration(6, widgetState);
                if (widgetState != null) {
                    homeSelected = widgetState.get();
                }
            }
            if ((3200 & dirtyFlags) != 0) {
                // Home's drawable and enabled state come from widget.editable.
                widgetState = widget != null ? widget.editable : null;
                updateRegistration(7, widgetState);
                if (widgetState != null) {
                    homeEnabled = widgetState.get();
                }
                if ((dirtyFlags & 3200) != 0) {
                    if (homeEnabled) {
                        dirtyFlags |= 32768;
                    } else {
                        dirtyFlags |= 16384;
                    }
                }
                homeDrawable = getDrawableFromResource(this.homeButton, homeEnabled ? R.drawable.selector_preset_home_white : R.drawable.ic_ptz_home_invalid);
            }
            if ((3328 & dirtyFlags) != 0) {
                // Preset 1's drawable and enabled state come from downEnabled.
                widgetState = widget != null ? widget.downEnabled : null;
                updateRegistration(8, widgetState);
                if (widgetState != null) {
                    preset1Enabled = widgetState.get();
                }
                if ((dirtyFlags & 3328) != 0) {
                    if (preset1Enabled) {
                        dirtyFlags |= 131072;
                    } else {
                        dirtyFlags |= 65536;
                    }
                }
                preset1Drawable = getDrawableFromResource(this.preset1Button, preset1Enabled ? R.drawable.selector_preset_1_white : R.drawable.ic_preset_invalid_01);
            }
            if ((3584 & dirtyFlags) != 0) {
                // Preset 3's selected state comes from presetFourSelected.
                widgetState = widget != null ? widget.presetFourSelected : null;
                updateRegistration(9, widgetState);
                if (widgetState != null) {
                    preset3Selected = widgetState.get();
                }
            }
        }
        // The write phase tests the same masks as the read phase, so a view is touched only when
        // its value was recomputed above; otherwise the default false or null would overwrite a
        // current value.
        if ((3200 & dirtyFlags) != 0) {
            this.homeButton.setImageResource(homeDrawable);
            this.homeButton.setEnabled(homeEnabled);
        }
        if ((2048 & dirtyFlags) != 0) {
            // A view model swap (bit 1024) does not reattach the listeners, and none is needed,
            // because they call back into this binding and read viewModel at click time.
            this.homeButton.setOnClickListener(this.homeClickListener);
            this.preset1Button.setOnClickListener(this.preset1ClickListener);
            this.preset2Button.setOnClickListener(this.preset2ClickListener);
            this.preset3Button.setOnClickListener(this.preset3ClickListener);
            this.settingButton.setOnClickListener(this.settingClickListener);
        }
        if ((3136 & dirtyFlags) != 0) {
            this.homeButton.setSelected(homeSelected);
        }
        if ((3328 & dirtyFlags) != 0) {
            this.preset1Button.setImageResource(preset1Drawable);
            this.preset1Button.setEnabled(preset1Enabled);
        }
        if ((3104 & dirtyFlags) != 0) {
            this.preset1Button.setSelected(preset1Selected);
        }
        if ((3073 & dirtyFlags) != 0) {
            this.preset2Button.setImageResource(preset2Drawable);
            this.preset2Button.setEnabled(preset2Enabled);
        }
        if ((3074 & dirtyFlags) != 0) {
            this.preset2Button.setSelected(widgetPreset2Selected);
        }
        if ((3088 & dirtyFlags) != 0) {
            this.preset3Button.setImageResource(preset3Drawable);
            this.preset3Button.setEnabled(widgetPreset3Enabled);
        }
        if ((3584 & dirtyFlags) != 0) {
            this.preset3Button.setSelected(preset3Selected);
        }
        if ((3080 & dirtyFlags) != 0) {
            this.settingButton.setImageDrawable(settingDrawable);
            this.settingButton.setEnabled(widgetSettingEnabled);
        }
        if ((3076 & dirtyFlags) != 0) {
            // TextViewBindingAdapter.setText skips the write when the text already matches what is
            // shown.
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }

    // Dispatches clicks by the id each PositionClickListener was created with
    @Override
    public final void onItemClick(int data) {
        // Each case reads viewModel and ptzControl at click time and does nothing if either is
        // null, so a click before setViewModel is ignored.
        boolean viewModelNonNull = false;
        boolean controlNonNull = false;
        LiveViewModel widget;
        PtzControlModel widget2;
        switch (data) {
            case 1:
                widget = this.viewModel;
                if (widget != null) {
                    viewModelNonNull = true;
                }
                if (viewModelNonNull) {
                    if (widget.ptzControl != null) {
                        controlNonNull = true;
                    }
                    if (controlNonNull) {
                        // The setting button does not touch the PTZ model; instead it posts a
                        // ValueHolder carrying 6 on the default EventBus.
                        EventBus.getDefault().post(new ValueHolder<>(6));
                        return;
                    }
                    return;
                }
                return;
            case 2:
                widget = this.viewModel;
                if (widget != null) {
                    viewModelNonNull = true;
                }
                if (viewModelNonNull) {
                    widget2 = widget.ptzControl;
                    if (widget2 != null) {
                        controlNonNull = true;
                    }
                    if (controlNonNull) {
                        // Home recalls preset index 0, and presets 1 to 3 recall indices 1 to 3.
                        widget2.callPreset(0);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                widget = this.viewModel;
                if (widget != null) {
                    viewModelNonNull = true;
                }
                if (viewModelNonNull) {
                    widget2 = widget.ptzControl;
                    if (widget2 != null) {
                        controlNonNull = true;
                    }
                    if (controlNonNull) {
                        widget2.callPreset(1);
                        // Setting presetName notifies slot 2, which marks bit 4 and refreshes the
                        // title on the next binding pass.
                        widget2.presetName.set(widget2.device.address.get());
                        return;
                    }
                    return;
                }
                return;
            case 4:
                widget = this.viewModel;
                if (widget != null) {
                    viewModelNonNull = true;
                }
                if (viewModelNonNull) {
                    widget2 = widget.ptzControl;
                    if (widget2 != null) {
                        controlNonNull = true;
                    }
                    if (controlNonNull) {
                        widget2.callPreset(2);
                        widget2.presetName.set(widget2.device.username.get());
                        return;
                    }
                    return;
                }
                return;
            case 5:
                widget = this.viewModel;
                if (widget != null) {
                    viewModelNonNull = true;
                }
                if (viewModelNonNull) {
                    widget2 = widget.ptzControl;
                    if (widget2 != null) {
                        controlNonNull = true;
                    }
                    if (controlNonNull) {
                        widget2.callPreset(3);
                        widget2.presetName.set(widget2.device.password.get());
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
