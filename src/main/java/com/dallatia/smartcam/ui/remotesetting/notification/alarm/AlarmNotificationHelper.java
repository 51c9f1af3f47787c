/*
 * Turns alarm push messages into stored alarm records and posts them as Android notifications.
 * fromBundle copies push bundle keys into a message bean, and toAlarmInfo converts that bean into
 * an AlarmInfoModel. In doing so it resolves the type name to a numeric alarm code through
 * alarmTypeNames and maps storage type names to a storage sub-type. showNotification then renders
 * a record: getAlarmTitle picks a localized title, getAlarmContent joins the device name found by
 * push ID with the channel, and formatPushTime normalizes the time. The shared state is two static
 * maps filled by initMaps at class load and two date formats, and parseChannels separately decodes
 * channel bitmask strings.
 */
package com.dallatia.smartcam.ui.remotesetting.notification.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.Utils;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.db.AlarmInfoModel;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.remotesetting.notification.gsonbean.raysharppush.DallatiaMessageBean;
import com.dallatia.smartcam.util.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * All members are static, so the maps and date formats below are shared by every caller in the
 * process.
 */
public final class AlarmNotificationHelper {
    /**
     * This is the time layout read by formatPushTime for GCM and Tutk pushes. The default locale
     * is captured once, when the class loads.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss - MM/dd/yyyy", Locale.getDefault());
    /**
     * Used both to parse the bean's time in toAlarmInfo and as the output layout of
     * formatPushTime, so stored times and converted push times share one layout.
     */
    private static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Holds localized notification titles keyed by alarm type. The storage types other than HDD
     * status have no entry, because getAlarmTitle builds their titles from the sub-type before it
     * looks in this map.
     */
    private static final HashMap<ModelEnums.AlarmType, String> alarmTitles = new HashMap<>();
    /**
     * Maps each alarm type to its payload type name. The instance is a LinkedHashMap, so
     * getAlarmTypeCode walks entries in the order initMaps puts them, which decides which type
     * wins a shared name.
     */
    private static final HashMap<ModelEnums.AlarmType, String> alarmTypeNames = new LinkedHashMap<>();

    static {
        // Runs at class load, so Utils must already be able to supply the application before any
        // member here is first touched.
        initMaps();
    }

