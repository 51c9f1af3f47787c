/*
 * Applies the outcome of fingerprint verification to a settings row. Success marks the item
 * enabled and stores "configFingerprintVerifyOn" as true in preferences; an error only unchecks
 * the switch, leaving the item and the preference untouched.
 */
package com.dallatia.smartcam.model;

import android.content.Context;
import android.widget.CompoundButton;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.ui.a.FingerprintResultListener;

public final class SettingItemFingerprintListener implements FingerprintResultListener {
    final SettingItem settingItem;
    final Context context;
    final CompoundButton button;

    public SettingItemFingerprintListener(SettingItem settingItem, Context context, CompoundButton button) {
        this.settingItem = settingItem;
        this.context = context;
        this.button = button;
    }

    @Override
    public final void onSuccess() {
        settingItem.enabled.set(true);
        PreferenceHelper.putBoolean(context,
                "configFingerprintVerifyOn", true);
    }

    @Override
    public final void onError() {
        button.setChecked(false);
    }
}
