/*
 * Builds and shows a message dialog and forwards its button clicks to an optional
 * DialogButtonListener. Builder setters supply the title, message, two button labels, icon, width,
 * positive button colour and pre-selected button. Resource-id setters go through text(), which
 * maps -1 to null, while CharSequence setters store the value as given. show() passes the texts to
 * the platform builder, shows the dialog, and only afterwards resizes the window and restyles the
 * buttons. The listener field is read at click time, so it can be assigned after the other
 * settings.
 */
package com.dallatia.smartcam.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Holder for the confirm dialog builder and its button callback.
 */
public final class ConfirmDialog {

    /**
     * onConfirm is called for the positive button and onCancel for the negative one. The dialog
     * is already dismissing when either runs.
     */
    public interface DialogButtonListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    /**
     * Message dialog with up to two buttons. A text id of -1 leaves that part out: no title, no
     * icon or no button. An empty text hides the title or the button as well.
     */
    public static final class AlertDialogBuilder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        /**
         * -1 means no icon; any other value, including 0, is passed to setIcon in show().
         */
        private int iconRes = -1;
        private boolean cancelable = true;
        /**
         * 0 keeps the theme's width; -1 is MATCH_PARENT.
         */
        private int width = 0;
        /**
         * 0 keeps the theme's colour.
         */
        private int positiveColor = 0;
        /**
         * {@link DialogInterface#BUTTON_POSITIVE} or {@link DialogInterface#BUTTON_NEGATIVE}; 0
         * selects neither.
         */
        private int selectedButton = 0;
        /**
         * Optional. When null, both buttons only dismiss the dialog.
         */
        public DialogButtonListener buttonListener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Only -1 is special. Any other id, including 0, is looked up with getText and must name
         * an existing string resource.
         */
        private CharSequence text(@StringRes int resId) {
            return resId == -1 ? null : context.getText(resId);
        }

        public final AlertDialogBuilder setTitle(@StringRes int resId) {
            this.title = text(resId);
            return this;
        }

        public final AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public final AlertDialogBuilder setMessage(@StringRes int resId) {
            this.message = text(resId);
            return this;
        }

        public final AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public final AlertDialogBuilder setPositiveText(@StringRes int resId) {
            this.positiveText = text(resId);
            return this;
        }

        public final AlertDialogBuilder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public final AlertDialogBuilder setNegativeText(@StringRes int resId) {
            this.negativeText = text(resId);
            return this;
        }

        public final AlertDialogBuilder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public final AlertDialogBuilder setIcon(@DrawableRes int resId) {
            this.iconRes = resId;
            return this;
        }

        public final AlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Width in px, or -1 for the full screen width.
         */
        public final AlertDialogBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public final AlertDialogBuilder setPositiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        /**
         * Marks one button as selected, as InputDialog does.
         */
        public final AlertDialogBuilder selectButton(int which) {
            this.selectedButton = which;
            return this;
        }

        public final Dialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With a null buttonListener, a click only triggers the platform's
                            // automatic dismissal.
                            if (buttonListener != null) {
                                buttonListener.onConfirm((Dialog) dialog);
                            }
                        }
                    })
                    .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (buttonListener != null) {
                                buttonListener.onCancel((Dialog) dialog);
                            }
                        }
                    });
            // The -1 check keeps the theme default when setIcon was never called.
            if (iconRes != -1) {
                builder.setIcon(iconRes);
            }
            AlertDialog dialog = builder.show();
            // Window size and button looks can only be changed once the dialog is shown.
            Window window = dialog.getWindow();
            // Only a non-zero width changes the window. -1 equals MATCH_PARENT, and a value such
            // as 900 gives a 900 px wide window; the height always wraps content.
            if (width != 0 && window != null) {
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (positiveColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveColor);
            }
            // Only the two constants name a button here (BUTTON_POSITIVE is -1 and BUTTON_NEGATIVE
            // is -2), which leaves 0 free to mean none.
            if (selectedButton != 0) {
                dialog.getButton(selectedButton).setSelected(true);
            }
            return dialog;
        }
    }
}
