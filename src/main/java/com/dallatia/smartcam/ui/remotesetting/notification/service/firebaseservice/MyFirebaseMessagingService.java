/*
 * Receives push messages, copies their data map into a JSON object, takes a text fragment from the
 * notification's localization arguments, then moves to the main thread to parse the JSON into an
 * alarm record. The record is stored only when its push id matches a stored device. It is shown
 * through PNotificationService when the push switch preference is on. The static notificationIndex
 * is shared by all instances and picks each notification id.
 */
package com.dallatia.smartcam.ui.remotesetting.notification.service.firebaseservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.MapUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonSyntaxException;
import com.dallatia.common.log.Logger;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.db.AlarmInfoModel;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.db.DeviceModel;
import com.dallatia.smartcam.db.DeviceModelEntityInfo;
import com.dallatia.smartcam.model.alarm.AlarmItem;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.remotesetting.notification.alarm.AlarmNotificationHelper;
import com.dallatia.smartcam.ui.remotesetting.notification.gsonbean.raysharppush.DallatiaMessageBean;
import com.dallatia.smartcam.ui.remotesetting.notification.service.PNotificationService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Offset added to the notification id base; it runs 0 to 48 and is changed only inside
     * processDallatiaMessage on the main thread.
     */
    private static int notificationIndex = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.d("MyFirebaseMessagingService", "From: " + remoteMessage.getFrom());
        Logger.d("MyFirebaseMessagingService", "==============>>>>>>>>>>>>>>>>>>>>>> onMessageReceived");

        // A message with no data map is logged and ignored, even if it carries a notification
        // part.
        if (!MapUtils.isEmpty(remoteMessage.getData())) {
            Logger.i("MyFirebaseMessagingService", "Message data payload: " + remoteMessage.getData());
            final Map<String, String> data = remoteMessage.getData();
            // The data map becomes the JSON object that is parsed into DallatiaMessageBean later.
            final JSONObject object = new JSONObject(data);
            Logger.d("MyFirebaseMessagingService", "=========>> object: " + object);
            // Stays empty unless a localization argument both lacks alarmTime and contains " - ".
            String formatString = "";
            if (remoteMessage.getNotification() != null) {
                String alarmTime = "";
                String[] bodyLocalizationArgs = remoteMessage.getNotification().getBodyLocalizationArgs();
                try {
                    // isNull is true for a missing key or a JSON null, leaving alarmTime empty;
                    // every string contains "", so then neither argument below is used.
                    if (!object.isNull("alarmTime")) {
                        alarmTime = object.getString("alarmTime");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (bodyLocalizationArgs != null && bodyLocalizationArgs.length > 0 && bodyLocalizationArgs[0] != null) {
                    if (!bodyLocalizationArgs[0].contains(alarmTime)) {
                        // Example: argument "Cam1 - Motion" with alarmTime "12:00" splits to
                        // ["Cam1", "Motion"] and sets formatString to "Motion"; substring(0,
                        // length) keeps the whole second part.
                        String[] split = bodyLocalizationArgs[0].split(" - ");
                        if (split != null && split.length > 1) {
                            formatString = split[1].substring(0, split[1].length());
                        }
                    }
                }
                // Checked after the first argument, so when both qualify the second one's text
                // wins.
                if (bodyLocalizationArgs != null && bodyLocalizationArgs.length > 1 && bodyLocalizationArgs[1] != null) {
                    if (!bodyLocalizationArgs[1].contains(alarmTime)) {
                        String[] split = bodyLocalizationArgs[1].split(" - ");
                        if (split != null && split.length > 1) {
                            formatString = split[1].substring(0, split[1].length());
                        }
                    }
                }

            }

            final String finalFormatString = formatString;
            // observeOn hands the work to the main thread, so database writes, the notification
            // and the index counter all run there; the emitted 1 arrives as integer.
            Observable.just(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        processDallatiaMessage(object, finalFormatString, integer);
                    });
        }

    }

    /**
     * Drops the message when the database is closed, when "Type" is absent or null, for face
     * alarms, when no alarm record can be built, or when no stored device has its push id.
     */
    private void processDallatiaMessage(JSONObject object, String finalFormatString, Integer integer) {
        if (!DbHelper.isOpen()) return ;
        if (object.isNull("Type")) {
            return;
        }
        Logger.v("MyFirebaseMessagingService", "processDallatiaMessage");

        try {
            DallatiaMessageBean dallatiaMessageBean = GsonUtils.fromJson(object.toString(), DallatiaMessageBean.class);
            int alarmTypeCode = AlarmNotificationHelper.getAlarmTypeCode(dallatiaMessageBean.getType());
            if (ModelEnums.AlarmType.INTF_FACE_ALARM_E.value == alarmTypeCode) return;
            AlarmInfoModel alarmInfoModel = AlarmNotificationHelper.toAlarmInfo(dallatiaMessageBean, ModelEnums.PushType.DallaTiaPush.value);
            if (alarmInfoModel == null) return;

            if (!DbHelper.isOpen()) {
                Logger.v("MyFirebaseMessagingService", "sendDallatiaAlarmData failed db is not init");
                return;
            }
            String pushID = alarmInfoModel.pushID;
            DeviceModel deviceInfo1 = null;

            if (!TextUtils.isEmpty(pushID)) {
                // findFirst yields null when no device has this push id, so nothing is stored.
                deviceInfo1 = DbHelper.getDeviceBox().query().equal(DeviceModelEntityInfo.pushIdProperty, pushID).build().findFirst();
            }

            if (deviceInfo1 != null) {
                Logger.v("MyFirebaseMessagingService", "insertRSAlarmInfo");
                // The alarm is stored even when the notification switch is off.
                DbHelper.getAlarmBox().put(alarmInfoModel);
                AlarmItem alarmItem = new AlarmItem(alarmInfoModel);
                // Defaults to true, so notifications show until the user turns the switch off.
                boolean switchValue = PreferenceHelper.getBoolean(getBaseContext(), "push_notification_switch", true);
                if (switchValue) {
                    Context baseContext = getBaseContext();
                    Bundle bundle = new Bundle();
                    // PNotificationService receives the AlarmItem under "RSAlarmInfo" together
                    // with the ProcessPlayAlarmVideo action.
                    bundle.putSerializable("RSAlarmInfo", alarmItem);
                    Intent intent = new Intent(baseContext, PNotificationService.class);
                    intent.setAction(ModelEnums.ActionType.ProcessPlayAlarmVideo.action);
                    intent.putExtras(bundle);
                    // Notification ids rotate through 49 slots above a fixed base
                    AlarmNotificationHelper.showNotification(baseContext, intent,
                            notificationIndex + 2131558401,
                            alarmInfoModel);


                    // Example: after the 49th notification the index reaches 49 and resets to 0,
                    // so the 50th reuses the first id.
                    notificationIndex++;
                    if (notificationIndex >= 49) {
                        notificationIndex = 0;
                    }

                }


            }

        } catch (JsonSyntaxException exception) {
            // Only Gson syntax errors are caught; other runtime exceptions from the helpers or the
            // database leave this method.
            Logger.e("MyFirebaseMessagingService", exception, "message: %s", exception.getMessage());
        }

    }

}