    /**
     * Init maps.
     */
    public static void initMaps() {
        // Clearing first lets a repeat call rebuild the map from the current app resources rather
        // than keep the strings fetched earlier.
        alarmTitles.clear();
        alarmTitles.put(ModelEnums.AlarmType.INTF_IO_ALARM_E, Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_IO));
        alarmTitles.put(ModelEnums.AlarmType.INTF_MOTION_ALARM_E, Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_MOTION));
        alarmTitles.put(ModelEnums.AlarmType.INTF_VIDEOLOSS_ALARM_E, Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_VIDEO_LOSS));
        alarmTitles.put(ModelEnums.AlarmType.INTF_DEVSTATUS_REPORT_E, Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_SERVICE_ALARM_NAME_DEV_STATUS));
        alarmTitles.put(ModelEnums.AlarmType.INTF_HDDSTATUS_ALARM_E, Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_SERVICE_ALARM_NAME_HDD));
        alarmTitles.put(ModelEnums.AlarmType.INTF_INTELLECT_ALARM_E, Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_INTELLECT));
        alarmTitles.put(ModelEnums.AlarmType.INTF_ALARM_TYPE_PIR_E, Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_SERVICE_ALARM_NAME_PIR));
        alarmTitles.put(ModelEnums.AlarmType.INTF_LOWBATTERY_ALARM_E, Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_LOWPOWER));
        alarmTitles.put(ModelEnums.AlarmType.INTF_SOUND_ALARM_E, Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_SOUND));
        alarmTitles.put(ModelEnums.AlarmType.INTF_FACE_ALARM_E, Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_FACE));
        alarmTitles.put(ModelEnums.AlarmType.INTF_HUMANVEHICLE_ALARM_E, Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_HUMANVEHICLE_VV_TITLE));

        // Only names put here can be matched by getAlarmTypeCode; any other payload type name
        // resolves to the PIR code.
        alarmTypeNames.clear();
        alarmTypeNames.put(ModelEnums.AlarmType.INTF_IO_ALARM_E, "IOAlarm");
        alarmTypeNames.put(ModelEnums.AlarmType.INTF_MOTION_ALARM_E, "Motion");
        alarmTypeNames.put(ModelEnums.AlarmType.INTF_VIDEOLOSS_ALARM_E, "VideoLoss");
        alarmTypeNames.put(ModelEnums.AlarmType.INTF_INTELLECT_ALARM_E, "Intellect");
        alarmTypeNames.put(ModelEnums.AlarmType.INTF_ALARM_TYPE_PIR_E, "PIRAlarm");
        alarmTypeNames.put(ModelEnums.AlarmType.INTF_LOWBATTERY_ALARM_E, "LowBattery");
        alarmTypeNames.put(ModelEnums.AlarmType.INTF_SOUND_ALARM_E, "Sound");
        alarmTypeNames.put(ModelEnums.AlarmType.INTF_HDDSTATUS_ALARM_E, "LowBattery");
        alarmTypeNames.put(ModelEnums.AlarmType.INTF_STORAGEERROR_ALARM_E, "StorageError");
        alarmTypeNames.put(ModelEnums.AlarmType.INTF_STORAGEFULL_ALARM_E, "StorageFull");
        alarmTypeNames.put(ModelEnums.AlarmType.INTF_STORAGEUNFORMATTED_ALARM_E, "StorageUnformatted");
        alarmTypeNames.put(ModelEnums.AlarmType.INTF_STORAGENULL_ALARM_E, "StorageNull");
        alarmTypeNames.put(ModelEnums.AlarmType.INTF_STORAGEREADONLY_ALARM_E, "StorageReadOnly");
        alarmTypeNames.put(ModelEnums.AlarmType.INTF_STORAGELIMIT_ALARM_E, "StorageLimit");
    }

    /**
     * Gets alarm type code.
     *
     * @param alarmType the alarm type
     * @return the alarm type code
     */
    public static int getAlarmTypeCode(String alarmType) {
        // An empty, null or unrecognised type name falls back to the PIR code. The loop stops at
        // the first match, so when several types share a name, the one put first in initMaps
        // wins.
        ModelEnums.AlarmType alarmType1 = ModelEnums.AlarmType.INTF_ALARM_TYPE_PIR_E;

        // Matching uses equals on the stored name, so it is case-sensitive, and a null argument
        // never matches because every stored name is a non-null literal.
        Set<ModelEnums.AlarmType> alarmTypes = alarmTypeNames.keySet();
        for (ModelEnums.AlarmType type : alarmTypes) {
            if (alarmTypeNames.get(type).equals(alarmType)) {
                alarmType1 = type;
                break;
            }
        }

        return alarmType1.value;
    }

    /**
     * To alarm info alarm info model.
     *
     * @param bean     the bean
     * @param pushType the push type
     * @return the alarm info model
     */
    public static AlarmInfoModel toAlarmInfo(DallatiaMessageBean bean, int pushType) {
        if (bean == null) {
            return null;
        }
        // Example: a Type of "StorageLimit" yields the code of INTF_STORAGELIMIT_ALARM_E and,
        // below, a sub-type of 7. getAlarmTitle later renders that as the storage-limit title, and
        // showNotification uses it to add the extra limit line.
        int alarmType = AlarmNotificationHelper.getAlarmTypeCode(bean.getType());
        // Stays -1 for every non-storage type; the checks are separate ifs, but the names are
        // distinct, so at most one of them fires.
        int hddSubType = -1;
        if ("StorageNull".equals(bean.getType())) {
            hddSubType = 0;
        }
        if ("StorageUnformatted".equals(bean.getType())) {
            hddSubType = 2;
        }
        if ("StorageError".equals(bean.getType())) {
            hddSubType = 3;
        }
        if ("StorageFull".equals(bean.getType())) {
            hddSubType = 4;
        }
        if ("StorageReadOnly".equals(bean.getType())) {
            hddSubType = 6;
        }
        if ("StorageLimit".equals(bean.getType())) {
            hddSubType = 7;
        }

        String pushID = bean.getPushID();
        String channelID = bean.getChannel();
        String channelName = bean.getChannelName();
        String sAlarmT = bean.getTime();

        // The raw time string is kept alongside the parsed milliseconds, since the notification
        // text is built from alarmTimeFormat, not alarmTime.
        long alarmT = DateTimeUtils.parseWith(bean.getTime(), fullDateFormat);

        String sTimeDiff = bean.getTimeDif();
        String sHDDSubType = String.valueOf(hddSubType);

        // Fields the bean does not supply, such as the IO name and HDD details, get empty strings.
        // nowTime records when this record was built, not when the alarm happened.
        AlarmInfoModel model = new AlarmInfoModel();
        model.channelName = channelName;
        model.alarmTime = alarmT;
        model.alarmTimeFormat = sAlarmT;
        model.alarmType = alarmType;
        model.channelID = channelID;
        model.ioName = "";
        model.pushType = pushType;
        model.pushID = pushID;
        model.nowTime = System.currentTimeMillis();
        model.timeDiff = sTimeDiff;
        model.pushType = pushType;
        model.hddmodel = "";
        model.hddSubType = sHDDSubType;
        model.hddsn = "";
        model.faceAlarmInfo = null;
        model.selected = false;

        return model;
    }

    /**
     * Parse channels list.
     *
     * @param channels the channels
     * @return the list
     */
    public static @NonNull
    List<Integer> parseChannels(String channels) {
        // Null or empty input yields an immutable empty list, so callers must not add to the
        // result in that case.
        if (TextUtils.isEmpty(channels)) {
            return Collections.emptyList();
        }

        List<Integer> result = new ArrayList<>();

        // Each dash-separated segment is a decimal bitmask for one block of 32 channels, and
        // channel numbers are zero-based.
        String[] split = channels.split("-");
        for (int i = 0; i < split.length; i++) {
            // A segment that is not a decimal number throws NumberFormatException out of this
            // method.
            long dec = Long.valueOf(split[i]).longValue();
            // Only the low 32 bits of each segment are read. Example: "5-1" gives 5, which has
            // bits 0 and 2 set, so channels 0 and 2. It then gives 1, bit 0 of the second block,
            // so channel 32, for a result of [0, 2, 32].
            for (int j = 0; j < 32; j++) {
                int channel = i * 32 + j;
                // Shift binds tighter than &, so this tests bit j of the segment.
                if ((dec >> j & 1) == 1) {
                    result.add(channel);
                }
            }
        }
        return result;
    }

    /**
     * Show notification.
     *
     * @param context     the context
     * @param intent      the intent
     * @param notifyCode  the notify code
     * @param alarmInfoDB the alarm info db
     */
    public static void showNotification(@NonNull Context context, Intent intent, int notifyCode, @NonNull AlarmInfoModel alarmInfoDB) {
        // notifyCode doubles as the request code. With FLAG_UPDATE_CURRENT, a later notification
        // with the same code replaces the extras of the earlier pending intent rather than
        // creating a separate one.
        PendingIntent msgPendingIntent = PendingIntent.getService(context, notifyCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        // Fills the custom layout with the same title, content and time strings that are computed
        // again just below.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_custom_notification);
        remoteViews.setImageViewResource(R.id.notification_icon, R.mipmap.ic_launcher);
        remoteViews.setTextViewText(R.id.notification_title, getAlarmTitle(alarmInfoDB.alarmType, alarmInfoDB.hddSubType));
        remoteViews.setTextViewText(R.id.notification_content, getAlarmContent(alarmInfoDB.pushID, alarmInfoDB.ioName, alarmInfoDB.channelName));
        remoteViews.setTextViewText(R.id.notification_time, formatPushTime(alarmInfoDB.pushType, alarmInfoDB.alarmTimeFormat));

        String alarmContent = getAlarmContent(alarmInfoDB.pushID, alarmInfoDB.ioName, alarmInfoDB.channelName);
        String alarmTitle = getAlarmTitle(alarmInfoDB.alarmType, alarmInfoDB.hddSubType);
        String alarmTime = formatPushTime(alarmInfoDB.pushType, alarmInfoDB.alarmTimeFormat);
        String title = context.getString(R.string.IDS_APP_NAME);
        StringBuilder bigStyleSb = new StringBuilder();
        // A sub-type that is null or non-numeric leaves this at -1, which takes the two-line
        // branch.
        int iHddSubType = -1;
        try {
            iHddSubType = Integer.valueOf(alarmInfoDB.hddSubType).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Storage-limit alarms (sub-type 7) get a third line with the limit explanation after
        // content and time. Every other alarm shows content, then time.
        if (iHddSubType == 7) {
            String hddInnerMsg = Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_HDD_LIMIT_CONTENT);
            bigStyleSb.append(alarmContent).append("\n");
            bigStyleSb.append(alarmTime).append("\n");
            bigStyleSb.append(hddInnerMsg);
        } else {
            bigStyleSb.append(alarmContent).append("\n");
            bigStyleSb.append(alarmTime);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // Android 8.0 (API 26) and later require a channel for each notification; older builds use
        // the channel-less builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the app name string, and the builder below must pass the same id.
            // Creating a channel whose id already exists on each call keeps any settings the user
            // has changed for it.
            NotificationChannel mChannel = new NotificationChannel(context.getString(R.string.IDS_APP_NAME), "alarm", NotificationManager.IMPORTANCE_DEFAULT);

            mChannel.enableLights(true);
            // 设置通知出现时的闪光灯(如果 android 设备支持的话)
            mChannel.setLightColor(Color.GREEN);
            mChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel);
            notification = new NotificationCompat.Builder(context, context.getString(R.string.IDS_APP_NAME))
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setColor(Utils.getApp().getColor(R.color.colorAccent))
                    .setContentTitle(alarmTitle)
                    .setContentText(alarmContent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(bigStyleSb.toString()))
                    .setContentIntent(msgPendingIntent)
                    .setFullScreenIntent(null, true)
                    .build();

        } else {
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setColor(Utils.getApp().getColor(R.color.colorAccent))
                    .setContentTitle(alarmTitle)
                    .setContentText(alarmContent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(bigStyleSb.toString()))
                    .setContentIntent(msgPendingIntent)
                    .setFullScreenIntent(null, true)
                    .build();
        }

        // These defaults are added after build, on top of whatever the builder set.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.ledARGB = Color.BLUE;
        notification.ledOnMS = 5000; //闪光时间，毫秒
        // Plain assignment replaces any flags the builder set, leaving only auto-cancel, so
        // tapping the notification dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The tag is the push ID and the id is notifyCode; a later notify with the same pair
        // replaces this notification instead of adding another.
        notificationManager.notify(alarmInfoDB.pushID, notifyCode, notification);
    }

    /**
     * Get alarm title string.
     *
     * @param alarmType the alarm type
     * @param subType   the storage sub type
     * @return the string
     */
    public static String getAlarmTitle(int alarmType, String subType) {
        // Every storage-related type takes this branch, where the title comes from the sub-type
        // rather than from alarmTitles.
        if (ModelEnums.AlarmType.INTF_HDDSTATUS_ALARM_E.value == alarmType ||
                ModelEnums.AlarmType.INTF_STORAGEERROR_ALARM_E.value == alarmType ||
                ModelEnums.AlarmType.INTF_STORAGEFULL_ALARM_E.value == alarmType ||
                ModelEnums.AlarmType.INTF_STORAGEUNFORMATTED_ALARM_E.value == alarmType ||
                ModelEnums.AlarmType.INTF_STORAGENULL_ALARM_E.value == alarmType ||
                ModelEnums.AlarmType.INTF_STORAGEREADONLY_ALARM_E.value == alarmType ||
                ModelEnums.AlarmType.INTF_STORAGELIMIT_ALARM_E.value == alarmType) {
            StringBuilder sb = new StringBuilder();
            // A null or non-numeric sub-type stays -1, matches no branch below, and yields an
            // empty title.
            int inSubType = -1;
            try {
                inSubType = Integer.valueOf(subType).intValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            StringBuilder hddTitle = new StringBuilder();
            // Sub-types 1 and 4 both show the full text, and 3 and 5 both show the format-error
            // text. Any value outside 0 to 7 leaves the title empty. Example: sub-type "6" gives
            // the storage label followed by the read-only text in parentheses.
            if (inSubType == 0) {
                hddTitle.append(Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_SETTING_STORAGE))
                        .append("(")
                        .append(Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_HDD_NULL)).append(")");
            } else if (inSubType == 3 || inSubType == 5) {
                hddTitle.append(Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_SETTING_STORAGE))
                        .append("(")
                        .append(Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_HDD_FERROR)).append(")");
            } else if (inSubType == 1) {
                hddTitle.append(Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_SETTING_STORAGE))
                        .append("(")
                        .append(Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_HDD_FULL)).append(")");
            } else if (inSubType == 2) {
                hddTitle.append(Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_SETTING_STORAGE))
                        .append("(")
                        .append(Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_HDD_UNFORMAT)).append(")");
            } else if (inSubType == 4) {
                hddTitle.append(Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_SETTING_STORAGE))
                        .append("(")
                        .append(Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_HDD_FULL)).append(")");
            } else if (inSubType == 6) {
                hddTitle.append(Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_SETTING_STORAGE))
                        .append("(")
                        .append(Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_HDD_READONLY)).append(")");
            } else if (inSubType == 7) {
                hddTitle.append(Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_SETTING_STORAGE))
                        .append("(")
                        .append(Utils.getApp().getString(R.string.IDS_NOTIFICATIONS_PUSH_HDD_LIMIT)).append(")");
            }


            sb.append(hddTitle.toString());
            return sb.toString();
        }
        // Any other type is looked up through its enum value; a type with no title entry gives
        // null.
        return alarmTitles == null ? "" : alarmTitles.get(ModelEnums.AlarmType.fromValue(alarmType));
    }

    /**
     * Gets device name.
     *
     * @param pushID the push id
     * @return the device name
     */
    private static String getDeviceName(String pushID) {
        // Looks the device up in the shared repository by push ID; with no match, the content line
        // starts with no device name.
        RemoteDevice remoteDevice = DeviceRepository.INSTANCE.findDeviceByPushId(pushID);
        if (remoteDevice == null) {
            return "";
        }
        return remoteDevice.device.devName;
    }

    /**
     * Get alarm content string.
     *
     * @param pushID      the push id
     * @param ioName      the io name
     * @param channelName the channel name
     * @return the string
     */
    public static String getAlarmContent(String pushID, String ioName, String channelName) {
        String deviceName = getDeviceName(pushID);
        // Logs the channel name at error level on every call, including once per notification
        // shown.
        Log.e("MyFirebaseMsgService","channelName===== "+channelName);
        // Example: device "Cam", IO "Door" and channel "CH1" give "Cam - Door(CH1)". Without the
        // IO name the result is "Cam - CH1". With an empty channel name the IO name is ignored and
        // only "Cam" remains.
        StringBuilder sb = new StringBuilder(deviceName);
        if(!TextUtils.isEmpty(channelName)){
            if(!TextUtils.isEmpty(ioName)) {
                sb.append(" - ")
                        .append(ioName + "(" + channelName + ")");
            }else{
                sb.append(" - ")
                        .append(channelName );
            }
        }
        // Trimming matters when the device is unknown: "" followed by " - CH1" becomes "- CH1",
        // and an unknown device with no channel gives "".
        return sb.toString().trim();
    }

    /**
     * Format push time string.
     *
     * @param pushType the push type
     * @param alarmT   the alarm t
     * @return the string
     */
    public static synchronized String formatPushTime(int pushType, String alarmT) {
        // Synchronized because both date formats are shared statics and SimpleDateFormat is not
        // thread-safe.
        String time = alarmT;
        // For GCM and Tutk push types, the time is read in the "HH:mm:ss - MM/dd/yyyy" layout and
        // rewritten as "yyyy-MM-dd HH:mm:ss". Every other push type returns the string unchanged.
        if (ModelEnums.PushType.GCMPush.value == pushType || ModelEnums.PushType.TutkPush.value == pushType) {
            long alarmTimeMs = DateTimeUtils.parseWith(time, timeFormat);
            time = DateTimeUtils.formatWith(alarmTimeMs, fullDateFormat);
        }
        return time;
    }

    /**
     * From bundle alarm info model.
     *
     * @param bundle the bundle
     * @return the alarm info model
     */
    public static AlarmInfoModel fromBundle(@NonNull Bundle bundle) {
        // A bundle without a push ID yields null, so callers must check the result before showing
        // a notification.
        if (TextUtils.isEmpty(bundle.getString("PushID"))) {
            return null;
        }
        // Bundle keys are case-sensitive, and a missing key leaves that bean field null.
        // toAlarmInfo copies such nulls for channel, channel name, time and time difference into
        // the record, and a null type resolves to the PIR code.
        DallatiaMessageBean bean = new DallatiaMessageBean();
        bean.setPushID(bundle.getString("PushID"));
        bean.setType(bundle.getString("Type"));
        bean.setChannel(bundle.getString("Channel"));
        bean.setChannelName(bundle.getString("ChannelName"));
        bean.setDeviceName(bundle.getString("DeviceName"));
        bean.setTime(bundle.getString("Time"));
        bean.setTimeDif(bundle.getString("TimeDiff"));
        bean.setHDDModel(bundle.getString("HDDModel"));
        bean.setHDDSN(bundle.getString("hddSubType"));
        bean.setHDDSN(bundle.getString("HDDSN"));

        // Records built here are tagged DallaTiaPush, so formatPushTime shows their time string as
        // received.
        return AlarmNotificationHelper.toAlarmInfo(bean, ModelEnums.PushType.DallaTiaPush.value);
    }
}
