/*
 * Binds a RECSettingViewModel to the record settings screen. Seven observable fields
 * (resolutionSelectable, hddState, loading, resolution, hddType, overWriteSwitch, hddSpace) feed
 * the text views, the resolution row's visibility, the overwrite switch and the toolbar's right
 * button, while four listener objects forward clicks and switch changes to model methods.
 * setViewModel sets bit 0x80, invalidateAll sets 0x100, and each field's change handler sets its
 * own low bit. executeBindings snapshots and clears those bits, reads and re-registers only the
 * fields whose bit or the model bit is set, and then writes only the matching views. The switch is
 * two-way: its checked state also flows back into overWriteSwitch.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.RECSettingViewModel;

public final class RecordSettingBindingImpl extends RecordSettingBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression get fixed slots 10 to 18 in the array
        // that mapBindings fills; slots 0 to 9 are the views mapBindings finds by tag, whose tags
        // the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_rec_schedules, 10);
        sViewsWithIds.put(R.id.tv_rec_schedules, 11);
        sViewsWithIds.put(R.id.rl_overwrite, 12);
        sViewsWithIds.put(R.id.rl_sdcard, 13);
        sViewsWithIds.put(R.id.rl_state, 14);
        sViewsWithIds.put(R.id.tv_rec_state, 15);
        sViewsWithIds.put(R.id.rl_capacity, 16);
        sViewsWithIds.put(R.id.tv_capacity, 17);
        sViewsWithIds.put(R.id.iv_select_resolution, 18);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * The overwrite switch: overWriteSwitch sets it, and user changes leave it through the
     * listeners attached in executeBindings.
     */
    @NonNull
    private final SwitchCompat mboundView3;
    /**
     * Text view that shows the resolution string.
     */
    @NonNull
    private final TextView mboundView8;
    // variables
    private HddMessageClickListener mViewModelHddMessageAndroidViewViewOnClickListener;
    private StateClickListener mViewModelStateAndroidViewViewOnClickListener;
    private SchedulesClickListener mViewModelSchedulesAndroidViewViewOnClickListener;
    private CheckedChangeListener mViewModelCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener;
    // writes the switch state back into the view model's overwrite field
    private InverseBindingListener mboundView3androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public final void onChange() {
            // The set below makes overWriteSwitch notify slot 5. That marks 0x20 and schedules a
            // rebind, which writes the same value back to the switch.
            boolean checked = mboundView3.isChecked();
            RECSettingViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<Boolean> viewModelOverwrite = viewModel.overWriteSwitch;
                // If the model or the field is null, there is nowhere to store the value, so the
                // change is dropped.
                if (viewModelOverwrite != null) {
                    viewModelOverwrite.set(checked);
                }
            }
        }
    };
    // bits 0-6: observed view model fields, 0x80: view model, 0x100: rebind all
    private long mDirtyFlags = -1L;
    public RecordSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the total number of view slots: the tagged views 0 to 9 plus the id-only views 10
        // to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private RecordSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base constructor expects at that position, so the slot
        // numbers do not run in order.
        super(bindingComponent, root
, (android.widget.TextView) bindings[9]
, (android.widget.ImageView) bindings[10]
, (TextView) bindings[5]
, (android.widget.ImageView) bindings[18]
, (android.widget.RelativeLayout) bindings[16]
, (android.widget.RelativeLayout) bindings[12]
, (android.widget.RelativeLayout) bindings[2]
, (android.widget.RelativeLayout) bindings[7]
, (android.widget.RelativeLayout) bindings[13]
, (android.widget.RelativeLayout) bindings[14]
, (com.dallatia.rsuisdk.toolbar.RSToolBar) bindings[1]
, (android.widget.TextView) bindings[17]
, (TextView) bindings[6]
, (android.widget.TextView) bindings[11]
, (android.widget.TextView) bindings[15]
, (TextView) bindings[4]
);
        // mapBindings found the tagged views by these tags; clearing them frees each view's tag.
        this.hddMessageView.setTag(null);
        this.sdcardIcon.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this. mboundView0 .setTag(null);
        this.mboundView3 = (android.support.v7.widget.SwitchCompat) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.stateView.setTag(null);
        this.resolutionView.setTag(null);
        this.toolBar.setTag(null);
        this.tvHddSpno.setTag(null);
        this.tvHddTno.setTag(null);
        setRootTag(root);
        // This sets only 0x100, which every mask in executeBindings includes, so the first pass
        // binds all views.
        invalidateAll();
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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
        // Variable id 11 is the view model; any other id is rejected with false.
        if (11 == variableId) {
            setViewModel((com.dallatia.smartcam.ui.remotesetting.viewmodel.RECSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable com.dallatia.smartcam.ui.remotesetting.viewmodel.RECSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is in every mask, so a new model re-reads all seven fields and reattaches
            // the listeners.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(11);
        // requestRebind schedules executeBindings rather than running it, so several changes made
        // before the next frame are bound in one pass.
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot in which updateRegistration registered each field in
        // executeBindings; each slot maps to one dirty bit from 0x1 to 0x40.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowResolution(fieldId);
            case 1 :
                return onChangeViewModelHddTno(fieldId);
            case 2 :
                return onChangeViewModelRightButtonEnable(fieldId);
            case 3 :
                return onChangeViewModelResolution(fieldId);
            case 4 :
                return onChangeViewModelSdcard(fieldId);
            case 5 :
                return onChangeViewModelOverwrite(fieldId);
            case 6 :
                return onChangeViewModelHddSpno(fieldId);
            default :
                return false;
        }
    }
    private boolean onChangeViewModelShowResolution(int fieldId) {
        // Field id 0 is what an ObservableField or ObservableBoolean reports when it is set;
        // returning true makes the binding schedule a rebind. Each handler below follows the same
        // pattern with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelHddTno(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelRightButtonEnable(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelResolution(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSdcard(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelOverwrite(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelHddSpno(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping in zero under the lock means a field that changes while this pass runs sets
            // a fresh bit and gets another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is copied once, so every read in this pass uses the same model even if
        // setViewModel runs meanwhile.
        RECSettingViewModel viewModel = mViewModel;
        StateClickListener stateListener;
        SchedulesClickListener schedulesListener;
        CheckedChangeListener checkedChangeListener;
        HddMessageClickListener hddMessageListener;
        int viewModelShowResolutionVisibility;
        String viewModelHddTnoGet;
        boolean viewModelRightButtonEnableGet;
        String viewModelResolutionGet;
        String viewModelSdcardGet;
        String viewModelHddSpnoGet;
        boolean viewModelOverwriteGet;

        // Mask 0x1ff is the union of the seven field bits, the model bit and the full-rebind bit;
        // if none of them is set, no view is written.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Listeners are refreshed only for a new model or a full rebind; with a null model all
            // four stay null and the views lose their listeners.
            if ((dirtyFlags & 0x180L) != 0 && viewModel != null) {
                checkedChangeListener = mViewModelCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener;
                if (checkedChangeListener == null) {
                    checkedChangeListener = new CheckedChangeListener();
                    mViewModelCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = checkedChangeListener;
                }
                // Pointing the kept listener at the current model is what lets a later
                // setViewModel redirect clicks without creating new listener objects.
                checkedChangeListener.viewModel = viewModel;
                if (viewModel == null) {
                    checkedChangeListener = null;
                }
                hddMessageListener = mViewModelHddMessageAndroidViewViewOnClickListener;
                if (hddMessageListener == null) {
                    hddMessageListener = new HddMessageClickListener();
                    mViewModelHddMessageAndroidViewViewOnClickListener = hddMessageListener;
                }
                hddMessageListener.viewModel = viewModel;
                if (viewModel == null) {
                    hddMessageListener = null;
                }
                stateListener = mViewModelStateAndroidViewViewOnClickListener;
                if (stateListener == null) {
                    stateListener = new StateClickListener();
                    mViewModelStateAndroidViewViewOnClickListener = stateListener;
                }
                stateListener.viewModel = viewModel;
                if (viewModel == null) {
                    stateListener = null;
                }
                schedulesListener = mViewModelSchedulesAndroidViewViewOnClickListener;
                if (schedulesListener == null) {
                    schedulesListener = new SchedulesClickListener();
                    mViewModelSchedulesAndroidViewViewOnClickListener = schedulesListener;
                }
                schedulesListener.viewModel = viewModel;
                if (viewModel == null) {
                    schedulesListener = null;
                }
            } else {
                hddMessageListener = null;
                checkedChangeListener = null;
                schedulesListener = null;
                stateListener = null;
            }
            // Example: setting resolutionSelectable to false sets 0x1. Because 0x1 & 0x181 is
            // nonzero, the field is read and the resolution row becomes GONE, while 0x1 & 0x180 is
            // zero, so the listeners are left as they were.
            if ((dirtyFlags & 0x181L) != 0) {
                ObservableField viewModelShowResolution;
                if (viewModel != null) {
                    viewModelShowResolution = viewModel.resolutionSelectable;
                } else {
                    viewModelShowResolution = null;
                }
                // Registering in slot 0 replaces any field from an earlier model, or removes it
                // when null, so only the current model's field can mark 0x1.
                this.updateRegistration(0, viewModelShowResolution);
                // safeUnbox makes a missing model, field or value count as false, which hides the
                // row.
                boolean viewModelShowResolutionGet = ViewDataBinding.safeUnbox(viewModelShowResolution != null ? (Boolean) viewModelShowResolution.get() : null);
                if ((dirtyFlags & 0x181L) != 0) {
                    if (viewModelShowResolutionGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                viewModelShowResolutionVisibility = viewModelShowResolutionGet ? View.VISIBLE : View.GONE;
            } else {
                // This value is used only when the mask misses, and the visibility write below is
                // skipped under the same mask, so this 0 is never applied.
                viewModelShowResolutionVisibility = 0;
            }
            // Each remaining block follows the same pattern with its own bit: read the field from
            // the current model, register it in its slot and take its value.
            if ((dirtyFlags & 0x182L) != 0) {
                ObservableField viewModelHddTno;
                if (viewModel != null) {
                    // hddState feeds tvHddTno, and further down hddSpace feeds tvHddSpno.
                    viewModelHddTno = viewModel.hddState;
                } else {
                    viewModelHddTno = null;
                }
                this.updateRegistration(1, viewModelHddTno);
                // For the String fields, a missing model or field leaves null, which the text
                // setter shows as empty text.
                if (viewModelHddTno != null) {
                    viewModelHddTnoGet = (String) viewModelHddTno.get();
                } else {
                    viewModelHddTnoGet = null;
                }
            } else {
                viewModelHddTnoGet = null;
            }
            // The toolbar's right button is enabled from the model's loading flag; a null model or
            // field gives false.
            if ((dirtyFlags & 0x184L) != 0) {
                ObservableBoolean viewModelRightButtonEnable;
                if (viewModel != null) {
                    viewModelRightButtonEnable = viewModel.loading;
                } else {
                    viewModelRightButtonEnable = null;
                }
                this.updateRegistration(2, viewModelRightButtonEnable);
                if (viewModelRightButtonEnable != null) {
                    viewModelRightButtonEnableGet = viewModelRightButtonEnable.get();
                } else {
                    viewModelRightButtonEnableGet = false;
                }
            } else {
                viewModelRightButtonEnableGet = false;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                ObservableField viewModelResolution;
                if (viewModel != null) {
                    viewModelResolution = viewModel.resolution;
                } else {
                    viewModelResolution = null;
                }
                this.updateRegistration(3, viewModelResolution);
                if (viewModelResolution != null) {
                    viewModelResolutionGet = (String) viewModelResolution.get();
                } else {
                    viewModelResolutionGet = null;
                }
            } else {
                viewModelResolutionGet = null;
            }
            // hddType is shown in sdcardIcon, which is a text view here.
            if ((dirtyFlags & 0x190L) != 0) {
                ObservableField viewModelSdcard;
                if (viewModel != null) {
                    viewModelSdcard = viewModel.hddType;
                } else {
                    viewModelSdcard = null;
                }
                this.updateRegistration(4, viewModelSdcard);
                if (viewModelSdcard != null) {
                    viewModelSdcardGet = (String) viewModelSdcard.get();
                } else {
                    viewModelSdcardGet = null;
                }
            } else {
                viewModelSdcardGet = null;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                ObservableField viewModelOverwrite;
                if (viewModel != null) {
                    viewModelOverwrite = viewModel.overWriteSwitch;
                } else {
                    viewModelOverwrite = null;
                }
                this.updateRegistration(5, viewModelOverwrite);
                // A missing model, field or value gives false, so the switch is unchecked.
                viewModelOverwriteGet = ViewDataBinding.safeUnbox(viewModelOverwrite != null ? (Boolean) viewModelOverwrite.get() : null);
            } else {
                viewModelOverwriteGet = false;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                ObservableField viewModelHddSpno;
                if (viewModel != null) {
                    viewModelHddSpno = viewModel.hddSpace;
                } else {
                    viewModelHddSpno = null;
                }
                this.updateRegistration(6, viewModelHddSpno);
                if (viewModelHddSpno != null) {
                    viewModelHddSpnoGet = (String) viewModelHddSpno.get();
                } else {
                    viewModelHddSpnoGet = null;
                }
            } else {
                viewModelHddSpnoGet = null;
            }
        } else {
            // Nothing is dirty, so every value here is a default that the view writes below will
            // not use.
            viewModelOverwriteGet = false;
            viewModelHddSpnoGet = null;
            hddMessageListener = null;
            viewModelRightButtonEnableGet = false;
            checkedChangeListener = null;
            viewModelShowResolutionVisibility = 0;
            viewModelHddTnoGet = null;
            schedulesListener = null;
            viewModelResolutionGet = null;
            viewModelSdcardGet = null;
            stateListener = null;
        }

        // Listener views are touched only for a new model or a full rebind, since field changes
        // cannot alter them.
        if ((dirtyFlags & 0x180L) != 0) {
                this.hddMessageView.setOnClickListener(hddMessageListener);
                // setListeners attaches checkedChangeListener and the inverse listener together,
                // so a user toggle both calls the model's onOverwriteChecked and stores the new
                // state in overWriteSwitch.
                CompoundButtonBindingAdapter.setListeners(this. mboundView3 , checkedChangeListener, mboundView3androidCheckedAttrChanged);
                this.stateView.setOnClickListener(stateListener);
                // resolutionView gets the SchedulesClickListener, which opens the resolution
                // dialog.
                this.resolutionView.setOnClickListener(schedulesListener);
        }
        if ((dirtyFlags & 0x190L) != 0) {
                TextViewBindingAdapter.setText(this.sdcardIcon, viewModelSdcardGet);
        }
        // This is written on a new model, a full rebind or an overwrite change (0x20); the inverse
        // listener's write sets that same bit.
        if ((dirtyFlags & 0x1a0L) != 0) {
                CompoundButtonBindingAdapter.setChecked(this. mboundView3 , viewModelOverwriteGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView8, viewModelResolutionGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {
                this.resolutionView.setVisibility(viewModelShowResolutionVisibility);
        }
        if ((dirtyFlags & 0x184L) != 0) {
                this.toolBar.setRightButtonEnable(viewModelRightButtonEnableGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
                TextViewBindingAdapter.setText(this.tvHddSpno, viewModelHddSpnoGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {
                TextViewBindingAdapter.setText(this.tvHddTno, viewModelHddTnoGet);
        }
    }
    // Listener Stub Implementations
    public static final class SchedulesClickListener implements View.OnClickListener {
        /**
         * executeBindings sets this right before the listener is attached, and only when the model
         * is non-null, so onClick can call the model without a check.
         */
        RECSettingViewModel viewModel;

        @Override
        public final void onClick(View arg0) {
            // Opens the resolution dialog when resolutionView is clicked.
            viewModel.showResolutionDialog();
        }
    }
    public static final class StateClickListener implements View.OnClickListener {
        RECSettingViewModel viewModel;

        @Override
        public final void onClick(View arg0) {
            // Attached to stateView; opens the record schedule.
            viewModel.openRecordSchedule();
        }
    }
    public static final class HddMessageClickListener implements View.OnClickListener {
        RECSettingViewModel viewModel;

        @Override
        public final void onClick(View arg0) {
            // Attached to hddMessageView; passes the HDD message string resource to the format
            // dialog.
            viewModel.showFormatDialog(R.string.IDS_REMOTE_SETTING_HDD_MESSAGE);
        }
    }
    public static final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        RECSettingViewModel viewModel;

        @Override
        public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            // Forwards both the switch and its new checked state; the inverse listener stores the
            // state separately.
            viewModel.onOverwriteChecked(arg0, arg1);
        }
    }

}
