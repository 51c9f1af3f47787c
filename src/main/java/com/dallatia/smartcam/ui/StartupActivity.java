/*
 * Launch screen that routes the user through storage permission, first-run bookkeeping and account
 * login into either the guide pager or MainActivity, carrying alarm details from a notification
 * when there are any. If the database is already open at creation, an alarm intent skips all of
 * that and is forwarded at once. Otherwise StartupPermissionHelper calls back into showMainView
 * once storage access is held, which after a short delay runs jumpNextAcitivity; that starts
 * LoginActivity for result, and onActivityResult opens the user's database and picks the next
 * screen. The alarmExtras and action fields carry the alarm from handleAlarmIntent to both
 * forwarding points.
 */
package com.dallatia.smartcam.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.blankj.utilcode.util.GsonUtils;
import com.dallatia.account.LoginActivity;
import com.dallatia.common.log.Logger;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.common.util.DelayUtil;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.db.AlarmInfoModel;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.model.alarm.AlarmItem;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.guide.GuideDisplayChecker;
import com.dallatia.smartcam.ui.guide.GuidePagerActivity;
import com.dallatia.smartcam.ui.remotesetting.notification.alarm.AlarmNotificationHelper;
import com.dallatia.smartcam.util.EvaluateUtils;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.c.prefs.UserPrefs;

import java.util.concurrent.TimeUnit;

public class StartupActivity extends FragmentActivity {

    private static final String TAG_STARTUP_PAGE = "StartupActivity";
    /**
     * Request code for the LoginActivity started in jumpNextAcitivity; onActivityResult acts on no
     * other code.
     */
    private static final int RC_AUTHENTICATE = 101;

