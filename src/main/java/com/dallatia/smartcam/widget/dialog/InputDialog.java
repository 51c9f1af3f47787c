/*
 * Builds a centered dialog with a title, a text field and cancel and confirm buttons, and returns
 * the trimmed text to a listener. The builder's constructor inflates the layout, finds the views
 * and wires the button clicks and a text watcher. A setter must not run before the constructor has
 * found its views. The confirm button is enabled only while the trimmed text is non-empty. On
 * create the title is hidden if it is empty, and the builder registers itself for show and dismiss
 * so that the soft keyboard opens with the dialog and closes with it.
 */
package com.dallatia.smartcam.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.rsuisdk.widget.dialog.BaseDialog;
import com.dallatia.rsuisdk.widget.dialog.BaseDialogFragment;
import com.dallatia.smartcam.R;

public final class InputDialog {
    public interface InputDialogListener {
        void onPositiveClick(Dialog dialog, String content);

        void onNegativeClick(Dialog dialog);
    }

    public static final class InputDialogBuilder
                extends BaseDialogFragment.Builder<InputDialogBuilder>
                implements View.OnClickListener,
                    BaseDialog.OnShowListener, BaseDialog.OnDismissListener {
        /**
         * When true, onClick dismisses the dialog before calling the listener; set it to false to
         * keep the dialog open, for example to check the input first.
         */
        public boolean dismissOnClick = true;
        private TextView titleView;
        private EditText messageEdit;
        private Button negButton;
        private Button posButton;
        private View lineView;
        private InputMethodManager inputMethodManager;
        /**
         * Read at click time, so it can be set at any point before a button is pressed; null means
         * clicks only dismiss.
         */
        public InputDialogListener listener;

        /**
         * 设置标题
         */
        public final InputDialogBuilder setTitleRes(@StringRes int textId) {
            // Resolves the resource through the builder's context and sets it on the title; if the
            // text resolves to empty, create hides the title.
            CharSequence text = getText(textId);
            titleView.setText(text);
            return this;
        }

        /**
         * 设置输入框提示
         */
        public final InputDialogBuilder setMessageHintRes(@StringRes int textId) {
            CharSequence text = getText(textId);
            messageEdit.setHint(text);
            return (InputDialogBuilder) this;
        }

        /**
         * 设置输入信息
         *
         * @param text                  文本内容
         */
        public final InputDialogBuilder setMessage(CharSequence text) {
            messageEdit.setText(text);
            // The length is read back from the field, so it reflects any input filters already
            // applied. For "abc" the length is 3, so the field takes focus and the cursor is
            // placed after the last character.
            int length = messageEdit.getText().toString().length();
            if (length > 0) {
                messageEdit.requestFocus();
                messageEdit.setSelection(length);
            }
            return this;
        }

        /**
         * 设置Filters
         */
        public final InputDialogBuilder setFilters(InputFilter[] filters) {
            // Applies only to later input; text set earlier through setMessage is not filtered
            // again.
            messageEdit.setFilters(filters);
            return this;
        }

        /**
         * 选择按钮
         *
         * @param buttonId              {@link DialogInterface#BUTTON_POSITIVE}/{@link
         *                              DialogInterface#BUTTON_NEUTRAL}/{@link DialogInterface#BUTTON_NEGATIVE}
         */
        public final InputDialogBuilder selectButton(int buttonId) {
            // BUTTON_NEUTRAL is treated like BUTTON_POSITIVE, because the dialog has only two
            // buttons.
            switch (buttonId) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    posButton.setSelected(true);
                    negButton.setSelected(false);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    posButton.setSelected(false);
                    negButton.setSelected(true);
                    break;
                default:
                    // Any other id, for example 0, throws.
                    throw new IllegalArgumentException("buttonId: " + buttonId);
            }
            return this;
        }

        /**
         * 设置取消按钮
         */
        public final InputDialogBuilder setCancelButton() {
            CharSequence text = getText(R.string.IDS_DIALOG_BTN_CANCEL);
            negButton.setText(text);
            // An empty or null cancel string hides both the cancel button and the divider line
            // next to it.
            negButton.setVisibility(text == null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
            lineView.setVisibility(text == null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 设置确定按钮
         * @param buttonResId             要设置的文本
         */
        public final InputDialogBuilder setPositiveButtonRes(@StringRes int buttonResId) {
            CharSequence buttonText = getText(buttonResId);
            posButton.setText(buttonText);
            return this;
        }


        public InputDialogBuilder(FragmentActivity activity) {
            super(activity);
            // The layout must be set before the findViewById calls below, or they would have no
            // views to find.
            setContentView(R.layout.dialog_input);

            setAnimStyle(BaseDialog.AnimStyle.CENTER);
            setGravity(Gravity.CENTER);
            titleView       = (TextView) findViewById(R.id.tv_dialog_input_title);
            messageEdit     = (EditText) findViewById(R.id.tv_dialog_input_message);
            negButton = (Button) findViewById(R.id.btn_neg);
            lineView = findViewById(R.id.img_line);
            posButton = (Button) findViewById(R.id.btn_pos);

            negButton.setOnClickListener(this);
            posButton.setOnClickListener(this);

            //设置按钮是否可以被按
            posButton.setEnabled(!TextUtils.isEmpty(messageEdit.getText().toString().trim()));

            //设置输入监听
            messageEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimming means input made only of spaces, such as "   ", keeps the confirm
                    // button disabled.
                    posButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                }
            });

            // Kept so that onShow and onDismiss can open and close the keyboard for the text
            // field.
            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            //设置宽度
            setWidth((int) (ScreenUtils.getScreenWidth() * 0.8));
        }

        @Override
        public BaseDialog create() {

            // Only an exact empty string hides the title; a title made of spaces stays visible.
            if ("".equals(titleView.getText().toString())) {
                titleView.setVisibility(View.GONE);
            }
            // The builder registers itself for dismiss and show here, so the keyboard handling
            // below applies to each dialog built by create.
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
                    // The keyboard request goes through post instead of running inside onShow, so
                    // it is made after the show callback returns.
                    inputMethodManager.showSoftInput(messageEdit, 0);
                }
            });
        }

        @Override
        public void onDismiss(@NonNull BaseDialog dialog) {
            // 隐藏输入法
            inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
        }

        @Override
        public void onClick(View v) {
            // Dismissing happens first, so the listener receives a dialog that has already been
            // dismissed, unless dismissOnClick is false.
            if (dismissOnClick) {
                // 取消对话框
                dismiss();
            }
            if (listener == null) {
                return;
            }
            if (v == posButton) {
                // 回调监听
                listener.onPositiveClick(getDialog(),messageEdit.getText().toString().trim());
            } else if (v == negButton) {
                listener.onNegativeClick(getDialog());
            }
        }
    }
}
