/*
 * Handles the buttons of a StartupActivity confirm dialog: confirm asks for storage permissions
 * again and cancel does nothing.
 */
package com.dallatia.smartcam.ui;

import android.app.Dialog;

import com.dallatia.smartcam.widget.dialog.ConfirmDialog;

/**
 * Handles the dialog shown when permission may still be asked again. Positive asks again; negative
 * does nothing.
 */
final class PermissionAskAgainListener implements ConfirmDialog.DialogButtonListener {
    final StartupActivity activity;

    PermissionAskAgainListener(StartupActivity activity) {
        this.activity = activity;
    }

    /**
     * The stored activity is passed to StartupPermissionHelper, which makes the request.
     */
    @Override
    public final void onConfirm(Dialog dialog) {
        // 去申请
        StartupPermissionHelper.requestStoragePermissions(this.activity);
    }

    /**
     * Left empty, so cancelling neither asks again nor finishes the activity.
     */
    @Override
    public final void onCancel(Dialog dialog) {
    }
}