    /**
     * Intent action set together with alarmExtras; it stays empty while no alarm has been found.
     */
    private String action = "";
    /**
     * Holds the alarm as JSON under the key AlarmInfoModel, or null when no alarm info has been
     * read; a non-null value is what makes both forwarding points pass the alarm on.
     */
    private Bundle alarmExtras;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An open database means a user session already exists in this process, so an alarm can go
        // straight to the next screen without the permission and login steps; with no alarm, the
        // normal startup below still runs.
        if (DbHelper.isOpen()) {
            handleAlarmIntent();
            if (alarmExtras != null) {
                // If the guide pager is already on the back stack, the alarm goes back to it;
                // otherwise it goes to MainActivity.
                if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(GuidePagerActivity.class)) {
                    Logger.info(TAG_STARTUP_PAGE, "goto " + GuidePagerActivity.class.getSimpleName() + " from " + StartupActivity.class.getSimpleName() + " # onCreate");
                    Intent intent = new Intent(this, GuidePagerActivity.class);
                    if (alarmExtras != null) {
                        intent.putExtras(alarmExtras);
                        intent.setAction(action);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtras(alarmExtras);
                    intent.setAction(action);
                    startActivity(intent);
                    finish();
                }
                return;
            }
        }
        setContentView(R.layout.activity_startup);
        // From API 21 the window is made full screen and draws its own system bar backgrounds.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Continues asynchronously: showMainView runs either right away or from
        // onRequestPermissionsResult once the user grants access.
        StartupPermissionHelper.requestStoragePermissions(this);
    }

    private void handleAlarmIntent() {
        Intent intent = getIntent();
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        AlarmInfoModel alarmInfo = null;
        // Two alarm sources: an AlarmItem passed by the notification service, or a push payload,
        // recognised by a non-empty PushID, that AlarmNotificationHelper converts. If neither
        // yields info, both fields keep their earlier values.
        if (bundle.getBoolean("isFromPNotificationService", false)) {
            AlarmItem item = (AlarmItem) bundle.getSerializable("RSAlarmInfo");
            if (item != null) {
                alarmInfo = item.alarmInfo;
            }
        } else {
            String pushID = bundle.getString("PushID");
            if (!TextUtils.isEmpty(pushID)) {
                alarmInfo = AlarmNotificationHelper.fromBundle(bundle);
            }
        }
        if (alarmInfo != null) {
            alarmExtras = new Bundle();
            alarmExtras.putString("AlarmInfoModel", GsonUtils.toJson(alarmInfo));
            action = ModelEnums.ActionType.ProcessPlayBackgroudAlarmVideo.action;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG_STARTUP_PAGE, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug(TAG_STARTUP_PAGE, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.debug(TAG_STARTUP_PAGE, "onPause");
        // Calls DelayUtil.cancel on every pause, the counterpart of the DelayUtil.delay scheduled
        // in showMainView.
        DelayUtil.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.debug(TAG_STARTUP_PAGE, "onActivityResult,  requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (requestCode == RC_AUTHENTICATE) {
            // Any result other than OK, such as the user backing out of login, exits the whole
            // app.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    DallaTiaApplication application = DallaTiaApplication.getInstance();
                    String extraInfo = application.extraInfo;
                    // The database is set up only when it is not yet open; if it is already open,
                    // the user directories are kept and the existing database is used.
                    if (!TextUtils.isEmpty(extraInfo)
                            && !DbHelper.isOpen()) {
                        // 删除用户目录
                        FileUtil.clearUserDirs(extraInfo);
                        Logger.debug(TAG_STARTUP_PAGE, "init DB");
                        DbHelper.init(this, extraInfo);
                    }
                }

                // Both branches forward alarmExtras only when handleAlarmIntent found an alarm;
                // otherwise the next screen opens plainly.
                if (GuideDisplayChecker.shouldShowGuide(this)) {
                    Logger.info(TAG_STARTUP_PAGE, "goto " + GuidePagerActivity.class.getSimpleName() + " from " + StartupActivity.class.getSimpleName() + " # finishLogin");
                    Intent intent = new Intent(this, GuidePagerActivity.class);
                    if (alarmExtras != null) {
                        intent.putExtras(alarmExtras);
                        intent.setAction(action);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    if (alarmExtras != null) {
                        intent.putExtras(alarmExtras);
                        intent.setAction(action);
                    }
                    startActivity(intent);
                    finish();
                }
            } else {
                com.blankj.utilcode.util.AppUtils.exitApp();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        StartupPermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
    }

    final void showMainView() {
        Logger.debug(TAG_STARTUP_PAGE, "showMainView");
        long begin = System.currentTimeMillis();
        FileUtil.clearCacheDirs();
        FileUtil.initLog();
        // Pads startup to about 500 ms including the cleanup above. If clearing caches and
        // starting the log took 120 ms, the jump waits 380 ms; if they took 700 ms, the result is
        // negative and is raised to 1 ms.
        long delay = 500 - (System.currentTimeMillis() - begin);
        delay = delay > 0 ? delay : 1;
        Logger.debug(TAG_STARTUP_PAGE, "delay %d milliseconds to jumpNext", delay);
        DelayUtil.TimeListener l = new DelayUtil.TimeListener() {
            @Override
            public void onFinish(long number) {
                Logger.debug(TAG_STARTUP_PAGE, "=======>jumpNext, number: %d", number);
                jumpNextAcitivity();
            }
        };
        DelayUtil.delay(delay, TimeUnit.MILLISECONDS, l);
    }

    /**
     * 跳转到下一个活动
     */
    private void jumpNextAcitivity() {
        Logger.debug(TAG_STARTUP_PAGE, "jumpNextAcitivity");

        boolean isFirstInstallApp = PreferenceHelper.getBoolean(getApplicationContext(), "firstInstallApp", true);
        // Fixed version number compared with the stored AppVersionCode. A fresh install reads 0,
        // so installDate in the config preferences is written on the first run and whenever the
        // stored code is below 112, and then the stored code is raised to 112.
        int currentVersionCode = 112;
        int oldVersionCode = PreferenceHelper.getInt(getApplicationContext(),
                "AppVersionCode", 0);
        if (oldVersionCode < currentVersionCode) {
            //saveInstallDate
            Context context = getApplicationContext();
            long durationTime = System.currentTimeMillis();
            if (context != null) {
                context.getSharedPreferences("config", Context.MODE_PRIVATE)
                        .edit()
                        .putLong("installDate", durationTime)
                        .apply();
            }
            PreferenceHelper.putInt(getApplicationContext(),
                    "AppVersionCode", currentVersionCode);
        }

        if (isFirstInstallApp) {
            PreferenceHelper.putBoolean(getApplicationContext(), "firstInstallApp", false);
        }
        // An empty next-evaluate time means none has been saved yet, so a trial end time is stored
        // here.
        String nextEvaluateTime = UserPrefs.getNextEvaluateTime(getApplicationContext());
        if (TextUtils.isEmpty(nextEvaluateTime)) {
            EvaluateUtils.saveTrialEndTime(getApplicationContext());
        }

        Logger.debug(TAG_STARTUP_PAGE, "authenticate");
        AccountManager am = AccountManager.get(getApplicationContext());
        final String accountType = "com.dallatia.smartcamlive";
        // The saved user name selects the matching account of this type; with no saved name or no
        // match, account stays null and login opens in add-account mode.
        Account[] accounts = am.getAccountsByType(accountType);
        String userName = UserPrefs.getUserName(getApplicationContext());
        Account account = null;
        if (!TextUtils.isEmpty(userName)) {
            for (Account acc : accounts) {
                if (acc.name.equals(userName)) {
                    account = acc;
                    break;
                }
            }
        }
        if (account != null) {
            final String authType = "Full access";
            String authToken = am.peekAuthToken(account, authType);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            intent.putExtra("AUTH_TYPE", authType);
            // Without a cached token, LoginActivity receives the account name to log in; with one,
            // it receives the token and the alarm is read here, because onCreate reads it only
            // when the database was already open. The other two login paths reach onActivityResult
            // without alarm extras.
            if (TextUtils.isEmpty(authToken)) {
                intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
            } else {
                intent.putExtra("authtoken", authToken);
                handleAlarmIntent();
            }
            startActivityForResult(intent, RC_AUTHENTICATE);
        } else {
            Logger.debug(TAG_STARTUP_PAGE, "to addAccount");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("accountType", "com.dallatia.smartcamlive");
            intent.putExtra("AUTH_TYPE", "Full access");
            intent.putExtra("IS_ADDING_ACCOUNT", true);
            startActivityForResult(intent, RC_AUTHENTICATE);
        }
    }
}
