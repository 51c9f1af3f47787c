/*
 * An IntentService that routes each intent by its action to push work: turning DallaTia push on or
 * off for one device, deleting or fetching the FCM token, removing stored push records by account
 * action, unbinding a synced device and subscribing a newly connected device. A single
 * DallaTiaPushManager is created lazily in pushUtil and reused across intents. Its listener is set
 * to this service only for the per-device toggle and is cleared for the other actions. The
 * ResultListener callbacks write the push state to the device and push tables and post EventBus
 * events. onHandleIntent calls run one at a time on the worker thread.
 */
package com.dallatia.smartcam.ui.remotesetting.notification.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dallatia.common.log.Logger;
import com.dallatia.common.util.CredentialCodec;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.db.PushDbHelper;
import com.dallatia.smartcam.db.DallaTiaPushDeviceModel;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.functions.ResultListener;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.bean.request.RSPushUnsubscribeRequestBean;
import com.dallatia.smartcam.ui.remotesetting.EventMessage;
import com.dallatia.smartcam.ui.remotesetting.notification.pushUtil.DallaTiaPushManager;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class PushRegisterIntentService extends IntentService implements ResultListener {

    /**
     * Created on the first action that needs it and kept for the life of the service instance.
     * Each action sets its listener again before use, so the setting from one intent does not
     * carry over to the next.
     */
    private DallaTiaPushManager pushUtil;

    public PushRegisterIntentService() {
        // The name passed to IntentService is used for its worker thread.
        super("PushRegisterIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same IntentService, but it will not hold up anything else.
     * When all requests have been handled, the IntentService stops itself,
     * so you should not call {@link #stopSelf}.
     *
     * @param intent The value passed to {@link
     *               Context#startService(Intent)}.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.verbose("PushRegisterIntentService", "================>>onHandleIntent ");

        if (intent != null) {
            String intentAction = intent.getAction();
            Logger.verbose("PushRegisterIntentService", "intentAction: %s", intentAction);
            Bundle bundle = intent.getExtras();
            if (ModelEnums.ActionType.ProcessDevicePush.action.equals(intentAction)) {
                if (bundle != null) {
                    // A missing PrimaryKey reads as 0. The device lookup then decides whether
                    // anything happens.
                    long primaryKey = bundle.getLong("PrimaryKey");
                    bundle.getString("pushID");
                    // A missing PushType reads as -1. Only an intent whose type equals
                    // PushType.DallaTiaPush.value is acted on.
                    int pushType = bundle.getInt("PushType", -1);
                    // A missing open flag reads as 0, so it is treated as a request to turn push
                    // off.
                    int open = bundle.getInt("open");
                    //获取rsDevice

                    RemoteDevice rsDevice = DeviceRepository.INSTANCE.findDeviceByPrimaryKey(primaryKey);

                    if (rsDevice != null) {
                        if (pushType == ModelEnums.PushType.DallaTiaPush.value) {
                            if (pushUtil == null) {
                                pushUtil = new DallaTiaPushManager();
                            }
                            Logger.debug("PushRegisterIntentService", "================>> processDallaTiaPush: %s", open);
                            // This service becomes the listener, so the toggle result reaches
                            // onDeviceStatus or onStatus, which store it and post events.
                            pushUtil.listener = this;
                            if (open == 1) { //开启推送
                                pushUtil.subscribePush(rsDevice);
                            } else { //关闭推送
                                // The device is stored on the manager because the fallback branch
                                // below reads pushUtil.device.
                                pushUtil.device = rsDevice;
                                Logger.info("DallaTiaPushUtil", "execute unSubscribe");
                                boolean unSubscribed = true;
                                // 设备未连接时无法在设备端取消订阅
                                if (rsDevice.loginSession == null || rsDevice.loginSession.sessionHandle == -1L) {
                                    unSubscribed = false;
                                } else {
                                    // The push record is looked up by device uuid. Its stored
                                    // accessToken is sent to the device in the unsubscribe
                                    // request, and an empty token counts as failure.
                                    DallaTiaPushDeviceModel pushDevice = PushDbHelper.getPushDeviceByUuid(rsDevice.device.uuid);
                                    if (pushDevice != null && !TextUtils.isEmpty(pushDevice.accessToken)) {
                                        String accessToken = pushDevice.accessToken;
                                        RSPushUnsubscribeRequestBean.RequestParam param = new RSPushUnsubscribeRequestBean.RequestParam();
                                        param.setToken(accessToken);
                                        // The unsubscribe JSON is sent to the device, and its
                                        // reply string decides the outcome below.
                                        String result = DeviceParams.getParameter(rsDevice, 429, 900,
                                                new RSPushUnsubscribeRequestBean(param).toJson());
                                        // Only a reply containing the substring "err" is a
                                        // failure. An empty or null reply counts as success.
                                        if (!TextUtils.isEmpty(result) && result.contains("err")) {
                                            Logger.error("DallaTiaPushUtil", "unSubscribe failed:  " + result);
                                            unSubscribed = false;
                                        } else {
                                            Logger.info("DallaTiaPushUtil", "unSubscribe success:  " + result);
                                        }
                                    } else {
                                        Logger.error("DallaTiaPushUtil", "AccessToken is empty");
                                        unSubscribed = false;
                                    }
                                }
                                // When the device-side unsubscribe succeeded, pushOn 0 is reported
                                // straight through the listener, which updates both tables. No
                                // server token is deleted on this path.
                                if (unSubscribed) {
                                    if (pushUtil.listener != null) {
                                        pushUtil.listener.onDeviceStatus(rsDevice, 0);
                                    }

                                } else {
                                    if (pushUtil.device == null) {
                                        Logger.error("DallaTiaPushUtil", " mRSDevice is null");
                                        return;
                                    }
                                    // When the device could not unsubscribe, the device's stored
                                    // push record is removed on the server instead, with false as
                                    // the third argument. If there is no record, nothing happens.
                                    DallaTiaPushDeviceModel pushDevice = PushDbHelper.getPushDeviceByUuid(pushUtil.device.device.uuid);
                                    if (pushDevice != null) {
                                        pushUtil.deleteServerToken(pushDevice.accessToken, pushDevice.uuid, false);
                                    }


                                }
                            }
                        }
                    }
                }
            } else if (ModelEnums.ActionType.ProcessLogoutCloseDevicePush.action.equals(intentAction)) {
                //退出登录，删除FCM token
                try {
                    // This is a blocking call, which is allowed because onHandleIntent runs on the
                    // worker thread. The sender id is read through CredentialCodec and the scope
                    // is "FCM". An IOException is only printed.
                    FirebaseInstanceId.getInstance().deleteToken(CredentialCodec.getString(R.string.gcm_defaultSenderId),
                            "FCM");
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (ModelEnums.ActionType.ProcessLoginCloseDevicePush.action.equals(intentAction)) {
                //按用户移除设备推送 (extras: closeType, an AccountAction, and userId)
                DallaTiaPushManager.AccountAction action = (DallaTiaPushManager.AccountAction) intent.getSerializableExtra("closeType");
                if (pushUtil == null) {
                    pushUtil = new DallaTiaPushManager();
                }
                // The manager has no ResultListener for these bulk removals, so no per-device
                // events are posted for them.
                pushUtil.listener = null;
                Logger.debug("PushRegisterIntentService", "====removePushByUserId closeType: %s", action);
                // userId is dereferenced for each record, so it must be non-null whenever this
                // action arrives with stored push records. It comes with the intent, since logout
                // and account deletion reset extraInfo before this runs.
                String userId = intent.getStringExtra("userId");
                // Every stored push record is read, whatever user owns it.
                List<DallaTiaPushDeviceModel> pushDevices = PushDbHelper.getPushBox().getAll();
                if (CollectionUtils.isNotEmpty(pushDevices)) {
                    for (int index = 0; index < pushDevices.size(); index++) {
                        DallaTiaPushDeviceModel pushDevice = pushDevices.get(index);
                        // For LoginAccount, each record not owned by the logged-in user is
                        // handled: an ownerless one is cleared, and any such record with pushOn
                        // not 0 also has its server token deleted. For example, userId "a" and a
                        // record with empty userId and pushOn 1 get both the clear and the
                        // deletion.
                        if (DallaTiaPushManager.AccountAction.LoginAccount.equals(action)) {
                            if (!userId.equals(pushDevice.userId)) {
                                if (TextUtils.isEmpty(pushDevice.userId)) {
                                    pushUtil.clearPushDevice(pushDevice);
                                }
                                if (pushDevice.pushOn != 0) {
                                    pushUtil.deleteServerToken(pushDevice.accessToken, pushDevice.uuid, false);
                                }
                            }
                        } else if (DallaTiaPushManager.AccountAction.LogoutAccount.equals(action)) {
                            // For LogoutAccount, the user's own records with push on are deleted
                            // on the server with false. Ownerless records are cleared, and other
                            // users' records are left alone.
                            if (userId.equals(pushDevice.userId)) {
                                if (pushDevice.pushOn != 0) {
                                    pushUtil.deleteServerToken(pushDevice.accessToken, pushDevice.uuid, false);
                                }
                            } else if (TextUtils.isEmpty(pushDevice.userId)) {
                                pushUtil.clearPushDevice(pushDevice);
                            }
                        } else if (DallaTiaPushManager.AccountAction.DeleteAccount.equals(action)) {
                            // For DeleteAccount, the same split applies as for logout, but the
                            // server deletion passes true. A null or other closeType matches no
                            // branch and changes nothing.
                            if (userId.equals(pushDevice.userId)) {
                                if (pushDevice.pushOn != 0) {
                                    pushUtil.deleteServerToken(pushDevice.accessToken, pushDevice.uuid, true);
                                }
                            } else if (TextUtils.isEmpty(pushDevice.userId)) {
                                pushUtil.clearPushDevice(pushDevice);
                            }
                        }
                    }
                }

            } else if (ModelEnums.ActionType.ProcessDeleteUserCloseDevicePush.action.equals(intentAction)) {
                //删除用户，获取FCM token
                try {
                    // A blocking fetch of the FCM token with the same sender id and "FCM" scope.
                    // An IOException is only printed.
                    FirebaseInstanceId.getInstance().getToken(CredentialCodec.getString(R.string.gcm_defaultSenderId),
                            "FCM");
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (ModelEnums.ActionType.ProcessSyncDeviceCloseDevicePush.action.equals(intentAction)) {
                //同步设备后取消该设备在服务器的绑定
                if (bundle != null) {
                    // The uuid of the synced device. If no push record exists for it, nothing is
                    // sent.
                    String uuid = bundle.getString("uuid");

                    //设备在推送服务器取消绑定
                    if (pushUtil == null) {
                        pushUtil = new DallaTiaPushManager();
                    }
                    Logger.debug("PushRegisterIntentService", "================>> removeDallaTiaPushBySilently: %s", uuid);

                    pushUtil.listener = null;
                    DallaTiaPushDeviceModel pushDevice = PushDbHelper.getPushDeviceByUuid(uuid);
                    if (pushDevice != null) {
                        // The record is removed on the server with true as the third argument, and
                        // no listener is attached.
                        pushUtil.deleteServerToken(pushDevice.accessToken, uuid, true);
                    }
                }

            } else if (ModelEnums.ActionType.ProcessDeviceConnectedOpenDevicePush.action.equals(intentAction)) {
                //设备连接后开启云通知
                if (bundle != null) {
                    // Same key and lookup as the toggle path, but push is always subscribed here
                    // and no open flag is read.
                    long primaryKey = bundle.getLong("PrimaryKey");
                    //获取rsDevice

                    RemoteDevice rsDevice = DeviceRepository.INSTANCE.findDeviceByPrimaryKey(primaryKey);

                    if (rsDevice != null) {
                        if (pushUtil == null) {
                            pushUtil = new DallaTiaPushManager();
                        }
                        Logger.debug("PushRegisterIntentService", "================>> processDallaTiaPush: %s", 1);
                        // The subscription runs without this service as listener, unlike the
                        // toggle path, so its result posts no events from here.
                        pushUtil.listener = null;
                        pushUtil.subscribePush(rsDevice);

                    }
                }
            }
        }
    }

    @Override
    public final void onDeviceStatus(RemoteDevice remoteDevice, int pushOn) {
        Logger.debug("PushRegisterIntentService", "==========>> operationSucceed operationType: %s", pushOn);
        if (remoteDevice != null && remoteDevice.device != null) {
            remoteDevice.device.pushOn = pushOn;
            DbHelper.updateDevice(remoteDevice.device);
            remoteDevice.pushEnabled.set(pushOn == 1);
        }
        if (remoteDevice != null && remoteDevice.device != null) {
            DallaTiaPushDeviceModel pushDeviceModel = PushDbHelper.getPushDeviceByUuid(remoteDevice.device.uuid);
            // The push table is updated only when a record exists for this device's uuid.
            if (pushDeviceModel != null && pushDeviceModel.uuid.equals(remoteDevice.device.uuid)) {
                pushDeviceModel.pushOn = pushOn;
                PushDbHelper.updatePushDevice(pushDeviceModel);
            }
        }
        // Event code 1 carries the new pushOn value. Subscribers tell it apart from the failure
        // event, which uses code 2.
        EventMessage<Object> baseEvent = new EventMessage<>(1);
        baseEvent.data = pushOn;
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    public final void onStatus(int operationType) {
        Logger.debug("PushRegisterIntentService", "==========>> operationFailed operationType: %s", operationType);
        EventMessage<Object> baseEvent = new EventMessage<>(2);
        baseEvent.data = operationType;
        EventBus.getDefault().post(baseEvent);
    }
}
