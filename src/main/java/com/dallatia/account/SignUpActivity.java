/*
 * Runs the sign-up screen: the user enters an email, requests a validation code for it, types the
 * code and a confirmed password, accepts two terms pages, and registers. Text watchers and
 * checkbox handlers keep the create button enabled only while isInputValid holds, and the get-code
 * button enabled while the email is non-blank. getValidateCode and signUp call the account API on
 * an IO thread and handle results on the main thread. A sent code starts startCountDown, which
 * ticks the get-code button's label down and re-enables it. A registration returns account name,
 * type and a Basic credential to the caller.
 */
package com.dallatia.account;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.account.error.AccountException;
import com.dallatia.account.model.RegisterRequests;
import com.dallatia.account.model.ValidateCodeRequests;
import com.dallatia.common.log.Logger;
import com.dallatia.common.util.PasswordValidator;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.PasswordEditText;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseToolBarSupportActivity;
import com.dallatia.smartcam.ui.PasswordRulesActivity;
import com.dallatia.smartcam.widget.dialog.DialogHelper;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableTake;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import okhttp3.Credentials;

public class SignUpActivity extends BaseToolBarSupportActivity {

    private static final String TAG = "SignUpActivity";

    @BindView(R.id.toolbar)
    RSToolBar mToolBar;
    @BindView(R.id.et_email)
    EditText mEtUserName;
    @BindView(R.id.et_password)
    PasswordEditText mEtPassword;
    @BindView(R.id.tbtn_pwd_visible)
    ToggleButton mTbtnPwdVisible;
    @BindView(R.id.et_confirm_password)
    PasswordEditText mEtConfirmPassword;
    @BindView(R.id.btn_get_code)
    Button mBtnGetValidateCode;
    @BindView(R.id.tv_validate_code)
    EditText mEtValidateCode;
    @BindView(R.id.cb_service_terms)
    CheckBox mCbServiceTerms;
    @BindView(R.id.cb_collect_personal_info)
    CheckBox mCbCollectPersonalInfo;
    @BindView(R.id.btn_ok)
    Button mBtnCreateAccount;
    @BindView(R.id.tv_rules)
    TextView mTvRules;

    /**
     * Subscription of the running countdown; startCountDown stores it through onSubscribe and
     * onStop disposes it when the activity is finishing.
     */
    io.reactivex.disposables.Disposable disposable;

    /**
     * Subscription of the in-flight validation-code request, disposed in onDestroy so its
     * callbacks do not touch a destroyed screen.
     */
    private io.reactivex.disposables.Disposable codeDisposable;

    /**
     * Account type echoed back in the result bundle after a successful registration.
     */
    private String accountType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        initToolbar();

        // Falls back to a fixed account type when the launching intent passes none or an empty
        // string.
        accountType = getIntent().getStringExtra("accountType");
        if (TextUtils.isEmpty(accountType)) {
            accountType = "com.dallatia.smartcamlive";
        }

