/*
 * Lets the signed-in user change their account password. Three password fields feed one text
 * watcher, which enables the toolbar's right button only when all three are filled. That button
 * checks the new password against its confirmation and against PasswordValidator before calling
 * the account API. The request is authenticated with the stored user name and the old password; it
 * runs on an IO thread and reports back on the main thread, with a loading dialog shown for its
 * duration. On success the new credentials are stored as the AccountManager auth token and the
 * screen closes; on failure, known error codes map to specific toasts.
 */
package com.dallatia.smartcam.ui.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.account.error.AccountException;
import com.dallatia.account.model.ChangePasswordRequests;
import com.dallatia.common.log.Logger;
import com.dallatia.common.util.PasswordValidator;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.PasswordEditText;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseToolBarSupportActivity;
import com.dallatia.smartcam.ui.PasswordRulesActivity;
import com.dallatia.smartcam.c.prefs.UserPrefs;
import com.dallatia.smartcam.widget.dialog.DialogHelper;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Credentials;

public class ChangePasswordActivity extends BaseToolBarSupportActivity {

    @BindView(R.id.toolbar)
    RSToolBar mToolBar;
    @BindView(R.id.et_old_pwd)
    PasswordEditText mEtOldPassword;
    @BindView(R.id.et_new_pwd)
    PasswordEditText mEtNewPassword;
    @BindView(R.id.et_confirm_password)
    PasswordEditText mEtConfirmNewPassword;
    @BindView(R.id.tv_rules)
    TextView mTvRules;
    @BindView(R.id.tbtn_old_pwd_visible)
    ToggleButton mTbtnOldPwdVisible;
    @BindView(R.id.tbtn_new_pwd_visible)
    ToggleButton mTbtnNewPwdVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Views must be bound before initToolbar, because initToolbar reads mToolBar and disables
        // its right button.
        ButterKnife.bind(this);
        initToolbar();

