/*
 * Shows at most one modal loading dialog at a time through a static instance, with an optional
 * message under the spinner. A show call does nothing while the current instance is showing or
 * when the context is not an Activity. Otherwise it builds a new non-cancelable dialog and shows
 * it unless the activity is finishing. dismissProgress hides that instance and clears it, so the
 * next show call creates a fresh dialog. Every static entry point is synchronized on the class.
 */
package com.dallatia.smartcam.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.smartcam.R;

import java.lang.ref.WeakReference;

/**
 * 加载对话框
 */
public final class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener {

    /**
     * 全局只能有一个加载动画的Dialog
     */
    private static volatile LoadingDialog sInstance;

    /**
     * Holds the creating context weakly, so the dialog object does not keep it alive through this
     * field.
     */
    private WeakReference<Context> contextRef;

    private LoadingDialog(Context context, CharSequence message) {
        super(context, R.style.ProgressDialog);
        contextRef = new WeakReference(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        TextView messageView = contentView.findViewById(R.id.tv_message);
        // An empty or null message hides the text view, leaving only the spinner.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // -1 is MATCH_PARENT for both width and height, so the content fills the dialog window.
        addContentView(contentView, new ViewGroup.LayoutParams(-1, -1));

        // When ScreenUtils.isLandscape() is true, the status bar is hidden and the window background made transparent.
        if (ScreenUtils.isLandscape()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Registers the dialog as its own cancel listener.
        setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        contextRef.get();
    }

    /**
     * 显示加载框
     */
    public static synchronized void showProgress(Context context) {
        // Passes an empty message, so the text view is hidden.
        showProgressWithMessage(context, "");
    }

    /**
     * 显示空白加载框
     */
    public static synchronized void showBlankProgress(Context context) {
        // Also passes an empty message, so it shows the same dialog as showProgress.
        showProgressWithMessage(context, "");
    }

    /**
     * 显示加载框
     * @param message 显示的文本消息
     */
    private static synchronized void showProgressWithMessage(Context context, final CharSequence message) {
        showProgressDialog(context, message);
    }

    private static synchronized void showProgressDialog(Context context, final CharSequence message) {
        // While a dialog is showing, later calls return here and its message is not changed.
        if (sInstance != null && sInstance.isShowing()) {
            return;
        }
        // A non-Activity context, such as the application context, is ignored and no dialog is
        // shown.
        if (!(context instanceof Activity)) {
            return;
        }
        sInstance = new LoadingDialog(context, message);
        // Back presses and touches outside cannot close the dialog; only dismissProgress can.
        sInstance.setCancelable(false);
        // The dialog is not shown when the activity is finishing, but the new instance is still
        // stored, so the next call replaces it.
        if (sInstance != null && !sInstance.isShowing() && !((Activity) context).isFinishing()) {
            sInstance.show();
        }
    }

    /**
     * 隐藏进度框
     */
    public static synchronized void dismissProgress() {
        if (sInstance != null && sInstance.isShowing()) {
            sInstance.dismiss();
        }
        // The instance is cleared even when it is not showing, so a stale instance from a finished
        // activity is dropped.
        sInstance = null;
    }

}
