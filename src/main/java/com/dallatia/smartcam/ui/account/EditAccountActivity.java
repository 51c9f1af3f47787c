/*
 * Shows the signed-in user name and offers ways to change the password or delete the account.
 * Deletion passes through a confirmation dialog, then a password prompt, then an account API call
 * authenticated with the stored user name and the typed password. On success it asks
 * PushRegisterIntentService to close device push, clears the user's files, shared user id and
 * database, and removes the AccountManager account. It then drops the stored user name and
 * restarts at StartupActivity on a fresh task. Failures are reported as toasts and leave the
 * account in place.
 */
package com.dallatia.smartcam.ui.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.account.error.AccountException;
import com.dallatia.common.log.Logger;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.base.BaseToolBarSupportActivity;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.StartupActivity;
import com.dallatia.smartcam.ui.remotesetting.notification.pushUtil.DallaTiaPushManager;
import com.dallatia.smartcam.ui.remotesetting.notification.service.PushRegisterIntentService;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.c.prefs.UserPrefs;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;
import com.dallatia.smartcam.widget.dialog.DialogHelper;
import com.dallatia.smartcam.widget.dialog.InputDialog;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EditAccountActivity extends BaseToolBarSupportActivity {

    @BindView(R.id.toolbar)
    RSToolBar mToolBar;
    @BindView(R.id.tv_email)
    TextView mTvEmail;

    private String accountEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);
        ButterKnife.bind(this);
        initToolbar();

        accountEmail = UserPrefs.getUserName(this);
        // The stored user name is what the email view displays.
        mTvEmail.setText(accountEmail);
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

    @OnClick(R.id.iv_modify_email)
    public void onModifyEmail(View view) {
    }

    /**
     * Both the icon and the whole password row open the change-password screen.
     */
    @OnClick({R.id.iv_change_password, R.id.rv_password_layout})
    public void onChangePassword(View view) {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_delete)
    public void onDeleteAccount(View view) {
        // First step of deletion is a confirmation dialog; only onConfirm moves on to the password
        // prompt.
        DialogHelper.showConfirmDialog(this, "", getString(R.string.IDS_ACCOUNT_MANAGER_DELETE_DIALOG_CONTENT),
                getString(R.string.IDS_DIALOG_BTN_CONFIRM), getString(R.string.IDS_DIALOG_BTN_CANCEL),
                -2, true, new ConfirmDialog.DialogButtonListener() {

                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Ask for the password before deleting the account
                        InputDialog.InputDialogBuilder builder = new InputDialog.InputDialogBuilder(EditAccountActivity.this)
                                .setMessageHintRes(R.string.IDS_ACCOUNT_MANAGER_DIALOG_CONTENT_INPUT_PASSWORD)
                                .setCancelButton()
                                .setPositiveButtonRes(R.string.IDS_DIALOG_BTN_CONFIRM)
                                .selectButton(-2)
                                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
                        // The listener is attached to the builder before show. Input is capped at
                        // 32 characters by the LengthFilter, so a longer password cannot be typed
                        // here.
                        builder.listener = new InputDialog.InputDialogListener() {
                                    @Override
                                    public void onPositiveClick(Dialog dialog, String content) {
                                        Logger.debug("EditAccountActivity", "content empty: " + TextUtils.isEmpty(content));
                                        // An empty entry does nothing: no request is sent and no
                                        // message is shown.
                                        if (!TextUtils.isEmpty(content)) {
                                            final String userName = UserPrefs.getUserName(getApplicationContext());
                                            // Without a stored user name no request is sent; only
                                            // a debug line is logged.
                                            if (!TextUtils.isEmpty(userName)) {
                                                final AccountManager accountManager = AccountManager.get(EditAccountActivity.this);
                                                // The Account is built with the same name and
                                                // account type used when auth tokens are stored, so
                                                // removeAccount later targets that same account.
                                                final Account account = new Account(userName, "com.dallatia.smartcamlive");
                                                // The typed password is the credential for the
                                                // delete call. The request runs on an IO thread and
                                                // the callbacks run on the main thread.
                                                AccountApiFactory.createWithCredentials(userName, content)
                                                        .deleteAccount()
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new Observer() {
                                                            @Override
                                                            public void onError(Throwable th) {
                                                                // Dismisses the loading dialog from onSubscribe
                                                                // before choosing a message.
                                                                LoadingDialog.dismissProgress();
                                                                if (th instanceof AccountException) {
                                                                    AccountException fault = (AccountException) th;
                                                                    String errorCode = fault.errorCode;
                                                                    Logger.error("EditAccountActivity", "delete failed, errorCode: %s", errorCode);
                                                                    // Only Unauthorized and NotSuchUser get their own
                                                                    // toasts. Any other code, and any non-account
                                                                    // throwable, falls through to the generic
                                                                    // request-failed toast.
                                                                    if ("Unauthorized".equals(errorCode)) {
                                                                        ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_ERROR);
                                                                        return;
                                                                    }
                                                                    if ("NotSuchUser".equals(errorCode)) {
                                                                        ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_NO_SUCH_USER);
                                                                        return;
                                                                    }
                                                                } else {
                                                                    Logger.error("EditAccountActivity", "delete failed, message: %s", th.getMessage());
                                                                }
                                                                ToastUtils.showShort(R.string.IDS_TOAST_CONTENT_REQUEST_FAILED);
                                                            }

                                                            @Override
                                                            public void onComplete() {
                                                                LoadingDialog.dismissProgress();
                                                                // First push request: the
                                                                // ProcessDeleteUserCloseDevicePush action, sent with
                                                                // no extras.
                                                                Intent intent = new Intent(EditAccountActivity.this, PushRegisterIntentService.class);
                                                                intent.setAction(ModelEnums.ActionType.ProcessDeleteUserCloseDevicePush.action);
                                                                startService(intent);
                                                                // The user's push subscriptions are revoked
                                                                // and their records removed.
                                                                Intent pushIntent = new Intent(EditAccountActivity.this, PushRegisterIntentService.class);
                                                                pushIntent.setAction(ModelEnums.ActionType.ProcessLoginCloseDevicePush.action);
                                                                pushIntent.putExtra("closeType", DallaTiaPushManager.AccountAction.DeleteAccount);
                                                                // extraInfo is read here and in clearUserHome before
                                                                // it is reset below; resetting it earlier would send
                                                                // and clear with an empty id.
                                                                pushIntent.putExtra("userId", DallaTiaApplication.getInstance().extraInfo);
                                                                startService(pushIntent);
                                                                FileUtil.clearUserHome(DallaTiaApplication.getInstance().extraInfo);
                                                                // Cleared after its last use, so nothing later in
                                                                // this flow sees the deleted user's id.
                                                                DallaTiaApplication.getInstance().extraInfo = "";
                                                                // The database is closed before the account is
                                                                // removed and the app restarts.
                                                                DbHelper.close();
                                                                // API 22 and later use the removeAccount overload
                                                                // that takes an Activity and yields a Bundle; older
                                                                // versions use the Boolean form. Both callbacks run
                                                                // the same cleanup.
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                                                    accountManager.removeAccount(account, EditAccountActivity.this, new AccountManagerCallback<Bundle>() {
                                                                        @Override
                                                                        public void run(AccountManagerFuture<Bundle> future) {
                                                                            // With a null handler the callback runs on the main
                                                                            // thread. The future's result is not read, so this
                                                                            // cleanup runs whatever the removal outcome.
                                                                            PreferenceHelper.remove(EditAccountActivity.this, "UserName");
                                                                            Intent intent = new Intent(EditAccountActivity.this, StartupActivity.class);
                                                                            // NEW_TASK combined with CLEAR_TASK removes every
                                                                            // activity in the task, so Back cannot return to the
                                                                            // deleted account's screens.
                                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                            startActivity(intent);
                                                                            finish();
                                                                        }
                                                                    }, null);
                                                                } else {
                                                                    accountManager.removeAccount(account, new AccountManagerCallback<Boolean>() {
                                                                        @Override
                                                                        public void run(AccountManagerFuture<Boolean> future) {
                                                                            PreferenceHelper.remove(EditAccountActivity.this, "UserName");
                                                                            Intent intent = new Intent(EditAccountActivity.this, StartupActivity.class);
                                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                            startActivity(intent);
                                                                            finish();
                                                                        }
                                                                    }, null);
                                                                }
                                                            }

                                                            @Override
                                                            public void onSubscribe(Disposable bVar) {
                                                                // Shown when the delete request is subscribed, so it
                                                                // covers the call until onError or onComplete
                                                                // dismisses it.
                                                                LoadingDialog.showProgress(EditAccountActivity.this);
                                                            }

                                                            // Items are ignored; only completion triggers the
                                                            // cleanup.
                                                            @Override
                                                            public void onNext(Object serializable) {
                                                            }
                                                        });
                                            } else {
                                                Logger.debug("EditAccountActivity", "authToken is empty");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNegativeClick(Dialog dialog) {

                                    }
                                };
                        builder.show();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        // Cancel only closes the confirmation dialog; no request is sent.
                        dialog.dismiss();
                    }
                });
    }
}
