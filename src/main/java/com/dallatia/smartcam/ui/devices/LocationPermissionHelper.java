/*
 * Drives the location permission for the setup fragment. If both permissions are held,
 * refreshWifiInfo runs. If a rationale is due, a dialog explains first and its confirm requests
 * through the callback; otherwise the request goes out directly with code 0. The result handler
 * refreshes on a grant. When the system will no longer show a rationale, it offers a dialog that
 * opens location settings. Dialogs go into the fragment's gpsDialog field.
 */
package com.dallatia.smartcam.ui.devices;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.util.LocationSettings;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;
import com.dallatia.smartcam.widget.dialog.DialogHelper;

import java.lang.ref.WeakReference;

final class LocationPermissionHelper {

    /**
     * Both permissions are requested and checked together, so the checks need all of them.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    static void requestLocationPermission(AddCardSetupWifiFragment target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) target.getActivity(), PERMISSIONS)) {
            target.refreshWifiInfo();
        } else if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
            LocationPermissionHelper.LocationPermissionCallback callback = new LocationPermissionHelper.LocationPermissionCallback(target);
            target.gpsDialog = DialogHelper.showDialog(target.getActivity(), target.getString(R.string.IDS_DIALOG_CONTENT_NEED_GPS_PERMISSION), target.getString(R.string.IDS_DIALOG_BTN_CONFIRM), target.getString(R.string.IDS_DIALOG_BTN_CANCEL), false, new ConfirmDialog.DialogButtonListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    callback.proceed();
                    dialog.dismiss();
                    target.gpsDialog = null;
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                    target.gpsDialog = null;
                }
            });
        } else {
            // Code 0 must match the case in onLocationPermissionResult.
            target.requestPermissions(PERMISSIONS, 0);
        }
    }

    static void onLocationPermissionResult(AddCardSetupWifiFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    target.refreshWifiInfo();
                } else if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS) && ((target.gpsDialog == null || !target.gpsDialog.isShowing()) && ActivityCompat.checkSelfPermission(target.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    target.gpsDialog = DialogHelper.showDialog(target.getActivity(), target.getString(R.string.IDS_DIALOG_CONTENT_NEED_GPS_PERMISSION), target.getString(R.string.IDS_DIALOG_BTN_SETTING), target.getString(R.string.IDS_DIALOG_BTN_CANCEL), false, new ConfirmDialog.DialogButtonListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            LocationSettings.open(target.getActivity());
                            dialog.dismiss();
                            target.gpsDialog = null;
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            target.gpsDialog = null;
                        }
                    });
                }
        }
    }

    /**
     * Holds the fragment weakly, so a dialog outliving it does not keep it alive; proceed does
     * nothing once the fragment is collected.
     */
    static final class LocationPermissionCallback implements permissions.dispatcher.PermissionRequest {
        private final WeakReference<AddCardSetupWifiFragment> weakTarget;

        private LocationPermissionCallback(AddCardSetupWifiFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public final void proceed() {
            AddCardSetupWifiFragment target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(PERMISSIONS, 0);
            }

        }

        // Never called: the explanation dialog's cancel button only dismisses it.
        @Override
        public final void cancel() {
        }
    }
}
