/*
 * Handles the buttons of a StartupActivity confirm dialog, where both buttons finish the activity;
 * confirm first calls AppExitHelper.logout with it.
 */
package com.dallatia.smartcam.ui;

import android.app.Dialog;

import com.dallatia.smartcam.util.AppExitHelper;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;

/**
 * Handles the dialog shown after a permanent denial. Both buttons finish the activity; the
 * positive one first opens this app's settings page, where the permission can be granted.
 */
final class PermissionSettingsListener implements ConfirmDialog.DialogButtonListener {
    final StartupActivity activity;

    PermissionSettingsListener(StartupActivity activity) {
        this.activity = activity;
    }

    /**
     * logout runs before finish, while the activity passed to it is not yet finishing.
     */
    @Override
    public final void onConfirm(Dialog dialog) {
        AppExitHelper.logout(this.activity);
        activity.finish();
    }

    @Override
    public final void onCancel(Dialog dialog) {
        // 退出应用
        activity.finish();
    }
}
