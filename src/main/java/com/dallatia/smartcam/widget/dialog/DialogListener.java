/*
 * Builds and shows a password change dialog, grades what the user typed into one of the
 * PasswordResult codes, and hands the result to a PasswordDialogListener. The builder flags choose
 * the fields and whether a cancel button exists; localPassword supplies the reference the checks
 * compare against. show() builds the form, shows the dialog, and then replaces the confirm
 * handler, which reads the fields, runs check() and reports the first failing rule. localPassword
 * and listener are public fields read at click time, so they may be set before or after show().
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
 * Holder for the change-password dialog builder, its listener and its result codes.
 */
public final class DialogListener {

    /**
     * Result of the checks run on confirm. Only VALID carries a password to send.
     */
    public static final class PasswordResult {
        /**
         * Each non-zero constant names the check in check() that failed first.
         */
        public static final int VALID = 0;
        public static final int ORIGINAL_PASSWORD_ERROR = 1;
        public static final int CONFIRM_PASSWORD_ERROR = 2;
        public static final int NEW_PASSWORD_ILLEGAL = 3;
        public static final int PASSWORD_NO_CHANGE = 4;
        public static final int PASSWORD_WEAK = 5;

        private PasswordResult() {
        }
    }

    /**
     * Builds a dialog with the new password field and, after setPasswordFields, the original
     * password and confirmation fields. Confirm runs the checks and reports a PasswordResult; the
     * dialog stays open, so the listener dismisses it on VALID.
     */
    public static final class PasswordDialogBuilder {

        public interface PasswordDialogListener {
            void onUserPasswordResult(Dialog dialog, int result, String newUsername, String newPassword);

            void onPasswordResult(Dialog dialog, int result, String password);
        }

        private final Context context;
        private boolean passwordFields = false;
        private boolean cancelButton = false;
        /**
         * The password the original password field is checked against.
         */
        public String localPassword;
        public PasswordDialogListener listener;

        public PasswordDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Adds the original password and confirmation fields.
         */
        public final PasswordDialogBuilder setPasswordFields() {
            passwordFields = true;
            return this;
        }

        public final PasswordDialogBuilder setCancelButton() {
            cancelButton = true;
            return this;
        }

        private EditText addField(LinearLayout form, int hintRes) {
            EditText edit = new EditText(context);
            edit.setHint(hintRes);
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            form.addView(edit);
            return edit;
        }

        /**
         * Checks run in this order: original password, confirmation, validity, no change,
         * strength.
         */
        private int check(String original, String password, String confirm) {
            // The original and confirmation checks are skipped when those fields were not built
            // (null arguments). With localPassword "abc", an original of "abc" passes and "abd"
            // returns ORIGINAL_PASSWORD_ERROR before anything else is examined. A null
            // localPassword makes this check fail whenever the field exists.
            if (original != null && !original.equals(localPassword)) {
                return PasswordResult.ORIGINAL_PASSWORD_ERROR;
            }
            // The comparison is exact; for example, a new password "pw12" with confirmation "pw13"
            // gives CONFIRM_PASSWORD_ERROR even if "pw12" would also fail validity.
            if (confirm != null && !confirm.equals(password)) {
                return PasswordResult.CONFIRM_PASSWORD_ERROR;
            }
            // password is never null here because it comes from the field text, so
            // PasswordValidator judges the raw string, spaces included.
            if (!PasswordValidator.isValid(password)) {
                return PasswordResult.NEW_PASSWORD_ILLEGAL;
            }
            // Reuse of the current password is caught only after validity. With localPassword
            // null, this check never matches.
            if (password.equals(localPassword)) {
                return PasswordResult.PASSWORD_NO_CHANGE;
            }
            // Strength is the last check, so a password that is valid and changed but weak yields
            // PASSWORD_WEAK, and only one passing all five checks yields VALID.
            if (!PasswordValidator.isStrong(password)) {
                return PasswordResult.PASSWORD_WEAK;
            }
            return PasswordResult.VALID;
        }

        public final Dialog show() {
            LinearLayout form = new LinearLayout(context);
            form.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            form.setPadding(padding, padding, padding, 0);
            // Fields are added in on-screen order: original, new, confirmation. Without
            // setPasswordFields only the new password field exists, and check() gets null for the
            // other two.
            final EditText originalEdit = passwordFields ? addField(form, R.string.IDS_DIALOG_CONTENT_ORIGINAL_PASSWORD) : null;
            final EditText passwordEdit = addField(form, R.string.IDS_DIALOG_CONTENT_NEW_PASSWORD);
            final EditText confirmEdit = passwordFields ? addField(form, R.string.IDS_DIALOG_CONTENT_CONFIRM_PASSWORD) : null;

            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setView(form)
                    .setPositiveButton(R.string.IDS_DIALOG_BTN_CONFIRM, null);
            // Without this the dialog has only the confirm button, leaving the listener's dismiss
            // or a back press as the ways to close it.
            if (cancelButton) {
                builder.setNegativeButton(R.string.IDS_DIALOG_BTN_CANCEL, null);
            }
            final AlertDialog dialog = builder.show();
            // Replaced after show so that confirm does not close the dialog by itself.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    // The fields are read fresh on every press, so a rejected attempt can be
                    // corrected and confirmed again in the same dialog.
                    String password = passwordEdit.getText().toString();
                    int result = check(originalEdit == null ? null : originalEdit.getText().toString(), password,
                            confirmEdit == null ? null : confirmEdit.getText().toString());
                    // onPasswordResult is the only overload called here, and it receives the typed
                    // new password even when the result is an error code.
                    listener.onPasswordResult(dialog, result, password);
                }
            });
            return dialog;
        }
    }
}
