/*
 * Gates LiveActivity's talk toggle on the RECORD_AUDIO permission. requestPermission toggles at
 * once when the permission is already held and otherwise asks the system.
 * onRequestPermissionsResult completes the request that carries code 1.
 */
package com.dallatia.smartcam.ui.live;

import android.support.v4.app.ActivityCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.smartcam.R;

import permissions.dispatcher.PermissionUtils;

final class LivePermissionHelper {
    private static final String[] RECORD_AUDIO_PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};

    static void requestPermission(LiveActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, RECORD_AUDIO_PERMISSIONS)) {
            target.toggleTalk();
        } else {
            ActivityCompat.requestPermissions(target, RECORD_AUDIO_PERMISSIONS, 1);
        }
    }

    static void onRequestPermissionsResult(LiveActivity target, int requestCode, int[] grantResults) {
        // Only request code 1 belongs here; other codes are ignored.
        switch (requestCode) {
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.toggleTalk();
                } else {
                    // On refusal the user sees a long toast, permissionText is emptied and
                    // talkEnabled is set to false, in place of toggling talk.
                    ToastUtils.showLong(R.string.IDS_PERMISSION_NOTICE_MICROPHONE_CONTENT);
                    target.liveViewModel.permissionText.set("");
                    target.liveViewModel.talkEnabled.set(false);
                }
                break;
            default:
                break;
        }
    }
}
