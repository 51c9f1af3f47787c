/*
 * Fingerprint dialog built from the fingerprint_dialog layout, with a message line, a subtitle and
 * a cancel button. The views are public fields so the authenticator can change the text and wire
 * the button.
 */
package com.dallatia.smartcam.ui.a;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.dallatia.smartcam.R;

public final class FingerprintDialog extends Dialog {

    public TextView messageView;
    public TextView subtitleView;
    public Button cancelButton;

    public FingerprintDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog);
        setContentView(R.layout.fingerprint_dialog);
        this.messageView = findViewById(R.id.message);
        this.subtitleView = findViewById(R.id.message1);
        this.cancelButton = findViewById(R.id.cancelBtn);
        // Back presses and outside touches don't close it, so closing takes an explicit dismiss(),
        // as the cancel button's handler does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public final void show() {
        super.show();
    }
}
