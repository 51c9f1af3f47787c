/*
 * Shows a plain message dialog with one OK button that calls an optional listener and then
 * dismisses the dialog. The constructor inflates the layout, hides the message view when the
 * message is empty, and sizes the window to a fraction of the screen width. The listener is a
 * public field that is read only when OK is clicked.
 */
package com.dallatia.smartcam.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.smartcam.R;

/**
 * 提示对话框
 */
public final class PromptDialog extends Dialog {

    public PromptDialog(@NonNull Context context, CharSequence message) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
        TextView messageView = contentView.findViewById(R.id.txt_msg);
        // An empty or null message hides the text view instead of showing a blank line.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // The content fills the dialog's window; the window's own width is set just below.
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Width is half of ScreenUtils.getScreenWidth() when either check holds, else 85%. For example, 1080 gives 540 or
        // 918 px, truncated by the cast.
        if (com.blankj.utilcode.util.DeviceUtils.isTablet() || ScreenUtils.isLandscape()) {
            setDialogWidth((int) (ScreenUtils.getScreenWidth() * 0.5f));
        } else {
            setDialogWidth((int) (ScreenUtils.getScreenWidth() * 0.85f));
        }

        Button okButton = contentView.findViewById(R.id.btn_ok);
        // The button is wired only if the layout contains it; otherwise the dialog has no OK
        // handler.
        if (okButton != null) {
            // Starts the button in its selected state.
            okButton.setSelected(true);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before dismiss and receives R.id.btn_ok as its which
                    // argument, not a DialogInterface button constant.
                    if (onOkListener != null) {
                        onOkListener.onClick(PromptDialog.this, R.id.btn_ok);
                    }

                    dismiss();
                }
            });
        }
    }

    /**
     * 设置Dialog的宽度（单位：px）
     */
    private void setDialogWidth(int width) {
        Window window = getWindow();
        // Without a window, the width is left unchanged.
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Sets the width in pixels; the height in the window attributes is left as it was.
            layoutParams.width = width;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Public and read at click time, so it can be set after the dialog is constructed; null means
     * OK only dismisses.
     */
    public DialogInterface.OnClickListener onOkListener;
}