        // One toggle reveals or masks both password fields together, so they always show the same
        // state.
        mTbtnPwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mEtPassword.setPasswordVisible(isChecked);
                mEtConfirmPassword.setPasswordVisible(isChecked);
            }
        });

        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit of the email field. The create button needs every field, while
            // the get-code button only needs a non-blank email; for example "  " trims to empty
            // and keeps it disabled.
            @Override
            public void afterTextChanged(Editable s) {
                mBtnCreateAccount.setEnabled(isInputValid());

                String userName = mEtUserName.getText().toString().trim();
                mBtnGetValidateCode.setEnabled(!TextUtils.isEmpty(userName));
            }
        });

        // The click has already flipped the box before onClick runs. If it is now checked, the
        // handler unchecks it again and opens the terms page, and only a RESULT_OK from that page
        // (request 101) checks it in onActivityResult. If the click unchecked it, the create
        // button is re-evaluated and becomes disabled.
        mCbServiceTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCbServiceTerms.isChecked()) {
                    mCbServiceTerms.setChecked(false);
                    Intent intent = new Intent(SignUpActivity.this, TermsOfServiceActivity.class);
                    intent.putExtra("isFromServiceTerms", true);
                    startActivityForResult(intent, 101);
                }else {
                    mBtnCreateAccount.setEnabled(isInputValid());
                }
            }
        });
        // Same flow as the service-terms box, for the personal-info consent page with request code
        // 102.
        mCbCollectPersonalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCbCollectPersonalInfo.isChecked()) {
                    mCbCollectPersonalInfo.setChecked(false);
                    Intent intent = new Intent(SignUpActivity.this, TermsOfServiceActivity.class);
                    intent.putExtra("isFromCollectPersonalInfo", true);
                    startActivityForResult(intent, 102);
                }else {
                    mBtnCreateAccount.setEnabled(isInputValid());
                }
            }
        });

        // Shared watcher for the password, confirmation and code fields; any edit re-evaluates the
        // create button.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mBtnCreateAccount.setEnabled(isInputValid());
            }
        };
        mEtPassword.addTextChangedListener(textWatcher);
        mEtConfirmPassword.addTextChangedListener(textWatcher);
        mEtValidateCode.addTextChangedListener(textWatcher);

        // Sets the paint flags of the password-rules link to underline; tapping it runs
        // showPasswordRules.
        mTvRules.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        Logger.debug(TAG, "createAccount, mAccountType: " + accountType);
    }

    /**
     * Checks only presence: the trimmed email, password, confirmation and code must all be
     * non-empty and both consent boxes checked. Email format, password match and strength are not
     * checked here; signUp enforces them on click, so an enabled button does not guarantee a
     * request is sent.
     */
    private boolean isInputValid() {
        String username = mEtUserName.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        String confirmPassword = mEtConfirmPassword.getText().toString().trim();
        String validateCode = mEtValidateCode.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            return false;
        }
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            return false;
        }
        if (TextUtils.isEmpty(validateCode)) {
            return false;
        }
        return mCbServiceTerms.isChecked() && mCbCollectPersonalInfo.isChecked();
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
    }

    /**
     * Checks the email locally, then asks the server to send a code to it. A blank email gives a
     * toast and a malformed one a dialog, both without a request.
     */
    @OnClick(R.id.btn_get_code)
    public void getValidateCode(View view) {
        String email = mEtUserName.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_USERNAME_EMPTY);
            return;
        }
        if (!RegexUtils.isEmail(email)) {
            DialogHelper.showDialog(this, getString(R.string.IDS_ACCOUNT_MANAGER_CREATE_CORRENT),
                    getString(R.string.IDS_DIALOG_BTN_OK), true, null);
            return;
        }

        // The progress dialog is dismissed in onError or onComplete, or in onDestroy if the
        // request is still running.
        LoadingDialog.showProgress(this);
        AccountApiFactory.create().requestValidateCode(new ValidateCodeRequests.ValidateCodeBody(email))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Kept so onDestroy can cancel the request.
                        codeDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The body is only logged; the success path runs in onComplete.
                        Logger.debug(TAG, "contentType: " + responseBody.contentType() + ", contentLength: " + responseBody.contentLength());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissProgress();
                        // Server-side failures arrive as AccountException carrying an error code;
                        // any other throwable, such as a network failure, gets the generic
                        // request-failed toast.
                        if (e instanceof AccountException) {
                            String errorCode = ((AccountException) e).errorCode;
                            Logger.error(TAG, "getValidateCode failed, errorCode: %s", errorCode);
                            if ("EmailHasRegist".equals(errorCode)) {
                                ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_EMAIL_HAS_REGIST);
                            } else if ("InternalServerError".equals(errorCode)) {
                                String reason = e.getMessage();
                                if (!TextUtils.isEmpty(reason)) {
                                    ToastUtils.showShort(reason);
                                }
                                Logger.error(TAG, "getValidateCode failed, reason: " + reason);
                            } else if ("Interval".equals(errorCode)) {
                                // For a rate-limit error the message holds the remaining wait in
                                // seconds. For example "2.5" parses to 2.5, (int)(2.5 + 1) gives
                                // 3, and the button then counts 3, 2, 1, 0 before it is enabled
                                // again.
                                String interval = e.getMessage();
                                if (!TextUtils.isEmpty(interval)) {
                                    double intervalFloat = Double.parseDouble(interval);
                                    Logger.error(TAG, "getValidateCode failed, interval: " + intervalFloat);
                                    mBtnGetValidateCode.setEnabled(false);
                                    startCountDown(SignUpActivity.this, (int)(intervalFloat + 1));
                                    // Locks the email field while the countdown runs, as on
                                    // success.
                                    mEtUserName.setFocusable(false);

                                    ToastUtils.showShort(R.string.IDS_TOAST_CONTENT_REQUEST_TOO_FREQUENTLY);
                                }
                            } else if ("InvalidParam".equals(errorCode)) {
                                ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_INVALID_PARAM);
                            } else {
                                ToastUtils.showShort(R.string.IDS_TOAST_CONTENT_REQUEST_FAILED);
                            }
                        } else {
                            Logger.error(TAG, "getValidateCode onError, message: %s", e.getMessage());
                            ToastUtils.showShort(R.string.IDS_TOAST_CONTENT_REQUEST_FAILED);
                        }
                    }

                    @Override
                    public void onComplete() {
                        LoadingDialog.dismissProgress();
                        // On success the get-code button stays disabled for a 120-second countdown
                        // and the email field can no longer take focus, so the address cannot be
                        // edited after a code was sent to it.
                        mBtnGetValidateCode.setEnabled(false);
                        startCountDown(SignUpActivity.this, 120);
                        mEtUserName.setFocusable(false);

                        DialogHelper.showDialog(SignUpActivity.this,
                                getString(R.string.IDS_ACCOUNT_MANAGER_DIALOG_CONTENT_EMAIL_SENT),
                                getString(R.string.IDS_DIALOG_BTN_OK),
                                true,
                                null
                        );
                    }
                });
    }

    @OnClick(R.id.tv_rules)
    public void showPasswordRules(View view) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(PasswordRulesActivity.class);
    }

    /**
     * Checks run in order and the first failure stops: email format, password equal to
     * confirmation, PasswordValidator strength, then a non-empty code. Both passwords are trimmed
     * before comparing, so "abc " and "abc" match. Only after all pass is the register request
     * sent.
     */
    @OnClick(R.id.btn_ok)
    public void signUp(View view) {
        final String email = mEtUserName.getText().toString().trim();
        final String password = mEtPassword.getText().toString().trim();
        String confirmPassword = mEtConfirmPassword.getText().toString().trim();
        String validateCode = mEtValidateCode.getText().toString().trim();
        if (!RegexUtils.isEmail(email)) {
            DialogHelper.showDialog(this, getString(R.string.IDS_ACCOUNT_MANAGER_CREATE_CORRENT),
                    getString(R.string.IDS_DIALOG_BTN_OK), true, null);
            return;
        }
        if (!password.equals(confirmPassword)) {
            DialogHelper.showDialog(this, getString(R.string.IDS_ACCOUNT_MANAGER_CREATE_ERROR),
                    getString(R.string.IDS_DIALOG_BTN_OK), true, null);
            return;
        }
        if (!PasswordValidator.isStrong(password)) {
            DialogHelper.showDialog(this, getString(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_WEAK),
                    getString(R.string.IDS_DIALOG_BTN_OK), true, null);
            return;
        }
        if (TextUtils.isEmpty(validateCode)) {
            ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_VALIDATECODE_EMPTY);
            return;
        }

        LoadingDialog.showProgress(this);
        AccountApiFactory.create().register(new RegisterRequests.RegisterBody(email, password, validateCode))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        Logger.debug(TAG, "register onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissProgress();
                        // Same error-code dispatch as the code request, with a case for an invalid
                        // code and the register-failed toast as the fallback.
                        if (e instanceof AccountException) {
                            String errorCode = ((AccountException) e).errorCode;
                            Logger.error(TAG, "register failed, errorCode: %s", errorCode);
                            if ("EmailHasRegist".equals(errorCode)) {
                                ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_EMAIL_HAS_REGIST);
                            } else if ("ValidateCodeInvalid".equals(errorCode)) {
                                ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_INVALID_VALIDATE_CODE);
                            } else if ("InvalidParam".equals(errorCode)) {
                                ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_INVALID_PARAM);
                            } else {
                                ToastUtils.showShort(R.string.IDS_TOAST_CONTENT_REGISTER_FAILED);
                            }
                        }else {
                            Logger.error(TAG, "register failed, message: %s", e.getMessage());
                            ToastUtils.showShort(R.string.IDS_TOAST_CONTENT_REGISTER_FAILED);
                        }
                    }

                    @Override
                    public void onComplete() {
                        LoadingDialog.dismissProgress();
                        // Registration succeeded: the result carries the trimmed email as account
                        // name, the account type chosen in onCreate, and as auth token OkHttp's
                        // Basic credential, "Basic " followed by the Base64 of email:password.
                        Bundle data = new Bundle();
                        data.putString(AccountManager.KEY_ACCOUNT_NAME, email);
                        data.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
                        data.putString(AccountManager.KEY_AUTHTOKEN, Credentials.basic(email, password));
                        Intent intent = new Intent();
                        intent.putExtras(data);

                        // The caller receives this bundle only if it started this activity for a
                        // result.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel(View v) {
        finish();
    }

    /**
     * Applies the terms pages' answers: RESULT_OK checks the matching box, and any other result,
     * including backing out, leaves it unchecked. The create button is only enabled here, never
     * disabled; it was already disabled because the box was unchecked before the page opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    mCbServiceTerms.setChecked(true);
                }else {
                    mCbServiceTerms.setChecked(false);
                }
                if (isInputValid()) {
                    mBtnCreateAccount.setEnabled(true);
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    mCbCollectPersonalInfo.setChecked(true);
                }else {
                    mCbCollectPersonalInfo.setChecked(false);
                }
                if (isInputValid()) {
                    mBtnCreateAccount.setEnabled(true);
                }
                break;
        }
    }

    /**
     * The countdown is cancelled only when the activity is finishing, so it keeps updating the
     * button across a plain stop and restart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isFinishing()) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Cancels a still-running code request and closes its progress dialog, since neither onError
     * nor onComplete runs after disposal.
     */
    @Override
    protected void onDestroy() {
        if (codeDisposable != null && !codeDisposable.isDisposed()) {
            codeDisposable.dispose();
            LoadingDialog.dismissProgress();
        }
        super.onDestroy();
    }

    /**
     * Counts the get-code button's label from total down to 0 once per second, then re-enables it
     * with the send-code text. For total 3: doOnSubscribe shows "3" at once, interval emits 0, 1,
     * 2, 3 a second apart, map turns them into 3, 2, 1, 0, and take stops after those four values.
     * Being static, it reaches the screen only through the activity argument.
     */
    static void startCountDown(final SignUpActivity activity, final int total) {
        Logger.debug(TAG, "rxCountDown, total: " + total);
        // Ticks are produced off the main thread but observed on it, so the button is only touched
        // from the UI thread.
        Observable<Long> countDown = Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return total - aLong;
                    }
                });
        // Only take total + 1 ticks so the countdown ends at zero
        long count = total + 1;
        // Rejects a negative take count, which arises for a total below -1.
        if (count < 0L) {
            throw new IllegalArgumentException("count >= 0 required but it was " + count);
        }
        // Wraps the take operator directly around the mapped interval; it completes after count
        // items and disposes the interval.
        io.reactivex.plugins.RxJavaPlugins.onAssembly(new ObservableTake<Long>(countDown, count))
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable subscription) {
                        Logger.debug(TAG, "doOnSubscribe accept");
                        // Shows the start value right away, before the first tick, which arrives
                        // after one second and shows the same value.
                        activity.mBtnGetValidateCode.setText(String.valueOf(total));
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        Logger.debug(TAG, "subscribe onSubscribe");
                        // Stores the subscription on the activity so onStop can cancel the
                        // countdown.
                        activity.disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.debug(TAG, "left time: " + aLong);
                        activity.mBtnGetValidateCode.setText(String.valueOf(aLong));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // Reached after the 0 tick; restores the button so a new code can be
                    // requested.
                    @Override
                    public void onComplete() {
                        Logger.debug(TAG, "onComplete");
                        activity.mBtnGetValidateCode.setEnabled(true);
                        activity.mBtnGetValidateCode.setText(R.string.IDS_ACCOUNT_MANAGER_BTN_SEND_CODE);
                    }
                });
    }
}
