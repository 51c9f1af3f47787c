/*
 * A started, unbound Service that turns a push-alarm tap into an activity launch. For the
 * ProcessPlayAlarmVideo action it reads the AlarmItem from the extras and picks "Live" or
 * "remote_playback" by how old the alarm is. It then copies the item into a new bundle and starts
 * one target activity. StartupActivity gets it when no activity is tracked. MainActivity gets it
 * when the request came from there. Otherwise LoginActivity or GuidePagerActivity gets it if one
 * is already in the stack, else MainActivity. Any other action, or missing extras or item, starts
 * nothing.
 */
package com.dallatia.smartcam.ui.remotesetting.notification.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.AppUtils;
import com.dallatia.account.LoginActivity;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.util.DateTimeUtils;
import com.dallatia.smartcam.db.AlarmInfoModel;
import com.dallatia.smartcam.model.alarm.AlarmItem;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.StartupActivity;
import com.dallatia.smartcam.ui.guide.GuidePagerActivity;
import com.tencent.bugly.crashreport.BuglyLog;

@SuppressLint("InlinedApi")
public class PNotificationService extends Service {

    /**
     * Log tag used by every log call in this service.
     */
    private final String tag;

    public PNotificationService() {
        tag = "PNotificationService";
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only works through startService
        // intents.
        return null;
    }


    @Override
    public void onCreate() {
        BuglyLog.e(tag, "==============>>onCreate:  ");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.error(tag, "==============>>onStartCommand:  ");
        if (intent != null) {
            String action = intent.getAction();
            // Incoming extras, kept apart from the outgoing bundle built below; only RSAlarmInfo
            // and isFromMainActivity are read from it.
            Bundle bundle11 = intent.getExtras();
            Logger.error(tag, "==============>>action:  " + action);
            if (ModelEnums.ActionType.ProcessPlayAlarmVideo.action.equals(action)) {//处理播放推送交互的action
                if (bundle11 != null && !bundle11.isEmpty()) {
                    // A missing RSAlarmInfo entry gives null, and then nothing is launched.
                    AlarmItem alarmItem = (AlarmItem) bundle11.getSerializable("RSAlarmInfo");
                    if (alarmItem != null) {
                        AlarmInfoModel alarmInfoModel = alarmItem.alarmInfo;
                        Bundle bundle = new Bundle();
                        long alarmTime;
                        // When the alarm carries a timeDiff, the alarm time is first shifted by it
                        // through DateTimeUtils.shiftBySeconds, so the age check below uses the
                        // adjusted time.
                        if (alarmInfoModel.timeDiff != null) {
                            alarmTime = DateTimeUtils.shiftBySeconds(alarmInfoModel.alarmTime, alarmInfoModel.timeDiff);
                        } else {
                            alarmTime = alarmInfoModel.alarmTime;
                        }
                        // The age is in milliseconds. An alarm 30000 ms old gives 30000 < 60000,
                        // so it plays "Live". One 90000 ms old gives "remote_playback". An alarm
                        // time in the future gives a negative age, which also means "Live".
                        if (System.currentTimeMillis() - alarmTime < 60000) {
                            bundle.putString("playModel", "Live");

                        } else {
                            bundle.putString("playModel", "remote_playback");

                        }
                        // The item goes into the new bundle under the same key, so the target
                        // activity reads it just as this service did.
                        bundle.putSerializable("RSAlarmInfo", alarmItem);
                        // Defaults to false when the extra is absent, so the stack checks below
                        // apply.
                        boolean isFromMainActivity = bundle11.getBoolean("isFromMainActivity", false);
                        boolean appForeground = AppUtils.isAppForeground();
                        Logger.debug(tag, "===============>>isAppForeground: %b, isFromMainActivity: %b", appForeground, isFromMainActivity);
                        // When ActivityUtils.getActivityList() is empty the request is routed through StartupActivity
                        // instead, marked with isFromPNotificationService.
                        if (com.blankj.utilcode.util.ActivityUtils.getActivityList().size() > 0) {
                            // A request that came from MainActivity skips the login and guide
                            // checks and always goes back to MainActivity.
                            if (!isFromMainActivity) {
                                // LoginActivity is checked before GuidePagerActivity; the bundle
                                // goes to the first one ActivityUtils.isActivityExistsInStack accepts, otherwise to MainActivity.
                                if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(LoginActivity.class)) {
                                    Logger.info(tag, "goto LoginActivity from PNotificationService # progressPlayAlarmVideo");
                                    Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
                                    // NEW_TASK is needed to start an activity from a Service
                                    // context. CLEAR_TOP reuses an existing instance of the target
                                    // and finishes the activities above it.
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent1.putExtras(bundle);
                                    // The incoming action is set again so the target activity
                                    // recognises this as a play-alarm request.
                                    intent1.setAction(ModelEnums.ActionType.ProcessPlayAlarmVideo.action);
                                    startActivity(intent1);
                                } else if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(GuidePagerActivity.class)) {
                                    Logger.info(tag, "goto GuidePagerActivity from PNotificationService # progressPlayAlarmVideo");
                                    Intent intent1 = new Intent(getApplicationContext(), GuidePagerActivity.class);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent1.putExtras(bundle);
                                    intent1.setAction(ModelEnums.ActionType.ProcessPlayAlarmVideo.action);
                                    startActivity(intent1);
                                } else {
                                    // Neither LoginActivity nor GuidePagerActivity is in the
                                    // stack, so the alarm opens in MainActivity.
                                    Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent1.putExtras(bundle);
                                    intent1.setAction(ModelEnums.ActionType.ProcessPlayAlarmVideo.action);
                                    startActivity(intent1);
                                }
                            } else {
                                Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent1.putExtras(bundle);
                                intent1.setAction(ModelEnums.ActionType.ProcessPlayAlarmVideo.action);
                                startActivity(intent1);
                            }
                        } else {
                            // No activity is tracked, so the app is entered through
                            // StartupActivity. No action is set here, and the
                            // isFromPNotificationService extra is what marks the launch as coming
                            // from a notification.
                            Intent intent1 = new Intent(getApplicationContext(), StartupActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.putExtra("isFromPNotificationService", true);
                            intent1.putExtras(bundle);

                            startActivity(intent1);
                        }
                    }
                }

            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service or
        // redeliver the intent.
        return START_NOT_STICKY;
    }
}