        // One watcher serves all three fields, so an edit to any of them re-checks the whole form
        // rather than only the field that changed.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String oldPwd = mEtOldPassword.getText().toString().trim();
                String password = mEtNewPassword.getText().toString().trim();
                String confirmPwd = mEtConfirmNewPassword.getText().toString().trim();
                // Fields are trimmed first, so whitespace alone counts as empty. For example, old
                // "abc", new "  " and confirm "x" leave the button disabled.
                mToolBar.getRightButton().setEnabled(!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPwd));
            }
        };
        mEtOldPassword.addTextChangedListener(textWatcher);
        mEtNewPassword.addTextChangedListener(textWatcher);
        mEtConfirmNewPassword.addTextChangedListener(textWatcher);

        mTbtnOldPwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mEtOldPassword.setPasswordVisible(isChecked);
            }
        });
        // The new-password toggle drives both the new and the confirmation field, so they are
        // shown or hidden together; the old-password field has its own toggle.
        mTbtnNewPwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mEtNewPassword.setPasswordVisible(isChecked);
                mEtConfirmNewPassword.setPasswordVisible(isChecked);
            }
        });

        // The rules text is underlined so it reads as tappable; the tap itself reaches
        // showPasswordRules through its @OnClick binding.
        TextPaint tp = mTvRules.getPaint();
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        setSupportActionBar(mToolBar);
        mToolBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mToolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read again at click time and trimmed the same way as in the watcher,
                // so the submitted passwords match what enabled the button.
                final String username = UserPrefs.getUserName(ChangePasswordActivity.this);
                final String oldPwd = mEtOldPassword.getText().toString().trim();
                final String password = mEtNewPassword.getText().toString().trim();
                final String confirmPwd = mEtConfirmNewPassword.getText().toString().trim();
                // Checks run in order: mismatch first, then strength. Only input that passes both
                // reaches the network, and each failure shows a dialog while leaving the fields as
                // typed.
                if (!password.equals(confirmPwd)) {
                    DialogHelper.showDialog(ChangePasswordActivity.this, getString(R.string.IDS_ACCOUNT_MANAGER_CREATE_ERROR),
                            getString(R.string.IDS_DIALOG_BTN_OK), true, null);
                } else if (!PasswordValidator.isStrong(password)) {
                    DialogHelper.showDialog(ChangePasswordActivity.this, getString(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_WEAK),
                            getString(R.string.IDS_DIALOG_BTN_OK), true, null);
                } else {
                    // The client is built from the user name and the old password, so the old
                    // password serves as the request credentials while the body carries only the
                    // new one. The request runs on an IO thread and its callbacks on the main
                    // thread.
                    AccountApiFactory.createWithCredentials(username, oldPwd)
                            .changePassword(new ChangePasswordRequests.ChangePasswordBody(password))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer() {
                                @Override
                                public void onError(Throwable th) {
                                    // Each error path first dismisses the loading dialog opened in
                                    // onSubscribe, then picks which message to show.
                                    LoadingDialog.dismissProgress();
                                    if (th instanceof AccountException) {
                                        AccountException fault = (AccountException) th;
                                        String errorCode = fault.errorCode;
                                        Logger.error("ChangePasswordActivity", "changePwd failed, errorCode: %s", errorCode);
                                        // Each known account error code gets its own toast and
                                        // returns early; codes are compared as exact strings.
                                        if ("Unauthorized".equals(errorCode)) {
                                            ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_ERROR);
                                            return;
                                        }
                                        if ("NotSuchUser".equals(errorCode)) {
                                            ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_NO_SUCH_USER);
                                            return;
                                        }
                                        if ("InvalidParam".equals(errorCode)) {
                                            ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_INVALID_PARAM);
                                            return;
                                        }
                                    } else {
                                        Logger.error("ChangePasswordActivity", "changePwd failed, message: %s", th.getMessage());
                                    }
                                    // Reached for an AccountException with an unlisted code and
                                    // for any other throwable, so each failure ends with exactly
                                    // one toast.
                                    ToastUtils.showShort(R.string.IDS_TOAST_CONTENT_REQUEST_FAILED);
                                }

                                @Override
                                public void onComplete() {
                                    Logger.debug("ChangePasswordActivity", "changePwd onComplete");
                                    // Credentials.basic builds an HTTP Basic header value from the
                                    // user name and the new password. For example, user "a" and
                                    // password "b" give "Basic " followed by the Base64 of "a:b".
                                    String authToken = Credentials.basic(username, password);
                                    AccountManager accountManager = AccountManager.get(ChangePasswordActivity.this);
                                    Account account = new Account(username, "com.dallatia.smartcamlive");
                                    // Storing under the same account and token type replaces the
                                    // token built from the old password, so later authenticated
                                    // calls use the new credentials.
                                    accountManager.setAuthToken(account, "Full access", authToken);
                                    LoadingDialog.dismissProgress();
                                    // The loading dialog is dismissed before finish so it is not
                                    // left showing over the closed screen.
                                    finish();
                                }

                                @Override
                                public void onSubscribe(Disposable bVar) {
                                    // onSubscribe runs before the request is sent, so the loading
                                    // dialog covers the whole call until onError or onComplete
                                    // dismisses it.
                                    LoadingDialog.showProgress(ChangePasswordActivity.this);
                                }

                                @Override
                                public void onNext(Object serializable) {
                                    // Emitted items are only logged; success handling happens in
                                    // onComplete.
                                    Logger.debug("ChangePasswordActivity", "onNext");
                                }
                            });
                }
            }
        });
        // The submit button starts disabled. Only the text watcher turns it on, once all three
        // fields hold non-blank text.
        mToolBar.getRightButton().setEnabled(false);
    }

    @OnClick(R.id.tv_rules)
    public void showPasswordRules(View view) {
        // Opens the password rules screen; the rules text reaches this method through the
        // binding's debounced click listener.
        ActivityUtils.startActivity(PasswordRulesActivity.class);
    }
}
