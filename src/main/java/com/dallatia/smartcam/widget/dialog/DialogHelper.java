/*
 * Convenience entry points that all forward to one private show method, which fills a
 * ConfirmDialog.AlertDialogBuilder and shows it. The overloads differ only in which of title,
 * second button, selected button and cancelability the caller may pick; omitted ones are filled
 * with an empty string, 0 or true. Because the arguments are Strings, the builder's CharSequence
 * setters are chosen, so no resource lookup happens and the -1 rule does not apply.
 */
package com.dallatia.smartcam.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Shortcuts that build and show a {@link ConfirmDialog} from plain strings. Each returns the
 * shown dialog. An empty title or button text leaves that part out.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * One button.
     */
    public static Dialog showDialog(Context context, String message, String buttonText, boolean cancelable,
                                    ConfirmDialog.DialogButtonListener listener) {
        // The empty negative text gives no second button, so the listener's onCancel is never
        // reached by a click from this form.
        return show(context, "", message, buttonText, "", 0, cancelable, listener);
    }

    /**
     * One button; back dismisses it.
     */
    public static Dialog showDialog(Context context, String message, String buttonText,
                                    ConfirmDialog.DialogButtonListener listener) {
        return show(context, "", message, buttonText, "", 0, true, listener);
    }

    public static Dialog showDialog(Context context, String message, String positiveText, String negativeText,
                                    boolean cancelable, ConfirmDialog.DialogButtonListener listener) {
        // Like the two-button confirm form, but without a title and with the cancel flag chosen by
        // the caller.
        return show(context, "", message, positiveText, negativeText, 0, cancelable, listener);
    }

    /**
     * Two buttons; back dismisses it.
     */
    public static Dialog showConfirmDialog(Context context, String message, String positiveText, String negativeText,
                                           ConfirmDialog.DialogButtonListener listener) {
        return show(context, "", message, positiveText, negativeText, 0, true, listener);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, String positiveText,
                                           String negativeText, ConfirmDialog.DialogButtonListener listener) {
        return show(context, title, message, positiveText, negativeText, 0, true, listener);
    }

    /**
     * @param selectedButton {@link android.content.DialogInterface#BUTTON_POSITIVE} or
     *                       {@link android.content.DialogInterface#BUTTON_NEGATIVE}
     */
    public static Dialog showConfirmDialog(Context context, String title, String message, String positiveText,
                                           String negativeText, int selectedButton, boolean cancelable,
                                           ConfirmDialog.DialogButtonListener listener) {
        // selectedButton is passed through unchanged; 0 marks neither button.
        return show(context, title, message, positiveText, negativeText, selectedButton, cancelable, listener);
    }

    /**
     * Each call creates a fresh builder and sets all six values, so no settings carry over between
     * dialogs.
     */
    private static Dialog show(Context context, String title, String message, String positiveText, String negativeText,
                               int selectedButton, boolean cancelable, ConfirmDialog.DialogButtonListener listener) {
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(positiveText)
                .setNegativeText(negativeText)
                .selectButton(selectedButton)
                .setCancelable(cancelable);
        // buttonListener is a public field with no setter, so it is assigned after the chain. A
        // null listener means clicks only dismiss.
        builder.buttonListener = listener;
        return builder.show();
    }
}
