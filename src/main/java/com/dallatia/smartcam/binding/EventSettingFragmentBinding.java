/*
 * Keeps the event settings screen and an EventSettingViewModel in step in both directions. Each
 * observable field of the view model reports changes through onFieldChange, which sets one bit in
 * dirtyFlags. setViewModel and invalidateAll set the higher bits. executeBindings takes and clears
 * those bits under the lock, then pushes only the affected values into the two seek bars, four
 * switches, rows, separators and toolbar. Toggles flow back through four inverse callbacks that
 * write a switch's state into a view model field, and through listener objects that forward clicks
 * and check changes to view model methods using the reference executeBindings gives them.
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
import android.widget.RelativeLayout;

import com.dallatia.rsuisdk.indicatorSeekBar.IndicatorSeekBar;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.EventSettingViewModel;

/**
 * Binds an EventSettingViewModel to the event settings views. Changes are recorded as bits in
 * dirtyFlags, and executeBindings() later applies only the views whose bits are set.
 */
public final class EventSettingFragmentBinding extends EventSettingBinding {

    /**
     * No included layouts, so mapBindings gets null for that argument.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views that carry an id but no binding tag, mapped to the array slot mapBindings should put
     * them in.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These fill slots 17 and 18 of the 19-slot array, which the private constructor passes to
        // the base class as bindings[17] and bindings[18]; they get no setTag(null) because they
        // were found by id.
        sViewsWithIds.put(R.id.rl_motion_detection, 17);
        sViewsWithIds.put(R.id.rl_audio_detection, 18);
    }

    /**
     * The four listener fields and clickListener start null, are created on the first
     * executeBindings pass that has a view model, and are reused afterwards with only their
     * viewModel reference replaced.
     */
    private MotionSwitchListener motionListener;
    private RecordSwitchListener recordListener;
    private AlarmSwitchListener alarmListener;
    private AudioSwitchListener audioListener;
    /**
     * Slot 0 of the mapped array, the layout root.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final SwitchCompat motionSwitch;
    @NonNull
    private final SwitchCompat audioSwitch;
    @NonNull
    private final View motionSeparator;
    @NonNull
    private final View audioSeparator;
    @NonNull
    private final View recordSeparator;
    @NonNull
    private final View alarmSeparator;
    @NonNull
    private final SwitchCompat recordSwitch;
    @NonNull
    private final SwitchCompat alarmSwitch;
    private ClickListener clickListener;
    /**
     * Reads motionSwitch and writes the result into audioLinkAlarm. With no view model or a null
     * field the toggle is dropped. The write fires slot 9 in onFieldChange, and the next rebind
     * leaves the switch alone because its state already matches.
     */
    private android.databinding.InverseBindingListener motionSwitchCallback = new android.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            boolean loaded = motionSwitch.isChecked();

