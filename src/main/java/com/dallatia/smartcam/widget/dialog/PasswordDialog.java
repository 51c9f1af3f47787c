/*
 * Builds a centered dialog that asks for a password of at least eight characters and passes it to
 * a confirm listener. The builder itself is the text watcher, the click listener, the
 * show-password toggle listener and the show and dismiss listener for the dialog. Text changes
 * turn the confirm button on or off, the toggle switches the field between masked and plain text,
 * and the soft keyboard opens when the dialog shows and closes when it is dismissed. Its width
 * depends on whether the device is a tablet.
 */
package com.dallatia.smartcam.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.rsuisdk.widget.PasswordEditText;
import com.dallatia.rsuisdk.widget.dialog.BaseDialog;
import com.dallatia.rsuisdk.widget.dialog.BaseDialogFragment;
import com.dallatia.smartcam.R;

public final class PasswordDialog {

    public interface PasswordConfirmListener {

        void onPasswordConfirm(String password);
    }

    public static final class PasswordDialogBuilder
            extends BaseDialogFragment.Builder<PasswordDialogBuilder>
            implements TextWatcher, View.OnClickListener, ToggleButton.OnCheckedChangeListener,
                    BaseDialog.OnShowListener, BaseDialog.OnDismissListener {
        /**
         * Public so that callers can set the title text directly; create hides the title if that
         * text is empty.
         */
        public TextView titleView;
        private PasswordEditText passwordEdit;
        private ToggleButton toggleButton;
        private Button negButton;
        private Button posButton;
        private View lineView;
        private InputMethodManager inputMethodManager;

        /**
         * onClick returns before dismissing when this is null, so with no listener set neither
         * button closes the dialog.
         */
        public PasswordConfirmListener listener;


        public PasswordDialogBuilder(FragmentActivity activity) {
            super(activity);
            // The layout must be set first so that the view lookups below can find their views.
            setContentView(R.layout.dialog_wifi_psw);
            setAnimStyle(BaseDialog.AnimStyle.CENTER);
            setGravity(Gravity.CENTER);
            titleView       = (TextView) findViewById(R.id.tv_title);
            passwordEdit    = (PasswordEditText) findViewById(R.id.et_psw);
            negButton = (Button) findViewById(R.id.btn_neg);
            lineView = findViewById(R.id.img_line);
            posButton = (Button) findViewById(R.id.btn_pos);
            toggleButton    = (ToggleButton) findViewById(R.id.tbtn_psw);

            //设置点击事件
            negButton.setOnClickListener(this);
            posButton.setOnClickListener(this);
            // The toggle's checked state decides whether the password is shown as plain text.
            toggleButton.setOnCheckedChangeListener(this);
            //设置输入监听
            passwordEdit.addTextChangedListener(this);

            // Kept for the keyboard calls made in onShow and onDismiss.
            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            // Width is half of ScreenUtils.getScreenWidth() when DeviceUtils.isTablet() holds, else 85%. For example, 1000 gives 500 or
            // 850 px.
            if (com.blankj.utilcode.util.DeviceUtils.isTablet()) {
                setWidth((int) (ScreenUtils.getScreenWidth() * 0.5f));
            } else {
                setWidth((int) (ScreenUtils.getScreenWidth() * 0.85f));
            }
        }

        /**
         * 设置确定按钮
         */
        public final PasswordDialogBuilder setOkButton() {
            // Only sets the label; whether the button is enabled depends on the text length.
            CharSequence text = getText(R.string.IDS_DIALOG_BTN_OK);
            posButton.setText(text);
            return this;
        }

        /**
         * 设置取消按钮
         */
        public final PasswordDialogBuilder setCancelButton() {
            CharSequence text = getText(R.string.IDS_DIALOG_BTN_CANCEL);
            negButton.setText(text);
            // An empty cancel string hides both the cancel button and its divider.
            negButton.setVisibility(text == null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
            lineView.setVisibility(text == null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
            return this;
        }

        @Override
        public BaseDialog create() {
            // An exactly empty title is hidden; a title of spaces stays visible.
            if ("".equals(titleView.getText().toString())) {
                titleView.setVisibility(View.GONE);
            }
            // Registering here ties the keyboard handling to each dialog built by create.
            addOnDismissListener((BaseDialog.OnDismissListener) this);
            addOnShowListener((BaseDialog.OnShowListener) this);
            return super.create();
        }

        @Override
        public void onShow(@NonNull BaseDialog dialog) {
            // 自动弹出输入法
            post(new Runnable() {
                @Override
                public void run() {
                    // The request is handed to post rather than run inside the show callback.
                    inputMethodManager.showSoftInput(passwordEdit, 0);
                }
            });
        }

        @Override
        public void onDismiss(@NonNull BaseDialog dialog) {
            // 隐藏输入法
            inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            // The password is passed on untrimmed, so leading and trailing spaces are kept.
            if (v == posButton) {
                // 回调监听
                listener.onPasswordConfirm(passwordEdit.getText().toString());
            }
            // 取消对话框
            dismiss();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts raw characters, spaces included: 7 characters disable the button and 8 enable
            // it.
            if (s.length() >= 8) {
                posButton.setEnabled(true);
            } else {
                posButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked shows the password in plain text; unchecked masks it.
            passwordEdit.setPasswordVisible(isChecked);
        }
    }
}
