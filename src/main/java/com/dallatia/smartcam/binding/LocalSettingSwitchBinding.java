/*
 * Binds a SettingItem to a title view and a switch, and turns user toggles into stored
 * preferences. executeBindings() copies the item's title and enabled value into the views and
 * attaches two reusable listeners that share the item. TouchListener sets the item's selected
 * flag, and CheckedChangeListener acts only while that flag is set. The title, matched against
 * three string resources, decides which preference key is written. When the listener writes
 * enabled, the change comes back through slot 0 as dirty bit 0x1 and the switch is set again.
 */
package com.dallatia.smartcam.binding;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.dallatia.common.log.Logger;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.SettingItem;
import com.dallatia.smartcam.ui.a.FingerprintPrompt;
import com.dallatia.smartcam.ui.local.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds a SettingItem to a title and a switch. Dirty bits: 0x1 means the enabled field changed,
 * 0x2 the title changed, 0x4 the model was replaced, and 0x8 a full rebind was requested by invalidateAll().
 */
public final class LocalSettingSwitchBinding extends LocalSettingBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Both listeners are created on the first pass that installs listeners and reused afterwards;
     * only their model field is reassigned.
     */
    private CheckedChangeListener checkedListener;
    private TouchListener touchListener;
    // bit flags of pending binding updates
    private long dirtyFlags = -1L;

    public static final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        com.dallatia.smartcam.model.SettingItem model;

        // Only reacts to changes that started with a touch on the switch.
        @Override
        public final void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
            SettingItem setting = model;
            // Clearing the flag before acting means one touch allows one handled change; checked
            // updates made by executeBindings() find the flag false and are dropped.
            if (setting.selected) {
                setting.selected = false;
                Context appContext = Utils.getApp().getApplicationContext();
                // The setting is recognized by its displayed title compared with localized
                // strings, so an item whose title matches none of the three is only un-flagged and
                // nothing is stored.
                if (appContext.getString(R.string.IDS_LOCALSETTING_LOCKED_SCREEN).equals(setting.title.get())) {
                    setting.enabled.set(callbackArg_1);
                    // Stores the new value under configLockScreen and posts a MessageEvent
                    // carrying it on the default EventBus.
                    PreferenceHelper.putBoolean(callbackArg_0.getContext(), "configLockScreen", callbackArg_1);
                    EventBus.getDefault().post(new MessageEvent(callbackArg_1));
                } else if (appContext.getString(R.string.IDS_LOCAL_SETTING_FINGERPRINT_VERIFY).equals(setting.title.get())) {
                    Logger.log("LocalItemModel", "%s isChecked %b", setting.title.get(), callbackArg_1);
                    // Turning fingerprint verification on does not set enabled or the preference
                    // here; the item, context and switch go to SettingItemFingerprintListener
                    // through a prompt over the top activity. Turning it off takes effect at once.
                    if (callbackArg_1) {
                        FingerprintPrompt.create(com.blankj.utilcode.util.ActivityUtils.getTopActivity()).authenticate(new com.dallatia.smartcam.model.SettingItemFingerprintListener(setting, appContext, callbackArg_0));
                    } else {
                        setting.enabled.set(callbackArg_1);
                        PreferenceHelper.putBoolean(appContext, "configFingerprintVerifyOn", callbackArg_1);
                    }
                } else if (Utils.getApp().getString(R.string.IDS_LOCAL_SETTING_ENABLE_STREAM_INFO).equals(setting.title.get())) {
                    setting.enabled.set(callbackArg_1);
                    PreferenceHelper.putBoolean(callbackArg_0.getContext(), "enableStreamInfo", callbackArg_1);
                }
            }
        }
    }

    public LocalSettingSwitchBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * mapBindings() returned three views: index 0 is the root layout, 1 the title and 2 the
     * switch.
     */
    private LocalSettingSwitchBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1],
                (LinearLayout) bindings[0], (SwitchCompat) bindings[2]);
        this.titleView.setTag(null);
        this.rootLayout.setTag(null);
        this.switchView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This sets only the full-rebind bit. It falls within every mask that executeBindings() tests, so
            // all views refresh.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 12 is the setting item. A new item sets bit 0x4, which falls within all
        // three masks; any other id returns false.
        if (12 == variableId) {
            model = (com.dallatia.smartcam.model.SettingItem) variable;
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(12);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is model.enabled and slot 1 is model.title, registered through updateRegistration(0, …) and
            // updateRegistration(1, …) in executeBindings().
            case 0 :
                return onChangeModelChecked(fieldId);
            case 1 :
                return onChangeModelTitle(fieldId);
        }
        return false;
    }

    private boolean onChangeModelChecked(int fieldId) {
        // fieldId 0 is what the observable sends on set(); any other id is ignored and no rebind
        // follows.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are taken and cleared under the lock, so a change that arrives during this
            // pass schedules its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        com.dallatia.smartcam.model.SettingItem model = this.model;
        boolean modelCheckedGet = false;
        CheckedChangeListener checkedLambda;
        TouchListener touchListener;
        java.lang.String modelTitleGet;

        // Example: a title change alone gives flags 0x2. Since 0x2 & 0xd and 0x2 & 0xc are zero,
        // only the title block runs, and the switch and its listeners are left alone.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                android.databinding.ObservableBoolean modelChecked;
                if (model != null) {
                    modelChecked = model.enabled;
                } else {
                    modelChecked = null;
                }
                // Slot 0 now follows the current item's enabled field. With a null item it follows
                // nothing and modelCheckedGet stays false, which leaves the switch unchecked.
                updateRegistration(0, modelChecked);
                if (modelChecked != null) {
                    modelCheckedGet = modelChecked.get();
                }
            }
            if ((dirtyFlags & 0xcL) != 0 && model != null) {
                // Listeners are replaced only when the item is replaced or on a full rebind. With
                // a null item both become null and are removed from the switch.
                checkedLambda = checkedListener;
                if (checkedLambda == null) {
                    checkedLambda = new CheckedChangeListener();
                    checkedListener = checkedLambda;
                }
                checkedLambda.model = model;
                if (model == null) {
                    checkedLambda = null;
                }
                touchListener = this.touchListener;
                if (touchListener == null) {
                    touchListener = new TouchListener();
                    this.touchListener = touchListener;
                }
                touchListener.model = model;
                if (model == null) {
                    touchListener = null;
                }
            } else {
                checkedLambda = null;
                touchListener = null;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                android.databinding.ObservableField modelTitle;
                if (model != null) {
                    modelTitle = model.title;
                } else {
                    modelTitle = null;
                }
                // Slot 1 follows the title field, whose changes arrive as bit 0x2.
                updateRegistration(1, modelTitle);
                if (modelTitle != null) {
                    modelTitleGet = (java.lang.String) modelTitle.get();
                } else {
                    modelTitleGet = null;
                }
            } else {
                modelTitleGet = null;
            }
        } else {
            checkedLambda = null;
            modelTitleGet = null;
            touchListener = null;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, modelTitleGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // setChecked() runs before the listeners are attached in the same pass, so on the
            // first bind no listener sees the initial state.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchView, modelCheckedGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.switchView.setOnTouchListener(touchListener);
            // Passing null as the attribute-change listener means the switch reports only to
            // CheckedChangeListener.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchView, checkedLambda, null);
        }
    }

    public static final class TouchListener implements android.view.View.OnTouchListener {
        com.dallatia.smartcam.model.SettingItem model;

        // Marks the item so the following checked change is treated as a user action.
        @Override
        public final boolean onTouch(android.view.View callbackArg_0, android.view.MotionEvent callbackArg_1) {
            model.selected = true;
            // Returning false leaves the touch unconsumed, so the switch still toggles and fires
            // onCheckedChanged with selected already true.
            return false;
        }
    }
}
