package com.dallatia.smartcam.ui;

import android.app.Dialog;

import android.provider.Settings;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;

/**
 * Handles the dialog shown after a permanent denial. Both buttons finish the activity; the
 * positive one first opens this app's settings page, where the permission can be granted.
 */
final class StartupActivity$3 implements ConfirmDialog.DialogButtonListener {
    final StartupActivity activity;

    StartupActivity$3(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(Dialog dialog) {
        activity.startActivity(new android.content.Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", activity.getPackageName(), null)));
        activity.finish();
    }

    @Override
    public final void onCancel(Dialog dialog) {
        // 退出应用
        activity.finish();
    }
}
