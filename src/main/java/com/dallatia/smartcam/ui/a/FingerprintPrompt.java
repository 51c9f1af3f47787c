/*
 * Entry point that picks a fingerprint authenticator for the device's API level and starts it with
 * a fresh cancellation signal. An authenticator is created only on API 23 and above.
 */
package com.dallatia.smartcam.ui.a;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.os.CancellationSignal;

public final class FingerprintPrompt {
    private Activity activity;
    private FingerprintAuthenticator authenticator;

    public static FingerprintPrompt create(Activity activity) {
        return new FingerprintPrompt(activity);
    }

    private FingerprintPrompt(Activity activity) {
        this.activity = activity;
        // FingerprintPromptImpl requires API 23, so it is built only on M or later; otherwise
        // authenticator stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            authenticator = new FingerprintPromptImpl(activity);
        }
    }

    public final void authenticate(@NonNull FingerprintResultListener resultListener) {
        // A new signal is made per call and no reference is kept, so cancellation comes from the
        // dialog being dismissed.
        authenticator.authenticate2(new CancellationSignal(), resultListener);
    }

}
