/*
 * Binds a notification settings screen to a NotificationSettingViewModel. The push switch's
 * checked state follows the view model's pushSwitch, and taps on the email and schedule rows and
 * toggles of the switch are sent back to the view model. setViewModel() and onFieldChange() only
 * raise bits in mDirtyFlags, and executeBindings() takes them and registers pushSwitch again under
 * local id 0. When the view model or a full rebind is pending, it also points three reusable
 * listener objects at the current view model before attaching them.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.NotificationSettingViewModel;

public final class NotificationSettingBindingImpl extends NotificationSettingBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives slots 4 to 7 to the toolbar, switch row and two icons by view id. Slots 0 to 3 (root,
     * switch, email row, schedule row) are the views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tool_bar, 4);
        sViewsWithIds.put(R.id.rl_notification_switch, 5);
        sViewsWithIds.put(R.id.iv_email_notification, 6);
        sViewsWithIds.put(R.id.iv_notification_schedule, 7);
    }
    /**
     * invalidateAll() in the constructor replaces this with the rebind bit 0x4.
     */
    private long mDirtyFlags = -1L;
    
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * One instance of each listener is kept and reused; executeBindings() creates it on first need
     * and gives it the current view model.
     */
    private LayoutClickListener layoutClickListener;
    private ScheduleClickListener scheduleClickListener;
    private CheckedChangeListener switchCheckedListener;
    
    public NotificationSettingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Eight slots: index 0 for the root and 1 to 7 for the views above.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private NotificationSettingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots go to the base class as emailIcon 6, scheduleIcon 7, emailLayout 2, scheduleLayout
        // 3, switchLayout 5, switchCompat 1 and toolBar 4.
        super(bindingComponent, view, (ImageView) bindings[6], (ImageView) bindings[7], (RelativeLayout) bindings[2], (RelativeLayout) bindings[3], (RelativeLayout) bindings[5], (SwitchCompat) bindings[1], (RSToolBar) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emailLayout.setTag(null);
        this.scheduleLayout.setTag(null);
        this.switchCompat.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    
    /**
     * Keeps only 0x4, which every mask in executeBindings() includes, so the next pass sets the checked state
     * and all three listeners again.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 4L;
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
    
    /**
     * Only id 11 sets the view model; any other id returns false.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setViewModel((com.dallatia.smartcam.ui.remotesetting.viewmodel.NotificationSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    
    @Override
    public final void setViewModel(@Nullable NotificationSettingViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 passes both masks in executeBindings(): 0x6 repoints or removes the
            // listeners, and 0x7 reads pushSwitch again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    
    /**
     * Only local id 0, the pushSwitch registration, exists, and any other id returns false. A
     * change with fieldId 0 sets 0x1, which passes 0x7 but not 0x6, so it refreshes the checked
     * state without touching the listeners.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnabled(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    // Bit 0 marks the push switch field, bit 1 the view model, bit 2 a full rebind.
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelPushSwitchGet = false;
        NotificationSettingViewModel viewModel = this.viewModel;
        ScheduleClickListener viewModelOpenScheduleSetting = null;
        LayoutClickListener viewModelOpenEmailSetup = null;
        CheckedChangeListener viewModelOnPushSwitchChanged = null;
        if ((dirtyFlags & 0x7L) != 0) {
            // With no view model, pushSwitch stays null, the id 0 registration is dropped and the
            // switch is set unchecked.
            android.databinding.ObservableBoolean viewModelPushSwitch = null;
            if (viewModel != null) {
                viewModelPushSwitch = viewModel.pushSwitch;
            }
            updateRegistration(0, viewModelPushSwitch);
            if (viewModelPushSwitch != null) {
                viewModelPushSwitchGet = viewModelPushSwitch.get();
            }
            // Runs only for a new view model or a full rebind, and only when a view model exists.
            // With a null view model all three locals stay null, so the 0x6 block below removes
            // the listeners from both rows and the switch.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                viewModelOpenScheduleSetting = this.scheduleClickListener;
                if (viewModelOpenScheduleSetting == null) {
                    viewModelOpenScheduleSetting = new ScheduleClickListener();
                    this.scheduleClickListener = viewModelOpenScheduleSetting;
                }
                viewModelOpenScheduleSetting.viewModel = viewModel;
                viewModelOpenEmailSetup = this.layoutClickListener;
                if (viewModelOpenEmailSetup == null) {
                    viewModelOpenEmailSetup = new LayoutClickListener();
                    this.layoutClickListener = viewModelOpenEmailSetup;
                }
                viewModelOpenEmailSetup.viewModel = viewModel;
                viewModelOnPushSwitchChanged = this.switchCheckedListener;
                if (viewModelOnPushSwitchChanged == null) {
                    viewModelOnPushSwitchChanged = new CheckedChangeListener();
                    this.switchCheckedListener = viewModelOnPushSwitchChanged;
                }
                viewModelOnPushSwitchChanged.viewModel = viewModel;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.emailLayout.setOnClickListener(viewModelOpenEmailSetup);
            this.scheduleLayout.setOnClickListener(viewModelOpenScheduleSetting);
            // The null third argument attaches no inverse listener, so this binding adds no
            // two-way update of pushSwitch; toggles reach the view model only through
            // onPushSwitchChanged().
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchCompat, viewModelOnPushSwitchChanged, null);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Applied after the listeners, so if pushSwitch differs from the switch,
            // CompoundButton also reports the new state to CheckedChangeListener. Example:
            // pushSwitch true checks the switch.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchCompat, viewModelPushSwitchGet);
        }
    }
    
    /**
     * Calls the view model without a null check. executeBindings() only attaches this listener after giving it a
     * non-null viewModel.
     */
    public static final class LayoutClickListener implements View.OnClickListener {
        NotificationSettingViewModel viewModel;
        @Override
        public final void onClick(View view) {
            viewModel.openEmailSetup();
        }
    }
    
    /**
     * Follows the same rule as LayoutClickListener: viewModel is set before the listener is
     * attached.
     */
    public static final class ScheduleClickListener implements View.OnClickListener {
        NotificationSettingViewModel viewModel;
        @Override
        public final void onClick(View view) {
            viewModel.openScheduleSetting();
        }
    }
    
    /**
     * Passes the switch itself and its new checked state to onPushSwitchChanged().
     */
    public static final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        NotificationSettingViewModel viewModel;
        @Override
        public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
            viewModel.onPushSwitchChanged(view, isChecked);
        }
    }
}