            EventSettingViewModel viewModel = EventSettingFragmentBinding.this.viewModel;
            if (viewModel != null) {
                android.databinding.ObservableBoolean loading = viewModel.audioLinkAlarm;
                if (loading != null) {
                    loading.set(loaded);
                }
            }
        }
    };
    /**
     * Reads audioSwitch into humanDetection, which in turn marks bit 0x20 through slot 5.
     */
    private android.databinding.InverseBindingListener audioSwitchCallback = new android.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            boolean loaded = audioSwitch.isChecked();

            EventSettingViewModel viewModel = EventSettingFragmentBinding.this.viewModel;
            if (viewModel != null) {
                android.databinding.ObservableBoolean loading = viewModel.humanDetection;
                if (loading != null) {
                    loading.set(loaded);
                }
            }
        }
    };
    /**
     * Reads recordSwitch into motionDetection. The resulting bit 0x8 re-evaluates the
     * motion-dependent separators and the ftp and push rows.
     */
    private android.databinding.InverseBindingListener recordSwitchCallback = new android.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            boolean loaded = recordSwitch.isChecked();

            EventSettingViewModel viewModel = EventSettingFragmentBinding.this.viewModel;
            if (viewModel != null) {
                android.databinding.ObservableBoolean loading = viewModel.motionDetection;
                if (loading != null) {
                    loading.set(loaded);
                }
            }
        }
    };
    /**
     * Reads alarmSwitch into audioDetection. Bit 0x100 then drives the alarm row, both audio
     * separators and, with online, the interval row.
     */
    private android.databinding.InverseBindingListener alarmSwitchCallback = new android.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            boolean loaded = alarmSwitch.isChecked();

            EventSettingViewModel viewModel = EventSettingFragmentBinding.this.viewModel;
            if (viewModel != null) {
                android.databinding.ObservableBoolean loading = viewModel.audioDetection;
                if (loading != null) {
                    loading.set(loaded);
                }
            }
        }
    };

    // Bits 0x1-0x200 mark the view model's observable fields, 0x400 the view model itself, 0x800 a full rebind.
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks the root view into a 19-element array indexed by binding slot, and the
     * private constructor unpacks it.
     */
    public EventSettingFragmentBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private EventSettingFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives the seek bars, rows and toolbar from their fixed slots; this
        // class keeps the root, switches and separators itself.
        super(bindingComponent, root, (IndicatorSeekBar) bindings[8],
                (IndicatorSeekBar) bindings[4],
                (RelativeLayout) bindings[9],
                (RelativeLayout) bindings[18],
                (RelativeLayout) bindings[7],
                (RelativeLayout) bindings[11],
                (RelativeLayout) bindings[17],
                (RelativeLayout) bindings[3],
                (RelativeLayout) bindings[5],
                (RSToolBar) bindings[1]);

        // Clears the tag each view carried so mapBindings could find it, leaving the tag free for
        // other uses.
        this.startSeekBar.setTag(null);
        this.endSeekBar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.motionSwitch = (SwitchCompat) bindings[10];
        this.motionSwitch.setTag(null);
        this.audioSwitch = (SwitchCompat) bindings[12];
        this.audioSwitch.setTag(null);
        this.motionSeparator = (View) bindings[13];
        this.motionSeparator.setTag(null);
        this.audioSeparator = (View) bindings[14];
        this.audioSeparator.setTag(null);
        this.recordSeparator = (View) bindings[15];
        this.recordSeparator.setTag(null);
        this.alarmSeparator = (View) bindings[16];
        this.alarmSeparator.setTag(null);
        this.recordSwitch = (SwitchCompat) bindings[2];
        this.recordSwitch.setTag(null);
        this.alarmSwitch = (SwitchCompat) bindings[6];
        this.alarmSwitch.setTag(null);
        this.intervalRow.setTag(null);
        this.alarmRow.setTag(null);
        this.sirenRow.setTag(null);
        this.ftpRow.setTag(null);
        this.pushRow.setTag(null);
        this.toolBar.setTag(null);

        // The constructor ends with invalidateAll(). That step replaces the initial -1 in dirtyFlags with the
        // full-rebind bit only.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // Every write to dirtyFlags and the snapshot in executeBindings use this same lock. A bit
        // set during a rebind is therefore either taken by that pass or kept for the next one.
        synchronized (this) {
            // This is a plain assignment, not an OR, because 0x800 alone already reaches every
            // view. Every mask tested in executeBindings() includes 0x800, so any pending bits would be
            // redundant.
            dirtyFlags = 0x800L;
        }
        // Called outside the lock; the base class decides when executeBindings actually runs.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts, so this stays true from construction until the first executeBindings
            // pass clears the flags.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells the caller this binding has no variable with that id. A null view
        // model is accepted, but a non-null object of another type fails the cast.
        boolean variableSet = true;
        // 11 is the id of the viewModel variable
        if (11 == variableId) {
            setViewModel((EventSettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable EventSettingViewModel viewModel) {
        // Bit 0x400 sits in most masks in executeBindings. Setting it re-registers the observed
        // fields against the new view model and rewires every listener.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x400L;
        }
        // Tells observers of this binding that its variable 11 changed.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n is the first argument passed to updateRegistration(n, ...) in executeBindings(), and a change in slot n sets bit
        // 1 << n. For example, slot 0 (motionSensitivityRange) sets 0x1 and slot 9
        // (audioLinkAlarm) sets 0x200. Unknown slots return false.
        switch (localFieldId) {
            // A true result reports that the change was recorded, which lets the base class
            // request a rebind.
            case 0:
                return onChangeViewModelField0(fieldId);
            case 1:
                return onChangeViewModelField1(fieldId);
            case 2:
                return onChangeViewModelField2(fieldId);
            case 3:
                return onChangeViewModelField3(fieldId);
            case 4:
                return onChangeViewModelField4(fieldId);
            case 5:
                return onChangeViewModelField5(fieldId);
            case 6:
                return onChangeViewModelField6(fieldId);
            case 7:
                return onChangeViewModelField7(fieldId);
            case 8:
                return onChangeViewModelField8(fieldId);
            case 9:
                return onChangeViewModelField9(fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0, the id an observable field reports for a change of its whole value, sets
     * the bit; other ids return false and leave the flags alone.
     */
    private boolean onChangeViewModelField0(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1 is loading; bit 0x2 reaches only the toolbar's right button.
     */
    private boolean onChangeViewModelField1(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2 is online; bit 0x4 falls inside mask 0xd04, so it reruns the interval row decision.
     */
    private boolean onChangeViewModelField2(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 3 is motionDetection; bit 0x8 drives recordSwitch and the motion-dependent
     * visibilities.
     */
    private boolean onChangeViewModelField3(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 4 is audioSensitivityRange; bit 0x10 resets the max and tick count of startSeekBar.
     */
    private boolean onChangeViewModelField4(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 5 is humanDetection; bit 0x20 sets the checked state of audioSwitch.
     */
    private boolean onChangeViewModelField5(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 6 is motionSensitivity; bit 0x40 sets the progress of endSeekBar.
     */
    private boolean onChangeViewModelField6(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 7 is audioSensitivity; bit 0x80 sets the progress of startSeekBar.
     */
    private boolean onChangeViewModelField7(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 8 is audioDetection; bit 0x100 drives alarmSwitch, the alarm row and the interval row.
     */
    private boolean onChangeViewModelField8(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 9 is audioLinkAlarm; bit 0x200 sets the checked state of motionSwitch.
     */
    private boolean onChangeViewModelField9(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and the reset happen together under the lock. Bits raised while the
            // views are being updated stay in the field for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once so the whole pass works against one view model even if setViewModel runs
        // meanwhile.
        EventSettingViewModel viewModel = this.viewModel;
        long rebindFlags = dirtyFlags & 0x800L;
        int sirenRowVisibility;
        // Only a full rebind reevaluates the siren row, so a later policy change shows up only
        // after invalidateAll.
        if (rebindFlags != 0L) {
            com.dallatia.smartcam.c.policy.PrivacyPolicyBase projectFilter = com.dallatia.smartcam.c.policy.PolicyHolder.policy;
            boolean forceRecord;
            // A null policy counts as the feature being off, so the siren row is hidden.
            if (projectFilter != null) {
                forceRecord = projectFilter.isExtraFeatureEnabled();
            } else {
                forceRecord = false;
            }
            if (rebindFlags != 0L) {
                if (forceRecord) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if (forceRecord) {
                sirenRowVisibility = View.VISIBLE;
            } else {
                sirenRowVisibility = View.GONE;
            }
        } else {
            // This value is never applied: the siren row setter below runs only under the same
            // 0x800 bit.
            sirenRowVisibility = 0;
        }
        ClickListener viewModelOpenMotionZone;
        MotionSwitchListener viewModelOnMotionDetectionChecked;
        RecordSwitchListener viewModelOnAudioLinkAlarmChecked;
        AlarmSwitchListener viewModelOnHumanDetectionChecked;
        AudioSwitchListener viewModelOnAudioDetectionChecked;
        int viewModelMotionSensitivityRangeMax;
        int viewModelAudioSensitivityRangeMax;
        boolean viewModelAudioDetectionGet;
        boolean viewModelLoadingGet;
        int motionDetectionVisibility;
        boolean viewModelHumanDetectionGet;
        int viewModelMotionSensitivityProgress;
        boolean viewModelAudioLinkAlarmGet;
        int viewModelAudioSensitivityProgress;
        boolean viewModelMotionDetectionGet;
        int audioDetectionVisibility;
        // The snapshot only ever holds bits up to 0x800. This test is false only when it is zero,
        // and then every view setter below is skipped too.
        if ((dirtyFlags & 0xfffL) != 0L) {
            // Listeners change only with the view model or a full rebind. With a null view model
            // all five become null, so pushRow loses its click listener and the switches keep only
            // their inverse callbacks.
            if ((dirtyFlags & 0xc00L) != 0L && viewModel != null) {
                viewModelOpenMotionZone = (clickListener == null) ? (clickListener = new ClickListener()) : clickListener;
                viewModelOpenMotionZone.viewModel = viewModel;

                viewModelOnMotionDetectionChecked = (motionListener == null) ? (motionListener = new MotionSwitchListener()) : motionListener;
                viewModelOnMotionDetectionChecked.viewModel = viewModel;

                viewModelOnAudioLinkAlarmChecked = (recordListener == null) ? (recordListener = new RecordSwitchListener()) : recordListener;
                viewModelOnAudioLinkAlarmChecked.viewModel = viewModel;

                viewModelOnHumanDetectionChecked = (alarmListener == null) ? (alarmListener = new AlarmSwitchListener()) : alarmListener;
                viewModelOnHumanDetectionChecked.viewModel = viewModel;

                viewModelOnAudioDetectionChecked = (audioListener == null) ? (audioListener = new AudioSwitchListener()) : audioListener;
                viewModelOnAudioDetectionChecked.viewModel = viewModel;
            } else {
                viewModelOnMotionDetectionChecked = null;
                viewModelOnAudioLinkAlarmChecked = null;
                viewModelOnHumanDetectionChecked = null;
                viewModelOpenMotionZone = null;
                viewModelOnAudioDetectionChecked = null;
            }
            // Each field block follows one pattern: on its own bit or 0xc00, it re-registers its
            // slot against the current field so later changes reach onFieldChange, then reads the
            // value. A null view model or field gives 0 or false.
            if ((dirtyFlags & 0xc01L) != 0L) {
                android.databinding.ObservableInt viewModelMotionSensitivityRange;
                if (viewModel != null) {
                    viewModelMotionSensitivityRange = viewModel.motionSensitivityRange;
                } else {
                    viewModelMotionSensitivityRange = null;
                }
                updateRegistration(0, viewModelMotionSensitivityRange);
                if (viewModelMotionSensitivityRange != null) {
                    viewModelMotionSensitivityRangeMax = viewModelMotionSensitivityRange.get();
                } else {
                    viewModelMotionSensitivityRangeMax = 0;
                }
            } else {
                viewModelMotionSensitivityRangeMax = 0;
            }
            if ((dirtyFlags & 0xc02L) != 0L) {
                android.databinding.ObservableBoolean viewModelLoading;
                if (viewModel != null) {
                    viewModelLoading = viewModel.loading;
                } else {
                    viewModelLoading = null;
                }
                updateRegistration(1, viewModelLoading);
                if (viewModelLoading != null) {
                    viewModelLoadingGet = viewModelLoading.get();
                } else {
                    viewModelLoadingGet = false;
                }
            } else {
                viewModelLoadingGet = false;
            }
            // Example: motionDetection false gives GONE, which later hides both motion separators,
            // ftpRow and pushRow.
            long motionDetectionFlags = dirtyFlags & 0xc08L;
            if (motionDetectionFlags != 0L) {
                android.databinding.ObservableBoolean viewModelMotionDetection;
                if (viewModel != null) {
                    viewModelMotionDetection = viewModel.motionDetection;
                } else {
                    viewModelMotionDetection = null;
                }
                updateRegistration(3, viewModelMotionDetection);
                if (viewModelMotionDetection != null) {
                    viewModelMotionDetectionGet = viewModelMotionDetection.get();
                } else {
                    viewModelMotionDetectionGet = false;
                }
                if (motionDetectionFlags != 0L) {
                    if (viewModelMotionDetectionGet) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if (viewModelMotionDetectionGet) {
                    motionDetectionVisibility = View.VISIBLE;
                } else {
                    motionDetectionVisibility = View.GONE;
                }
            } else {
                motionDetectionVisibility = 0;
                viewModelMotionDetectionGet = false;
            }
            if ((dirtyFlags & 0xc10L) != 0L) {
                android.databinding.ObservableInt viewModelAudioSensitivityRange;
                if (viewModel != null) {
                    viewModelAudioSensitivityRange = viewModel.audioSensitivityRange;
                } else {
                    viewModelAudioSensitivityRange = null;
                }
                updateRegistration(4, viewModelAudioSensitivityRange);
                if (viewModelAudioSensitivityRange != null) {
                    viewModelAudioSensitivityRangeMax = viewModelAudioSensitivityRange.get();
                } else {
                    viewModelAudioSensitivityRangeMax = 0;
                }
            } else {
                viewModelAudioSensitivityRangeMax = 0;
            }
            if ((dirtyFlags & 0xc20L) != 0L) {
                android.databinding.ObservableBoolean viewModelHumanDetection;
                if (viewModel != null) {
                    viewModelHumanDetection = viewModel.humanDetection;
                } else {
                    viewModelHumanDetection = null;
                }
                updateRegistration(5, viewModelHumanDetection);
                if (viewModelHumanDetection != null) {
                    viewModelHumanDetectionGet = viewModelHumanDetection.get();
                } else {
                    viewModelHumanDetectionGet = false;
                }
            } else {
                viewModelHumanDetectionGet = false;
            }
            if ((dirtyFlags & 0xc40L) != 0L) {
                android.databinding.ObservableInt viewModelMotionSensitivity;
                if (viewModel != null) {
                    viewModelMotionSensitivity = viewModel.motionSensitivity;
                } else {
                    viewModelMotionSensitivity = null;
                }
                updateRegistration(6, viewModelMotionSensitivity);
                if (viewModelMotionSensitivity != null) {
                    viewModelMotionSensitivityProgress = viewModelMotionSensitivity.get();
                } else {
                    viewModelMotionSensitivityProgress = 0;
                }
            } else {
                viewModelMotionSensitivityProgress = 0;
            }
            if ((dirtyFlags & 0xc80L) != 0L) {
                android.databinding.ObservableInt viewModelAudioSensitivity;
                if (viewModel != null) {
                    viewModelAudioSensitivity = viewModel.audioSensitivity;
                } else {
                    viewModelAudioSensitivity = null;
                }
                updateRegistration(7, viewModelAudioSensitivity);
                if (viewModelAudioSensitivity != null) {
                    viewModelAudioSensitivityProgress = viewModelAudioSensitivity.get();
                } else {
                    viewModelAudioSensitivityProgress = 0;
                }
            } else {
                viewModelAudioSensitivityProgress = 0;
            }
            // The mask also holds 0x4, the online bit, so a change to online alone rereads
            // audioDetection to decide the interval row.
            long audioDetectionFlags = dirtyFlags & 0xd04L;
            if (audioDetectionFlags != 0L) {
                android.databinding.ObservableBoolean viewModelAudioDetection;
                if (viewModel != null) {
                    viewModelAudioDetection = viewModel.audioDetection;
                } else {
                    viewModelAudioDetection = null;
                }
                updateRegistration(8, viewModelAudioDetection);
                if (viewModelAudioDetection != null) {
                    viewModelAudioDetectionGet = viewModelAudioDetection.get();
                } else {
                    viewModelAudioDetectionGet = false;
                }
                if (audioDetectionFlags != 0L) {
                    if (viewModelAudioDetectionGet) {
                        // Bit 0x2000 goes only into the local copy and gates the online read
                        // further down.
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // 0xd00 leaves out the online bit, so a change to online alone does not touch the
                // alarm switch, the audio separators or the alarm row.
                if ((dirtyFlags & 0xd00L) != 0L) {
                    if (viewModelAudioDetectionGet) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                if ((dirtyFlags & 0xd00L) != 0L) {
                    audioDetectionVisibility = viewModelAudioDetectionGet ? View.VISIBLE : View.GONE;
                } else {
                    audioDetectionVisibility = 0;
                }
            } else {
                viewModelAudioDetectionGet = false;
                audioDetectionVisibility = 0;
            }
            // Mask 0xe00 is the audioLinkAlarm bit plus the view model and full rebind bits.
            if ((dirtyFlags & 0xe00L) != 0L) {
                android.databinding.ObservableBoolean viewModelAudioLinkAlarm;
                if (viewModel != null) {
                    viewModelAudioLinkAlarm = viewModel.audioLinkAlarm;
                } else {
                    viewModelAudioLinkAlarm = null;
                }
                updateRegistration(9, viewModelAudioLinkAlarm);
                if (viewModelAudioLinkAlarm != null) {
                    viewModelAudioLinkAlarmGet = viewModelAudioLinkAlarm.get();
                } else {
                    viewModelAudioLinkAlarmGet = false;
                }
            } else {
                viewModelAudioLinkAlarmGet = false;
            }
        } else {
            viewModelOnMotionDetectionChecked = null;
            viewModelOnAudioLinkAlarmChecked = null;
            viewModelOnHumanDetectionChecked = null;
            viewModelOpenMotionZone = null;
            viewModelOnAudioDetectionChecked = null;
            viewModelAudioSensitivityProgress = 0;
            viewModelMotionSensitivityProgress = 0;
            viewModelAudioDetectionGet = false;
            viewModelAudioLinkAlarmGet = false;
            viewModelMotionDetectionGet = false;
            viewModelHumanDetectionGet = false;
            viewModelMotionSensitivityRangeMax = 0;
            viewModelAudioSensitivityRangeMax = 0;
            motionDetectionVisibility = 0;
            audioDetectionVisibility = 0;
            viewModelLoadingGet = false;
        }
        // The online state is only read while audio detection is on
        boolean viewModelOnlineGet;
        if ((dirtyFlags & 0x2000L) != 0L) {
            android.databinding.ObservableBoolean viewModelOnline;
            if (viewModel != null) {
                viewModelOnline = viewModel.online;
            } else {
                viewModelOnline = null;
            }
            // Slot 2 is registered only on passes that reach this branch, which needs audio
            // detection on.
            updateRegistration(2, viewModelOnline);
            if (viewModelOnline != null) {
                viewModelOnlineGet = viewModelOnline.get();
            } else {
                viewModelOnlineGet = false;
            }
        } else {
            viewModelOnlineGet = false;
        }
        // Example: audioDetection true and online true shows intervalRow. audioDetection false
        // hides it whatever online holds, since online was not even read.
        boolean intervalRowChanged = (dirtyFlags & 0xd04L) != 0L;
        if (intervalRowChanged) {
            if (!viewModelAudioDetectionGet) {
                viewModelOnlineGet = false;
            }
        } else {
            viewModelOnlineGet = false;
        }
        if ((dirtyFlags & 0xc10L) != 0L) {
            // The range value serves as both max and tick count; a range of 10 gives max 10 and 10
            // ticks.
            this.startSeekBar.setMax(viewModelAudioSensitivityRangeMax);
            this.startSeekBar.setTickCount(viewModelAudioSensitivityRangeMax);
        }
        if ((dirtyFlags & 0xc80L) != 0L) {
            // In a pass where both change, the max is set before the progress.
            this.startSeekBar.setProgress(viewModelAudioSensitivityProgress);
        }
        if ((dirtyFlags & 0xc01L) != 0L) {
            // endSeekBar follows the motion fields the way startSeekBar follows the audio ones.
            this.endSeekBar.setMax(viewModelMotionSensitivityRangeMax);
            this.endSeekBar.setTickCount(viewModelMotionSensitivityRangeMax);
        }
        if ((dirtyFlags & 0xc40L) != 0L) {
            this.endSeekBar.setProgress(viewModelMotionSensitivityProgress);
        }
        if ((dirtyFlags & 0xe00L) != 0L) {
            // motionSwitch shows audioLinkAlarm. The adapter's setChecked changes the button only
            // when its state differs, which ends the echo from motionSwitchCallback.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.motionSwitch, viewModelAudioLinkAlarmGet);
        }
        if ((dirtyFlags & 0xc00L) != 0L) {
            // The adapter installs one check listener that calls the view model listener first and
            // then the inverse callback. This pairs motionSwitch with onAudioLinkAlarmChecked,
            // audioSwitch with onHumanDetectionChecked, recordSwitch with onMotionDetectionChecked
            // and alarmSwitch with onAudioDetectionChecked.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.motionSwitch, viewModelOnAudioLinkAlarmChecked, motionSwitchCallback);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.audioSwitch, viewModelOnHumanDetectionChecked, audioSwitchCallback);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.recordSwitch, viewModelOnMotionDetectionChecked, recordSwitchCallback);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.alarmSwitch, viewModelOnAudioDetectionChecked, alarmSwitchCallback);
            this.pushRow.setOnClickListener(viewModelOpenMotionZone);
        }
        if ((dirtyFlags & 0xc20L) != 0L) {
            // audioSwitch reflects humanDetection.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.audioSwitch, viewModelHumanDetectionGet);
        }
        if ((dirtyFlags & 0xc08L) != 0L) {
            // One motionDetection value sets the checked state of recordSwitch and the visibility
            // of both motion separators and the ftp and push rows.
            this.motionSeparator.setVisibility(motionDetectionVisibility);
            this.audioSeparator.setVisibility(motionDetectionVisibility);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.recordSwitch, viewModelMotionDetectionGet);
            this.ftpRow.setVisibility(motionDetectionVisibility);
            this.pushRow.setVisibility(motionDetectionVisibility);
        }
        if ((dirtyFlags & 0xd00L) != 0L) {
            // alarmSeparator goes through ViewUtils with the boolean, while recordSeparator and
            // alarmRow take the computed VISIBLE or GONE.
            this.recordSeparator.setVisibility(audioDetectionVisibility);
            com.dallatia.smartcam.base.ViewUtils.setViewVisible(this.alarmSeparator, viewModelAudioDetectionGet);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.alarmSwitch, viewModelAudioDetectionGet);
            this.alarmRow.setVisibility(audioDetectionVisibility);
        }
        if (intervalRowChanged) {
            // intervalRowChanged uses the same mask as the audioDetection block, so
            // viewModelOnlineGet here is already the combined result.
            com.dallatia.smartcam.base.ViewUtils.setViewVisible(this.intervalRow, viewModelOnlineGet);
        }
        if ((dirtyFlags & 0x800L) != 0L) {
            // Shown only when the policy's extra feature flag was true on the last full rebind.
            this.sirenRow.setVisibility(sirenRowVisibility);
        }
        if ((dirtyFlags & 0xc02L) != 0L) {
            // The toolbar's right button is enabled exactly while loading is true.
            this.toolBar.setRightButtonEnable(viewModelLoadingGet);
        }
    }
    // Listener Stub Implementations

    public static final class ClickListener implements View.OnClickListener {
        /**
         * This field is set in executeBindings() before the listener is attached, and executeBindings() sets it only when the
         * view model is non-null. Attaching this listener anywhere else first would make onClick
         * dereference null.
         */
        EventSettingViewModel viewModel;

        @Override
        public final void onClick(View view) {
            // Attached to pushRow, so tapping that row calls openMotionZone.
            viewModel.openMotionZone();
        }
    }

    public static final class MotionSwitchListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * This field is filled in by executeBindings() under the same rule as ClickListener. The same holds for
         * the three switch listeners below.
         */
        EventSettingViewModel viewModel;

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Attached to recordSwitch, whose inverse callback writes motionDetection.
            viewModel.onMotionDetectionChecked(button, isChecked);
        }
    }

    public static final class RecordSwitchListener implements CompoundButton.OnCheckedChangeListener {
        EventSettingViewModel viewModel;

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Attached to motionSwitch, whose inverse callback writes audioLinkAlarm.
            viewModel.onAudioLinkAlarmChecked(button, isChecked);
        }
    }

    public static final class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {
        EventSettingViewModel viewModel;

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Attached to audioSwitch, whose inverse callback writes humanDetection.
            viewModel.onHumanDetectionChecked(button, isChecked);
        }
    }

    public static final class AudioSwitchListener implements CompoundButton.OnCheckedChangeListener {
        EventSettingViewModel viewModel;

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Attached to alarmSwitch, whose inverse callback writes audioDetection.
            viewModel.onAudioDetectionChecked(button, isChecked);
        }
    }
}
