/*
 * Builds and tracks an AppCompatDialog whose show and dismiss events go to listeners kept on the
 * dialog itself. The nested Builder holds the content view, window size, gravity, animation,
 * cancel flags and listener lists. create() copies them all into a new dialog and its window, and
 * show() creates the dialog on first use. Listeners and setCancelable also reach a dialog already
 * made, while size, gravity and animation are applied only in create(). setContentView must come
 * before findViewById, create and show, which throw IllegalStateException otherwise.
 */
package com.dallatia.rsuisdk.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog made by a Builder; it tells its own show and dismiss listeners, which get the dialog
 * itself.
 */
public class BaseDialog extends AppCompatDialog {

    /**
     * Called after the window is shown, in the order the listeners were added.
     */
    public interface OnShowListener {
        void onShow(@NonNull BaseDialog dialog);
    }

    /**
     * Called only when dismiss() finds the dialog showing, so a second dismiss does not call it
     * again.
     */
    public interface OnDismissListener {
        void onDismiss(@NonNull BaseDialog dialog);
    }

    /**
     * Window animation styles for Builder.setAnimStyle.
     */
    public interface AnimStyle {
        int DEFAULT = android.R.style.Animation_Dialog;
        int CENTER = android.R.style.Animation_Dialog;
        int MENU = android.R.style.Animation_Dialog;
        /**
         * Slides in from and out to the bottom.
         */
        int BOTTOM = android.R.style.Animation_InputMethod;
    }

    /**
     * Filled from the Builder at create() and by its add methods afterwards. show and dismiss loop
     * over copies, so a listener may add or remove listeners while it is being called.
     */
    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        for (OnShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void dismiss() {
        // isShowing() is read before super.dismiss(), which clears it; this keeps listeners to
        // dismissals of a dialog that was really shown.
        boolean showing = isShowing();
        super.dismiss();
        if (showing) {
            for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
                listener.onDismiss(this);
            }
        }
    }

    /**
     * Collects the settings and the content view of a dialog. Views of the content can be looked
     * up as soon as it is set; the dialog itself is made by create(), or by show() when needed.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> {

        /**
         * Kept for subclasses; the fragment builder takes its fragment manager from it. context is
         * the same object, held as a Context.
         */
        protected final FragmentActivity activity;
        protected final Context context;
        /**
         * Theme of the dialog; 0 takes the activity's dialog theme.
         */
        public int style;
        public boolean cancelOnTouchOutside = true;

        private View contentView;
        private BaseDialog dialog;
        /**
         * Package-private so BaseDialogFragment.Builder can copy it onto its fragment.
         */
        boolean cancelable = true;
        /**
         * Width, height, gravity and animStyle reach the window only in create(), so changing them
         * later does not affect a dialog already made.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int gravity = Gravity.CENTER;
        private int animStyle = AnimStyle.DEFAULT;
        /**
         * Copied into the dialog at create(). The builder keeps every listener, so a later
         * create() hands them all to the new dialog again.
         */
        private final List<OnShowListener> showListeners = new ArrayList<>();
        private final List<OnDismissListener> dismissListeners = new ArrayList<>();

        public Builder(FragmentActivity activity) {
            this.activity = activity;
            this.context = activity;
        }

        public B setContentView(@LayoutRes int layoutId) {
            // Inflates against a throwaway FrameLayout so the root's layout size attributes are
            // read, without attaching the view to it.
            return setContentView(LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false));
        }

        public B setContentView(View view) {
            contentView = view;
            // The unchecked cast returns the subclass type, so chained calls keep the subclass's
            // own setters.
            return (B) this;
        }

        public View findViewById(@IdRes int id) {
            if (contentView == null) {
                throw new IllegalStateException("setContentView must come first");
            }
            return contentView.findViewById(id);
        }

        public B setWidth(int width) {
            this.width = width;
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            return (B) this;
        }

        public B setFullWidth() {
            return setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        public B setWrapHeight() {
            return setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return (B) this;
        }

        public B setCancelable() {
            return setCancelable(true);
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            // Unlike the size settings, cancelable also reaches a dialog already made.
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside() {
            // Only ever turns touch-outside on. A dialog made later also needs cancelable for it
            // to take effect; see create().
            cancelOnTouchOutside = true;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return (B) this;
        }

        public B setOnDismissListener(OnDismissListener listener) {
            // Adds rather than replaces, so earlier dismiss listeners stay.
            return addOnDismissListener(listener);
        }

        public B addOnDismissListener(OnDismissListener listener) {
            dismissListeners.add(listener);
            if (dialog != null) {
                dialog.dismissListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            showListeners.add(listener);
            if (dialog != null) {
                dialog.showListeners.add(listener);
            }
            return (B) this;
        }

        public String getString(@StringRes int id) {
            return context.getString(id);
        }

        public CharSequence getText(@StringRes int id) {
            return context.getText(id);
        }

        public Context getContext() {
            return context;
        }

        /**
         * Runs the action on the content view's thread once it is attached.
         */
        public boolean post(Runnable action) {
            return contentView.post(action);
        }

        /**
         * True once create() has made the dialog.
         */
        public boolean isBuilt() {
            return dialog != null;
        }

        public BaseDialog getDialog() {
            return dialog;
        }

        public BaseDialog create() {
            if (contentView == null) {
                throw new IllegalStateException("setContentView must come first");
            }
            // Each call makes a new dialog from the current settings, and getDialog(),
            // setCancelable and the add methods then act on the new one only.
            dialog = new BaseDialog(context, style);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            // Touch outside cancels only if the dialog is cancelable at all; for example,
            // cancelable false with cancelOnTouchOutside true gives false.
            dialog.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
            dialog.showListeners.addAll(showListeners);
            dialog.dismissListeners.addAll(dismissListeners);
            // Without a window, the size, gravity and animation are left at the theme's.
            Window window = dialog.getWindow();
            if (window != null) {
                // The content draws its own background.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                params.height = height;
                params.gravity = gravity;
                params.windowAnimations = animStyle;
                window.setAttributes(params);
            }
            return dialog;
        }

        /**
         * Shows the dialog, making it first if create() has not been called.
         */
        public void show() {
            // Later calls reuse the same dialog, so size, gravity and animation changed after the
            // first show() are not applied.
            if (dialog == null) {
                create();
            }
            dialog.show();
        }

        public void dismiss() {
            // Does nothing before a dialog is made.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
