/*
 * Contract for starting a fingerprint check that reports to a result listener and takes a
 * cancellation signal.
 */
package com.dallatia.smartcam.ui.a;

import android.support.annotation.NonNull;
import android.support.v4.os.CancellationSignal;

public interface FingerprintAuthenticator {
    void authenticate2(@NonNull CancellationSignal cancellationSignal, @NonNull FingerprintResultListener listener);
}
