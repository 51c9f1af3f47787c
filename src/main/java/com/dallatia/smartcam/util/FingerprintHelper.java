/*
 * Reports fingerprint login as usable only when the app policy allows it, the device runs Android
 * M or later, and the device has fingerprint hardware with at least one enrolled print.
 */
package com.dallatia.smartcam.util;

import android.content.Context;
import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import com.dallatia.smartcam.c.policy.PolicyHolder;

public final class FingerprintHelper {

    public static boolean isFingerprintAvailable(Context context) {
        if (!PolicyHolder.policy.isFingerprintEnabled()) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(context);
            return fingerprintManagerCompat.isHardwareDetected() && fingerprintManagerCompat.hasEnrolledFingerprints();
        }
        return false;
    }
}
