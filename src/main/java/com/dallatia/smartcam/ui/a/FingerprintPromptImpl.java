/*
 * Runs a fingerprint check through FingerprintManagerCompat while showing a FingerprintDialog with
 * status messages. authenticate2 shows the dialog, then links it to a cancellation signal in both
 * directions: dismissing the dialog cancels the signal, and cancelling the signal dismisses the
 * dialog. The nested callback rewrites the dialog text on each event, calls onError on errors, and
 * on success waits 300 ms, dismisses the dialog and calls onSuccess. The listener, dialog and
 * signal are instance fields read by the callback, so each call to authenticate2 replaces those of
 * the previous call.
 */
package com.dallatia.smartcam.ui.a;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.util.Log;
import android.view.View;

import com.dallatia.smartcam.R;

@RequiresApi(23)
public final class FingerprintPromptImpl implements FingerprintAuthenticator {

    private Activity activity;
    /**
     * Read by the dismiss listener, which sees whichever signal the most recent authenticate2
     * stored.
     */
    CancellationSignal cancellationSignal;
    private FingerprintManagerCompat fingerprintManager;
    /**
     * One callback is reused for every call; it reads the dialog and listener fields when each
     * event arrives, not when it was created.
     */
    private FingerprintManagerCompat.AuthenticationCallback authCallback = new FingerprintAuthCallback();
    FingerprintResultListener listener;
    FingerprintDialog dialog;

    public FingerprintPromptImpl(Activity activity) {
        this.activity = activity;
        this.fingerprintManager = getFingerprintManager(activity);
    }

    @Override
    public final void authenticate2(@Nullable CancellationSignal cancellationSignal, @NonNull FingerprintResultListener listener) {
        this.listener = listener;
        this.dialog = new FingerprintDialog(activity);
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog1) {
                // The isCanceled check avoids a second cancel when the signal fired first: signal
                // cancelled, its listener dismisses the dialog, this runs and finds it already
                // cancelled.
                if (FingerprintPromptImpl.this.cancellationSignal != null
                        && !FingerprintPromptImpl.this.cancellationSignal.isCanceled()) {
                    FingerprintPromptImpl.this.cancellationSignal.cancel();
                }
            }
        });
        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog1) {
            }
        });
        this.dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Dismissing triggers the dismiss listener above, which cancels the signal and so
                // stops the scan.
                dialog.dismiss();
            }
        });
        this.dialog.show();

        this.cancellationSignal = cancellationSignal;
        // A null argument gets a fresh signal, so the dialog-to-signal link always has a signal to
        // cancel.
        if (this.cancellationSignal == null) {
            this.cancellationSignal = new CancellationSignal();
        }
        this.cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public final void onCancel() {
                dialog.dismiss();
            }
        });
        try {
            // Null crypto object, flags 0 and null handler request a plain fingerprint match
            // without key binding.
            getFingerprintManager(activity).authenticate(null, 0, this.cancellationSignal, authCallback, null);
        } catch (Exception exception) {
            // If starting the scan throws, the exception is only printed; the dialog stays open
            // and the listener is not called.
            exception.printStackTrace();
        }

    }

    /**
     * Creates the compat manager once and caches it; the constructor and authenticate2 both obtain
     * it through here.
     */
    private FingerprintManagerCompat getFingerprintManager(Context context) {
        if (fingerprintManager == null) {
            fingerprintManager = FingerprintManagerCompat.from(context);
        }

        return fingerprintManager;
    }

    final class FingerprintAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {
        private FingerprintAuthCallback() {
        }

        @Override
        public final void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            Log.d("BiometricPromptApi23", "onAuthenticationError() called with: errorCode = [" + errorCode + "], errString = [" + errString + "]");
            // The message changes and onError fires, but the dialog is not dismissed in this
            // handler.
            dialog.messageView.setText(R.string.IDS_BIOMETRICS_VERIFY_ERROR);
            errString.toString();
            listener.onError();
        }

        @Override
        public final void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            Log.d("BiometricPromptApi23", "onAuthenticationFailed() called");
            dialog.messageView.setText(R.string.IDS_BIOMETRICS_RETRY);
        }

        @Override
        public final void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            super.onAuthenticationHelp(helpCode, helpString);
            Log.d("BiometricPromptApi23", "onAuthenticationHelp() called with: helpCode = [" + helpCode + "], helpString = [" + helpString + "]");
            dialog.messageView.setText(R.string.IDS_BIOMETRICS_TITLE_TOUCH);
        }

        @Override
        public final void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            Log.i("BiometricPromptApi23", "onAuthenticationSucceeded: ");
            dialog.messageView.setText(R.string.IDS_BIOMETRICS_VERIFY_SUCCESS);
            // The 300 ms delay keeps the success text visible before the dialog closes; dismiss is
            // called before onSuccess.
            dialog.messageView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    dialog.dismiss();
                    listener.onSuccess();
                }
            }, 300);
        }
    }
}
