/*
 * Storage and vibration permission gate for StartupActivity: when both are already held, or the
 * user grants them under request code 3, it hands control to showMainView. A denial shows a
 * ConfirmDialog instead, and startup does not continue from here.
 */
package com.dallatia.smartcam.ui;

import android.support.v4.app.ActivityCompat;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;

import permissions.dispatcher.PermissionUtils;

final class StartupPermissionHelper {

    private static final String[] storagePermissions = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.VIBRATE
    };

    /**
     * Request code 3 must match the check in onStoragePermissionResult; results with other codes
     * are ignored.
     */
    static void requestStoragePermissions(StartupActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.showMainView();
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissions, 3);
        }
    }

    static void onStoragePermissionResult(StartupActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 3) {
            // Every entry in grantResults must be granted for startup to continue.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.showMainView();
            } else {
                // With no rationale to show, which the code treats as "denied, don't ask again",
                // the dialog offers the app's settings page or exit. Otherwise its single button
                // asks again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    // 禁止且不再提醒的情况下
                    ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(activity)
                            .setTitle(R.string.IDS_DIALOG_TITLE_NOTICE)
                            .setMessage(R.string.IDS_DIALOG_CONTENT_NO_PERMISSION)
                            .setPositiveText(R.string.IDS_DIALOG_BTN_SETTING)
                            .setNegativeText(R.string.IDS_DIALOG_CONTENT_EXIT_APPLICATION);
                    // Both dialogs are non-cancelable, so back or an outside tap cannot dismiss
                    // them and leave startup stuck without a choice.
                    builder.buttonListener = new PermissionSettingsListener(activity);
                    builder.setCancelable(false).show();
                } else {
                    ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(activity)
                            .setTitle(R.string.IDS_DIALOG_TITLE_NOTICE)
                            .setMessage(R.string.IDS_DIALOG_CONTENT_NO_PERMISSION)
                            .setPositiveText(R.string.IDS_DIALOG_BTN_NEXT);
                    builder.buttonListener = new PermissionAskAgainListener(activity);
                    builder.setCancelable(false).show();
                }
            }
        }
    }

}
