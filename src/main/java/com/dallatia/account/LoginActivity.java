/*
 * Sign-in screen that also serves as the AccountManager authenticator UI. The typed email and
 * password are turned into a Basic credentials token; alternatively a token passed in the
 * launching intent is used directly, optionally behind a fingerprint prompt. loginWithCredentials
 * sends the token to the fetchMe endpoint. On success it registers the account, stores the token,
 * opens the per-user database and chains into a device sync whose changes are applied to the
 * database on the main thread. On completion the account name, type, token and password go back to
 * the caller through setAccountAuthenticatorResult and setResult, and the screen finishes.
 */
package com.dallatia.account;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.account.error.AccountException;
import com.dallatia.account.model.UserInfoResponse;
import com.dallatia.common.log.Logger;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.common.util.CredentialCodec;
import com.dallatia.rsuisdk.widget.PasswordEditText;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.db.ChannelModel;
import com.dallatia.smartcam.db.ChannelModelEntityInfo;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.db.DeviceModel;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.a.FingerprintPrompt;
import com.dallatia.smartcam.ui.a.FingerprintResultListener;
import com.dallatia.smartcam.ui.remotesetting.notification.pushUtil.DallaTiaPushManager;
import com.dallatia.smartcam.ui.remotesetting.notification.service.PushRegisterIntentService;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.util.FingerprintHelper;
import com.dallatia.smartcam.c.prefs.UserPrefs;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.objectbox.Property;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.Credentials;

public class LoginActivity extends AccountAuthenticatorActivity {

    @BindView(R.id.et_email)
    EditText mEtEmail;

    @BindView(R.id.et_password)
    PasswordEditText mEtPassword;

    @BindView(R.id.tbtn_pwd_visible)
    ToggleButton mTbtnPwdVisible;

    @BindView(R.id.tv_reset_password)
    TextView mTvResetPsw;

    private AccountManager accountManager;
    /**
     * Token type used with setAuthToken; it falls back to "Full access" when the intent has no
     * AUTH_TYPE extra.
     */
    private String authTokenType;
    /**
     * Request code for the sign-up screen; onActivityResult only consumes results that carry this
     * code.
     */
    private final int defaultRequestCode = 1;
    /**
     * Latest intent that started the screen, replaced in onNewIntent; its extras and action are
     * copied into the login result. getIntent() calls elsewhere still see the original intent,
     * because setIntent is not called.
     */
    private Intent loginIntent;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        loginIntent = getIntent();
        accountManager = AccountManager.get(getApplicationContext());

        // "authAccount" and "authtoken" are the same strings as AccountManager.KEY_ACCOUNT_NAME
        // and KEY_AUTHTOKEN.
        String username = getIntent().getStringExtra("authAccount");
        authTokenType = getIntent().getStringExtra("AUTH_TYPE");
        if (authTokenType == null) {
            authTokenType = "Full access";
        }
        final String authToken = getIntent().getStringExtra("authtoken");
        if (!TextUtils.isEmpty(authToken)) {
            // When a token is present, its decoded username replaces the authAccount extra; a
            // token that fails to decode leaves the extra's name in place.
            String[] credentials = CredentialCodec.decodeFromCredentials(authToken);
            if (credentials != null) {
                username = credentials[0];
            }
        }

        if (!TextUtils.isEmpty(username)) {
            mEtEmail.setText(username);
            // Puts the cursor at the end of the pre-filled name.
            mEtEmail.setSelection(username.length());
        }

        mTbtnPwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The toggle's checked state directly decides whether the password is shown in
                // clear text.
                mEtPassword.setPasswordVisible(b);
            }
        });

        // Underline the reset password link
        mTvResetPsw.getPaint().setFlags(8);

        if (TextUtils.isEmpty(authToken)) {
            // not auto login
            return;
        }

        // Fingerprint gating applies only when a token is present, a fingerprint sensor is usable
        // and the configFingerprintVerifyOn preference is set; otherwise the token login starts at
        // once. A failed fingerprint check does nothing and leaves the user on the form.
        if (FingerprintHelper.isFingerprintAvailable(this)) {
            Logger.debug("LoginActivity", "Fingerprint is available");
            boolean verifyFingerprint = PreferenceHelper.getBoolean(this, "configFingerprintVerifyOn", false);
            if (verifyFingerprint) {
                FingerprintPrompt.create(this).authenticate(new FingerprintResultListener() {
                    @Override
                    public void onSuccess() {
                        loginWithCredentials(authToken);
                    }

                    @Override
                    public void onError() {
                    }
                });
                // Returning here means the token login runs only from the fingerprint success
                // callback, not a second time below.
                return;
            }
        }

        loginWithCredentials(authToken);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("LoginActivity", "onNewIntent");
        loginIntent = intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("LoginActivity", "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
        // A successful result from the sign-up screen pre-fills the email with the account name it
        // returns; any other result goes to the superclass.
        if (requestCode == defaultRequestCode && resultCode == RESULT_OK) {
            String username = data.getStringExtra("authAccount");
            mEtEmail.setText(username);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.btn_login)
    public void loginAndSyncData(View view) {
        String email = mEtEmail.getText().toString();
        String password = mEtPassword.getText().toString();

        // These are emptiness checks only, with no trim, so a field holding only spaces passes.
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_USERNAME_EMPTY);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_EMPTY);
            return;
        }

        String lastLogin = UserPrefs.getUserName(this);
        // Detects a first login or a different user from the last one. The flag put on getIntent()
        // later makes loginWithCredentials add the account explicitly and delete the FCM token.
        // Example: if the last user was a@x, typing b@x sets the flag, while typing a@x again does
        // not.
        boolean newLogin = TextUtils.isEmpty(lastLogin) || !email.equals(lastLogin);
        if (newLogin) {
            getIntent().putExtra("IS_ADDING_ACCOUNT", true);
        }
        // OkHttp builds the "Basic" header value from email and password; loginWithCredentials
        // splits it back into name and password with CredentialCodec.
        final String token = Credentials.basic(email, password);
        loginWithCredentials(token);
    }

    private void loginWithCredentials(final String token) {
        LoadingDialog.showProgress(LoginActivity.this);
        // creds[0] is used as the username and creds[1] as the password; a null result stops the
        // login with only a warning logged.
        String[] creds = CredentialCodec.decodeFromCredentials(token);
        if (creds == null) {
            Logger.warn("LoginActivity", "decodeFromCredentials failed");
            return;
        }
        final String username = creds[0];
        final String password = creds[1];
        // The account type comes from the launching intent's accountType extra, which is the value
        // of AccountManager.KEY_ACCOUNT_TYPE.
        final String accountType = this.getIntent().getStringExtra("accountType");
        // fetchMe runs with this token on the IO scheduler, so the flatMap body also runs off the
        // main thread. It does the account and database setup before handing over to the
        // device-sync stream.
        AccountApiFactory.createWithToken(token).fetchMe().subscribeOn(Schedulers.io()).flatMap(new Function<Result<UserInfoResponse.UserInfo>, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Result<UserInfoResponse.UserInfo> userInfoResponse) throws Exception {
                Logger.debug("LoginActivity", "fetchMe response");
                // Result keeps transport failures (isError) separate from HTTP responses; such a
                // failure is re-emitted as the stream's error.
                if (userInfoResponse.isError()) {
                    return Observable.error(userInfoResponse.error());
                }

                // Only a successful HTTP status continues; any other status ends with the generic
                // UNKNOWN error below.
                if (userInfoResponse.response().raw().isSuccessful()) {
                    // The name is stored under UserName before the body is checked, so it is saved
                    // even when the body turns out to be null.
                    PreferenceHelper.put(LoginActivity.this, "UserName", username);

                    UserInfoResponse.UserInfo userInfo = userInfoResponse.response().body();
                    if (userInfo != null) {
                        Account account = new Account(username, accountType);
                        boolean isAddingAccount = getIntent().getBooleanExtra("IS_ADDING_ACCOUNT", false);
                        // Only new or switched users get an explicit account and have the FCM
                        // token for the default sender deleted; a failed delete only prints the
                        // stack trace. Returning users just receive the new token below.
                        if (isAddingAccount) {
                            Logger.warn("LoginActivity", "IS_ADDING_NEW_ACCOUNT");
                            accountManager.addAccountExplicitly(account, password, null);
                            try {
                                FirebaseInstanceId.getInstance().deleteToken(
                                        CredentialCodec.getString(R.string.gcm_defaultSenderId),
                                        "FCM");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs for both new and returning users and caches the token under
                        // authTokenType.
                        accountManager.setAuthToken(account, authTokenType, token);

                        PreferenceHelper.put(LoginActivity.this, "UserId", userInfo.userId);
                        // The userId is also kept on the application object; onComplete sends it
                        // to the push service.
                        DallaTiaApplication.getInstance().extraInfo = userInfo.userId;

                        // Clears this user's directories and opens the database for this userId
                        // before the sync starts.
                        FileUtil.clearUserDirs(userInfo.userId);

                        Logger.debug("LoginActivity", "init DB");
                        DbHelper.init(getApplicationContext(), userInfo.userId);

                        // From here the stream continues with the sync's Boolean emissions; its
                        // changes are applied in onNext, and its completion finishes the login.
                        return DeviceSyncManager.INSTANCE.syncDevices(LoginActivity.this);
                    }
                    // A successful status with an empty body is treated as a failed login.
                    return Observable.error(new Throwable("login failed !!!"));
                }

                Logger.warn("LoginActivity", "UNKNOWN error !!!");
                return Observable.error(new Throwable("UNKNOWN error !!!"));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

                // Runs on the main thread because of observeOn, once for each Boolean the sync
                // emits.
                processDataUpdate(LoginActivity.this);
                // Remove channels whose device no longer exists
                List<DeviceModel> devices = DbHelper.getDeviceBox().getAll();
                // Removes every channel whose deviceKey is not among the current device primary
                // keys. Example: with devices keyed 3 and 7, channels pointing at 3 or 7 stay and
                // a channel pointing at 5 is removed. With no devices at all, every channel is
                // removed below.
                if (ObjectUtils.isNotEmpty(devices)) {
                    long[] primaryKeys = new long[devices.size()];
                    for (int index = 0; index < devices.size(); index++) {
                        primaryKeys[index] = devices.get(index).primaryKey;
                    }
                    QueryBuilder builder = DbHelper.getChannelBox().query();
                    Property<ChannelModel> devicePrimaryKey = ChannelModelEntityInfo.deviceKeyProperty;
                    builder.notIn(devicePrimaryKey, primaryKeys);
                    builder.build().remove();
                    return;
                }
                DbHelper.getChannelBox().query().build().remove();
            }

            @Override
            public void onError(Throwable e) {
                // The database opened in the flatMap is closed on any failure, so the next login
                // opens it again for whoever signs in.
                if (DbHelper.isOpen()) {
                    DbHelper.close();
                }

                LoadingDialog.dismissProgress();
                if (e instanceof AccountException) {
                    AccountException accountException = (AccountException) e;
                    String errorCode = accountException.errorCode;
                    Logger.error("LoginActivity", "onError, errorCode: %s", errorCode);

                    // Wrong credentials also invalidate this token in AccountManager, then show
                    // their own toast.
                    if ("Unauthorized".equals(errorCode)) {
                        ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_USERNAME_PASSWORD_ERROR);
                        accountManager.invalidateAuthToken(accountType, token);
                        return;
                    }

                    if ("NotSuchUser".equals(errorCode)) {
                        ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_NO_SUCH_USER);
                        return;
                    }
                } else {
                    Logger.error("LoginActivity", e, "fetchMe failed, message: %s", e.getMessage());
                }

                // Reached for unrecognised codes and for errors that are not AccountException.
                ToastUtils.showShort(R.string.IDS_TOAST_CONTENT_REQUEST_FAILED);
            }

            @Override
            public void onComplete() {
                Logger.info("LoginActivity", "onComplete");
                LoadingDialog.dismissProgress();

                // An empty repository is loaded from scratch; otherwise its devices are reloaded
                // to pick up the sync's changes.
                if (ObjectUtils.isEmpty(DeviceRepository.INSTANCE.devices)) {
                    DeviceRepository.INSTANCE.loadAll();
                } else {
                    DeviceRepository.INSTANCE.reload();
                }
                // Push records that other users left on this phone are revoked on the push server.
                Intent pushIntent = new Intent(LoginActivity.this, PushRegisterIntentService.class);
                pushIntent.setAction(ModelEnums.ActionType.ProcessLoginCloseDevicePush.action);
                pushIntent.putExtra("closeType", DallaTiaPushManager.AccountAction.LoginAccount);
                pushIntent.putExtra("userId", DallaTiaApplication.getInstance().extraInfo);
                startService(pushIntent);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The result carries the four AccountManager keys that an authenticator caller
                // reads.
                bundle.putString(AccountManager.KEY_ACCOUNT_NAME, username);
                bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
                bundle.putString(AccountManager.KEY_AUTHTOKEN, token);
                bundle.putString(AccountManager.KEY_PASSWORD, password);
                // When the starting intent has extras, they become the base bundle; its action, if
                // any, is copied onto the result intent.
                if (loginIntent != null) {
                    if (loginIntent.getExtras() != null) {
                        Logger.info("LoginActivity", "getExtras is Not NULL");
                        // The caller's extras are taken first, so the name, type, token and
                        // password keys override any caller extra with the same key.
                        Bundle callerExtras = loginIntent.getExtras();
                        callerExtras.putAll(bundle);
                        bundle = callerExtras;
                    } else {
                        Logger.info("LoginActivity", "getExtras is NULL");
                    }

                    if (!TextUtils.isEmpty(loginIntent.getAction())) {
                        intent.setAction(loginIntent.getAction());
                        Logger.info("LoginActivity", "action: %s", loginIntent.getAction());
                    }
                }
                intent.putExtras(bundle);

                // The same extras go both to the authenticator response, which
                // AccountAuthenticatorActivity delivers when it finishes, and to setResult for a
                // startActivityForResult caller.
                setAccountAuthenticatorResult(intent.getExtras());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.tv_create_account)
    public void createAccount(View view) {
        // The sign-up screen receives this screen's extras and is started for a result, so
        // onActivityResult can pre-fill the email it returns.
        Intent intent = new Intent(this, SignUpActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivityForResult(intent, defaultRequestCode);
    }

    @OnClick(R.id.tv_reset_password)
    public void resetPassword(View view) {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
    }

    // Applies the device changes collected by the sync to the local database
    private static void processDataUpdate(LoginActivity activity) {
        Logger.info("LoginActivity", "processDataUpdate");
        // Nothing happens unless the sync reports updated data; clearDevices is called only after
        // all three lists have been applied.
        if (DeviceSyncManager.INSTANCE.hasUpdatedData()) {
            for (DeviceModel model : DeviceSyncManager.INSTANCE.updatedDevices) {
                Logger.debug("LoginActivity", "update: %s", model.toString());
                DbHelper.updateDevice(model);
            }
            for (DeviceModel model : DeviceSyncManager.INSTANCE.newDevices) {
                Logger.debug("LoginActivity", "add: %s", model.toString());
                DbHelper.saveDevice(model);
            }
            for (DeviceModel model : DeviceSyncManager.INSTANCE.removedDevices) {
                Logger.debug("LoginActivity", "delete: %s", model.toString());
                // Before the row is deleted, a removed device with pushOn equal to 1 asks the push
                // service, by uuid, to close its push.
                if (model.pushOn == 1) {
                    Intent intent = new Intent(activity, PushRegisterIntentService.class);
                    intent.putExtra("uuid", model.uuid);
                    intent.setAction(ModelEnums.ActionType.ProcessSyncDeviceCloseDevicePush.action);
                    activity.startService(intent);
                }
                // Deletes the device row, its channels looked up by primaryKey, and its stored
                // images.
                DbHelper.getDeviceBox().remove(model);
                for (ChannelModel channel : DbHelper.getChannels(model.primaryKey.longValue())) {
                    DbHelper.getChannelBox().remove(channel);
                }
                FileUtil.deleteImagesByTime(model.primaryKey.longValue());
            }
            DeviceSyncManager.INSTANCE.clearDevices();
        }
    }

}
