/*
 * Builds an alert dialog with an optional title and message, one masked text field and
 * confirm/cancel buttons, and hands the typed text or the cancel to a Callback. The setters only
 * store values. show() creates the dialog, shows it, and then replaces both buttons' click
 * handlers so that the public autoDismiss flag decides whether a click closes the dialog. The
 * public fields autoDismiss and callback are read at click time, so changing them after show()
 * still takes effect.
 */
package com.dallatia.smartcam.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.dallatia.smartcam.R;

/**
 * Holder for the password input dialog builder and its callback.
 */
public final class CommonDialog {

    /**
     * onConfirm receives the text as typed, without trimming.
     */
    public interface Callback {
        void onConfirm(Dialog dialog, String content);

        void onCancel(Dialog dialog);
    }

    /**
     * Dialog with a title, a message, one password field and cancel/confirm buttons.
     */
    public static final class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence content;
        private CharSequence inputHint;
        /**
         * Feeds both setCancelable and, combined with canceledOnTouchOutside, the outside-touch
         * rule in show().
         */
        private boolean cancelable = true;
        /**
         * When true, either button dismisses the dialog before the callback runs. When false the
         * callback has to dismiss it.
         */
        public boolean autoDismiss = true;
        public boolean canceledOnTouchOutside = true;
        public Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public final Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Text the field starts with.
         */
        public final Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public final Builder setInputHint(CharSequence hint) {
            this.inputHint = hint;
            return this;
        }

        public final Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public final Builder setOnInputListener(Callback callback) {
            this.callback = callback;
            return this;
        }

        public final Dialog show() {
            final EditText inputEdit = new EditText(context);
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // A null content gives an empty field, and a null hint gives no hint.
            inputEdit.setText(content);
            inputEdit.setHint(inputHint);
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setView(inputEdit)
                    .setCancelable(cancelable)
                    .setPositiveButton(R.string.IDS_DIALOG_BTN_CONFIRM, null)
                    .setNegativeButton(R.string.IDS_DIALOG_BTN_CANCEL, null)
                    .create();
            // Outside taps close the dialog only when both flags are true; for example, cancelable
            // false with canceledOnTouchOutside true still turns outside taps off.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            dialog.show();
            // The buttons' own listeners are replaced after show, so autoDismiss decides whether
            // a click closes the dialog.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes first, so the callback sees a dialog that is already
                    // dismissing. With autoDismiss false the dialog stays up, which lets the
                    // callback keep it open after rejecting the input.
                    if (autoDismiss) {
                        dialog.dismiss();
                    }
                    if (callback != null) {
                        // The text is read at click time, after any dismissal. An empty field
                        // gives an empty string, not null.
                        callback.onConfirm(dialog, inputEdit.getText().toString());
                    }
                }
            });
            // onCancel runs only for this button. Back presses and outside taps close the dialog
            // without calling the callback, since no cancel listener is set.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (autoDismiss) {
                        dialog.dismiss();
                    }
                    if (callback != null) {
                        callback.onCancel(dialog);
                    }
                }
            });
            return dialog;
        }
    }
}
