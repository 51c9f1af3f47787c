/*
 * Asks the account server to send a password-reset email to an address the user types. The send
 * button stays disabled until the field holds non-blank text. Tapping it checks the address format
 * locally, then calls the reset endpoint on an IO thread and handles the outcome on the main
 * thread. The subscription is kept in mResetDisposable so onDestroy can cancel a request still in
 * flight and hide the shared loading dialog. Success shows a confirmation dialog that closes the
 * screen, and each known server error code maps to its own toast.
 */
package com.dallatia.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.account.error.AccountException;
import com.dallatia.account.model.ResetPasswordRequests;
import com.dallatia.common.log.Logger;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseToolBarSupportActivity;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;
import com.dallatia.smartcam.widget.dialog.DialogHelper;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ForgetPasswordActivity extends BaseToolBarSupportActivity {

    @BindView(R.id.et_email)
    EditText mEtEmail;

    @BindView(R.id.btn_send)
    Button mBtnSend;

    @BindView(R.id.toolbar)
    RSToolBar mToolBar;

    /**
     * Set in onSubscribe of the reset request; each new request overwrites it, so only the handle
     * of the latest request is kept.
     */
    private Disposable mResetDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // ButterKnife.bind must run after setContentView because it looks the views up in the
        // inflated layout; the text listener below and initToolbar both use the bound fields, so
        // moving bind later would leave them null.
        ButterKnife.bind(this);
        initToolbar();

        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of trim, whitespace-only input keeps the button disabled; the real
                // format check happens in onSend, so an enabled button only means that something
                // was typed.
                mBtnSend.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        // The bound RSToolBar becomes the action bar, and tapping its left layout closes the
        // screen in the same way as the cancel button.
        setSupportActionBar(mToolBar);
        mToolBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Once the subscription is disposed, the observer gets no further callbacks, so neither
        // onComplete nor onError will hide the loading dialog; it is therefore dismissed here, but
        // only when a request was started and is not already disposed.
        if (mResetDisposable != null && !mResetDisposable.isDisposed()) {
            mResetDisposable.dispose();
            LoadingDialog.dismissProgress();
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_send)
    public void onSend(View view) {
        // The text is read without trimming, unlike the enable check above, so it is validated
        // exactly as typed.
        EditText emailEditText = this.findViewById(R.id.et_email);
        String emailText = emailEditText.getText().toString();

        boolean isValidMail = RegexUtils.isEmail(emailText);

        if (!isValidMail) {
            // Invalid format shows a dialog with a single OK button and no listener; nothing is
            // sent to the server.
            DialogHelper.showDialog(this, getString(R.string.IDS_ACCOUNT_MANAGER_CREATE_CORRENT), getString(R.string.IDS_DIALOG_BTN_OK), true, null);
        } else {
            // The request body carries only the email. subscribeOn puts the network call on the IO
            // scheduler, and observeOn delivers every callback on the main thread, which the
            // toasts and dialogs below need.
            AccountApiFactory.create()
                    .resetPassword(new ResetPasswordRequests.ResetPasswordBody(emailText))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mResetDisposable = d;
                            // The loading dialog appears on subscription, before the request goes
                            // out; onError, onComplete and onDestroy are the paths that dismiss
                            // it.
                            LoadingDialog.showProgress(ForgetPasswordActivity.this);
                        }

                        @Override
                        public void onNext(Object o) {
                            // The emitted value is ignored; success is signalled by onComplete
                            // instead.
                            Logger.debug("ForgetPasswordActivity", "ResetPwd onNext");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Dismissed first so that the dialog disappears whichever branch below
                            // runs.
                            LoadingDialog.dismissProgress();

                            // AccountException carries the server's error code string. The codes
                            // handled below return early, while an unrecognised code or any other
                            // exception type falls through to the generic request-failed toast.
                            if (e instanceof AccountException) {
                                AccountException accountException = (AccountException)e;
                                String errorCode = accountException.errorCode;
                                Logger.error("ForgetPasswordActivity", "ResetPwd failed, errorCode: %s", errorCode);

                                if ("NotSuchEmail".equals(errorCode)) {
                                    ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_NO_SUCH_USER);
                                    return;
                                }

                                if ("InternalServerError".equals(errorCode)) {
                                    // For this code the exception message is treated as the
                                    // server's reason and shown as-is; an empty message produces
                                    // no toast at all, only the log line.
                                    String reason = e.getMessage();
                                    if (!TextUtils.isEmpty(reason)) {
                                        ToastUtils.showShort(reason);
                                    }
                                    Logger.error("ForgetPasswordActivity", "ResetPwd failed, reason: " + reason);
                                    return;
                                }

                                if ("Interval".equals(errorCode)) {
                                    // For this code the message is parsed as a number, for example
                                    // "30" gives 30.0. The value is only logged, and the user sees
                                    // a fixed too-frequently toast, which appears only when the
                                    // message is non-empty.
                                    String intervalStr = e.getMessage();
                                    if (!TextUtils.isEmpty(intervalStr)) {
                                        double interval = Double.parseDouble(intervalStr);
                                        ToastUtils.showShort(R.string.IDS_TOAST_CONTENT_REQUEST_TOO_FREQUENTLY);
                                        Logger.error("ForgetPasswordActivity", "ResetPwd failed, interval: " + interval);
                                    }
                                    return;
                                }

                                if ("InvalidParam".equals(errorCode)) {
                                    ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_INVALID_PARAM);
                                    return;
                                }
                            } else {
                                Logger.error("ForgetPasswordActivity", "ResetPwd failed, message: %s", e.getMessage());
                            }

                            // Reached for any error not handled by the early returns above.
                            ToastUtils.showShort(R.string.IDS_TOAST_CONTENT_REQUEST_FAILED);
                        }

                        @Override
                        public void onComplete() {
                            LoadingDialog.dismissProgress();
                            // The dialog's confirm callback closes this screen, while its cancel
                            // callback does nothing.
                            DialogHelper.showDialog(ForgetPasswordActivity.this, getString(R.string.IDS_ACCOUNT_MANAGER_DIALOG_CONTENT_EMAIL_SENT), getString(R.string.IDS_DIALOG_BTN_OK), false, new ConfirmDialog.DialogButtonListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    ForgetPasswordActivity.this.finish();
                                }

                                @Override
                                public void onCancel(Dialog dialog) {

                                }
                            });
                        }
                    });
        }

    }

}
