/*
 * Builds and shows an alert dialog with up to three text fields (a device user name, a new
 * password and its confirmation), then reports what was typed to a SubmitListener. The Builder
 * flags decide which fields exist. show() creates the fields, shows the dialog, and only then
 * replaces the confirm button's click handler, so the dialog stays open. On each confirm press the
 * handler compares the two password fields, asks PasswordValidator about strength, and calls one
 * of the two listener overloads depending on whether the user name field was built. The listener
 * field is read at click time, so it may also be set after show().
 */
package com.dallatia.smartcam.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dallatia.common.util.PasswordValidator;
import com.dallatia.smartcam.R;

/**
 * Holder for the device credential dialog builder, its listener and its result modes.
 */
public final class ChangePasswordDialog {

    /**
     * What confirm found. Only SUBMIT carries usable credentials.
     */
    public static final class Mode {
        /**
         * These are the values passed as the mode argument of SubmitListener. The mismatch check
         * runs before the strength check, so a weak password that also fails to match reports
         * CONFIRM_MISMATCH.
         */
        public static final int SUBMIT = 0;
        public static final int CONFIRM_MISMATCH = 1;
        public static final int PASSWORD_WEAK = 2;

        private Mode() {
        }
    }

    /**
     * Builds a dialog with an optional user name field and optional password and confirmation
     * fields. Confirm checks the fields and reports a Mode; the dialog stays open, so the
     * listener dismisses it on SUBMIT. Cancel dismisses it.
     */
    public static final class Builder {

        /**
         * The four-argument form is called when the user name field is shown, the three-argument
         * form otherwise.
         */
        public interface SubmitListener {
            void onSubmit(Dialog dialog, int mode, String userName, String password);

            void onSubmit(Dialog dialog, int mode, String password);
        }

        private final Context context;
        private boolean userNameEnabled = false;
        private boolean passwordInputEnabled = false;
        private SubmitListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder enableUserName() {
            userNameEnabled = true;
            return this;
        }

        /**
         * Shows the new password field and its confirmation.
         */
        public final Builder enablePasswordInput() {
            passwordInputEnabled = true;
            return this;
        }

        public final Builder setOnSubmitListener(SubmitListener listener) {
            this.listener = listener;
            return this;
        }

        private EditText addField(LinearLayout form, int hintRes, int inputType) {
            EditText edit = new EditText(context);
            edit.setHint(hintRes);
            edit.setInputType(inputType);
            form.addView(edit);
            return edit;
        }

        public final Dialog show() {
            LinearLayout form = new LinearLayout(context);
            form.setOrientation(LinearLayout.VERTICAL);
            // Converts 16 dp of padding to pixels; at density 2.0 this is 32 px. The bottom edge
            // gets no padding.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            form.setPadding(padding, padding, padding, 0);
            int passwordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            // Each field exists only when its flag was set, and a null reference later tells the
            // click handler which checks and which listener overload apply. Both password fields
            // share one flag, so confirmEdit is non-null exactly when passwordEdit is.
            final EditText userNameEdit = userNameEnabled
                    ? addField(form, R.string.IDS_DIALOG_CONTENT_USER_NAME, InputType.TYPE_CLASS_TEXT) : null;
            final EditText passwordEdit = passwordInputEnabled
                    ? addField(form, R.string.IDS_DIALOG_CONTENT_NEW_PASSWORD, passwordType) : null;
            final EditText confirmEdit = passwordInputEnabled
                    ? addField(form, R.string.IDS_DIALOG_CONTENT_CONFIRM_PASSWORD, passwordType) : null;

            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(form)
                    .setPositiveButton(R.string.IDS_DIALOG_BTN_CONFIRM, null)
                    .setNegativeButton(R.string.IDS_DIALOG_BTN_CANCEL, null)
                    .show();
            // Replaced after show so that confirm does not close the dialog by itself.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the click does nothing, and because the default dismissal
                    // was replaced, the dialog stays open.
                    if (listener == null) {
                        return;
                    }
                    // password stays null when the password fields are absent, and the mode then
                    // stays SUBMIT because no check runs.
                    String password = passwordEdit == null ? null : passwordEdit.getText().toString();
                    int mode = Mode.SUBMIT;
                    if (passwordEdit != null) {
                        // The comparison is exact, so a trailing space typed in only one field
                        // gives CONFIRM_MISMATCH. Strength is checked only once both fields match.
                        if (!password.equals(confirmEdit.getText().toString())) {
                            mode = Mode.CONFIRM_MISMATCH;
                        } else if (!PasswordValidator.isStrong(password)) {
                            mode = Mode.PASSWORD_WEAK;
                        }
                    }
                    // The overload is chosen by whether the user name field was built, not by the
                    // mode. The listener receives the dialog so it can dismiss it itself.
                    if (userNameEdit != null) {
                        listener.onSubmit(dialog, mode, userNameEdit.getText().toString(), password);
                    } else {
                        listener.onSubmit(dialog, mode, password);
                    }
                }
            });
            return dialog;
        }
    }
}
