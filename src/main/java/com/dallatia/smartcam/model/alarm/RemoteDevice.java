/*
 * Keeps the observable, bindable state of one remote device connection: login state, status text,
 * device name, per-channel view models and firmware-upgrade progress. login() opens a
 * DeviceSession, passing this object as the listener, and arms a 30-second timeout. Status and
 * alarm strings arrive through the DualStringListener callbacks and are posted to messageHandler;
 * processConnectionStatus and processAlarm then parse them on that handler's thread. A "success"
 * status reads the native login response, updates and stores the DeviceModel, resizes the channel
 * list and may start push registration. Channel-list changes and logout are announced on the
 * default EventBus as DeviceEvent codes 0, 1 and 2.
 */
package com.dallatia.smartcam.model.alarm;

import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.dallatia.common.log.Logger;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.sdkwrapper.callback.DualStringListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.db.ChannelModel;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.db.DeviceModel;
import com.dallatia.smartcam.functions.DeviceSession;
import com.dallatia.smartcam.model.bean.AlarmAudioInfoBean;
import com.dallatia.smartcam.model.payload.DeviceEvent;
import com.dallatia.smartcam.ui.remotesetting.notification.service.PushRegisterIntentService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseObservable so data binding can observe it. Implements DualStringListener so login
 * can pass it to DeviceSession as the receiver of status and alarm strings. Its public Observable
 * fields are the state that bindings read.
 */
public final class RemoteDevice extends android.databinding.BaseObservable implements DualStringListener {

    /**
     * Null after the no-argument constructor until setDevice runs, yet login, logout and both
     * processors dereference it. It is updated in place from login responses and rename alarms,
     * then written back through DbHelper.updateDevice.
     */
    public DeviceModel device;

    /**
     * Becomes true on a success status for most device types, but for NVR and MDVR only when
     * MsgRemoteCHStatusReq arrives. It is changed only through setConnected, which also drives
     * statusText and the timeout.
     */
    public final ObservableBoolean connected = new ObservableBoolean(false);

    /**
     * Non-null from the start of login until logout. login returns early while it is set, and both
     * processors ignore incoming messages while it is null.
     */
    public DeviceSession loginSession;
    /**
     * Parsed native login response, set on a success status; hasControlRight and canCapture read
     * bit flags from it.
     */
    public JSONObject loginResponse = null;

    /**
     * Alarm handlers index this list by position using the channel number from the message. They
     * rely on position equalling channelNO, which updateChannels keeps by appending numbers from
     * the current size upward.
     */
    public List<ChannelViewModel> channels = new ArrayList<>();
    /**
     * Decoded from HighType in the login response and DVR until then. NVR and MDVR change when the
     * device is marked connected and how channel online flags are set.
     */
    public ModelEnums.DeviceType deviceType = ModelEnums.DeviceType.DVR;
    /**
     * Taken from AnalogChNum. On MDVR, channels below it are named "Channel" and take their online
     * flag from video loss; channels at or above it are named "IP Channel".
     */
    int analogChannelNum;
    /**
     * Bit 11 of PageControl from the login response; true until a login succeeds.
     */
    public Boolean pageControl = true;

    /**
     * Connection path reported by status messages (P2P, relay, LAN); reset to normal on login and
     * logout.
     */
    public final ObservableField<ModelEnums.ConnectionType> connectionState = new ObservableField<>(ModelEnums.ConnectionType.CONNECTION_NORMAL);
    /**
     * Display status set throughout this class; the timeout message replaces it with "Offline".
     */
    public final ObservableField<String> statusText = new ObservableField<>("Connecting");
    public final ObservableField<String> deviceName = new ObservableField<>("");
    public final ObservableField<Boolean> pushEnabled = new ObservableField<>(false);

    /**
     * Set when the device reports a wrong user or password; cleared at each login and when the
     * device is marked connected.
     */
    public final ObservableBoolean passwordError = new ObservableBoolean(false);

    private boolean pendingLogin = false;

    /**
     * Raw JSON of the last MsgDevAllStatusReq, stored unparsed for observers.
     */
    public ObservableField<String> allStatusJson = new ObservableField<>("");

    /**
     * Raw JSON of the last MsgDevParamChangeReport, stored unparsed.
     */
    public ObservableField<String> paramChangeJson = new ObservableField<>("");

    /**
     * Derived value, kept equal to firmwareUpdateAvailable OR noHddReady by the callbacks in the
     * instance initializer. Setting it elsewhere is overwritten on the next change of either
     * input.
     */
    public ObservableBoolean needsAttention = new ObservableBoolean(false);

    public ObservableBoolean extraAlarmFlag = new ObservableBoolean(false);

    // FirmwareData
    public ObservableBoolean firmwareUpdateAvailable = new ObservableBoolean(false);

    /**
     * NewVersion and OldVersion as last reported by the device. Each is overwritten only by a
     * non-empty value, and the upgrade-result check compares against these stored values before
     * they are replaced.
     */
    public String remoteFirmwareVersion = "";
    public String remoteFirmwareVersionEx = "";
    public String currentFirmwareVersion = "";
    public String currentFirmwareVersionEx = "";
    /**
     * Last status from MsgFtpUpgradeAlarm. Here 1 and 2 count as an upgrade in progress, 255 as
     * failed and 0 as idle; the firmware-version handlers reset it to 0.
     */
    public ObservableInt upgradeStatus = new ObservableInt(0);
    /**
     * Progress position from the upgrade alarm; recorded only when the status is non-zero.
     */
    public ObservableInt upgradePos = new ObservableInt(0);
    /**
     * Set by the version reconciliation once an in-progress upgrade is resolved.
     */
    public ObservableBoolean upgradeFailed = new ObservableBoolean(false);
    // FirmwareData

    public ObservableBoolean noHddReady = new ObservableBoolean(false);

    {
        // The instance initializer runs before either constructor body, so both constructors get
        // these listeners. Each input recomputes needsAttention from both flags; for example,
        // firmware false and noHddReady true gives true.
        firmwareUpdateAvailable.addOnPropertyChangedCallback(new android.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
                needsAttention.set(firmwareUpdateAvailable.get() || noHddReady.get());
            }
        });
        noHddReady.addOnPropertyChangedCallback(new android.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
                needsAttention.set(firmwareUpdateAvailable.get() || noHddReady.get());
            }
        });
    }

    /**
     * Leaves device null, so setDevice must be called before login or before any incoming message
     * is processed.
     */
    public RemoteDevice() {
    }

    public RemoteDevice(DeviceModel device) {
        this.setDevice(device);
    }

    /**
     * Copies the display name and treats only pushOn == 1 as enabled. Does not touch the session
     * or the channels.
     */
    public void setDevice(DeviceModel device) {
        this.device = device;
        this.deviceName.set(device.devName);
        this.pushEnabled.set(device.pushOn == 1);
    }

    /**
     * Wraps the status JSON as message 0, so processConnectionStatus runs on messageHandler's
     * thread instead of the caller's.
     */
    @Override
    public void onSuccess(String str) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = str;
        messageHandler.sendMessage(msg);
    }

    /**
     * Packs the alarm type and JSON into a Bundle under "type" and "param" as message 1;
     * handleMessage unpacks it for processAlarm.
     */
    @Override
    public void onSuccessDetail(String str, String str2) {
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("type", str);
        bundle.putString("param", str2);
        msg.obj = bundle;
        messageHandler.sendMessage(msg);
    }

    /**
     * While a session exists, a second call reports success without reconnecting. When the session
     * starts successfully, the 30-second timeout is armed; if nothing marks the device connected
     * or cancels it first, statusText becomes "Offline". Any other result code is returned as is,
     * without a timeout.
     */
    public ModelEnums.ResultCode login() {
        if (this.loginSession != null) {
            return ModelEnums.ResultCode.rs_success;
        }
        this.passwordError.set(false);
        // uuid is used only for the log line; null becomes an empty string.
        String deviceId = device.uuid != null ? device.uuid : "";
        Logger.debug("RSDevice", "===>>  login dev: %s id: %s thread: %s", device.address, deviceId, Thread.currentThread().toString());
        setConnectionState(ModelEnums.ConnectionType.CONNECTION_NORMAL);
        // Assigned before the session login so that status messages for this session pass the null
        // checks in both processors.
        this.loginSession = new DeviceSession();

        try {
            ModelEnums.ResultCode result = loginSession.login(this);
            if (result.value == ModelEnums.ResultCode.rs_success.value) {
                statusText.set("Connecting");
                scheduleTimeout();
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return ModelEnums.ResultCode.rs_parse_json_error;
        }
    }

    /**
     * Can be called without a session; it then only cancels the timeout and resets the connection
     * type. With a session, it closes it and clears the field so the processors drop late
     * messages. It then marks the device disconnected and posts DeviceEvent 0.
     */
    public ModelEnums.ResultCode logout() {
        cancelTimeout();
        if (loginSession != null) {
            Logger.debug("RSDevice", "===>>  logout dev: %s  thread: %s", device.address, Thread.currentThread().toString());
            loginSession.logout();
            loginSession = null;
            setConnected(false);
            postDeviceEvent(0, null);
        }
        setConnectionState(ModelEnums.ConnectionType.CONNECTION_NORMAL);
        return ModelEnums.ResultCode.rs_success;
    }

    public ModelEnums.ConnectionType getConnectionState() {
        return connectionState.get();
    }

    /**
     * Skips the set when the value is unchanged, so bindings are not notified again for the same
     * value.
     */
    private void setConnectionState(ModelEnums.ConnectionType type) {
        if (this.connectionState.get() == type) {
            return;
        }
        this.connectionState.set(type);
    }

    /**
     * Wraps a code and an optional payload in a DeviceEvent with this device as source; a null
     * payload uses the two-argument constructor. Codes used here are 0 for logout, 1 for a changed
     * channel list, and 2 for one removed channel, whose view model is the payload.
     */
    private void postDeviceEvent(int what, Object obj) {
        DeviceEvent event;
        if (obj != null) {
            event = new DeviceEvent(what, this, obj);
        } else {
            event = new DeviceEvent(what, this);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /**
     * Resizes the channel list to num and persists each change in the channel box. An equal size
     * returns without any event; any other size ends with event 1. Shrinking drops every channel
     * whose channelNO is at least num; growing appends numbers from the current size up to num -
     * 1.
     */
    private void updateChannels(int num) {
        if (channels.size() == num) return;

        if (channels.size() > num) {
            // Removing through the iterator lets channels be dropped during the scan without a
            // ConcurrentModificationException. Each removal posts event 2 before the record is
            // deleted.
            for (Iterator<ChannelViewModel> iterator = channels.iterator(); iterator.hasNext(); ) {
                ChannelViewModel next = iterator.next();
                if (next.channel.channelNO >= num) {
                    postDeviceEvent(2, next);
                    ChannelModel channel = next.channel;
                    DbHelper.getChannelBox().remove(channel);
                    iterator.remove();
                }
            }
        } else if (channels.size() < num) {
            // Example: an MDVR with analogChannelNum 4 growing from 0 to 6 names channels 0-3
            // Channel01 to Channel04 and channels 4-5 IP Channel01 and IP Channel02. Other device
            // types get Channel01 to Channel06.
            for (int i = channels.size(); i < num; i++) {
                String channelName = String.format("Channel%02d", i + 1);
                if (deviceType == ModelEnums.DeviceType.MDVR) {
                    if (i < analogChannelNum)
                        channelName = String.format("Channel%02d", i + 1);
                    else
                        channelName = String.format("IP Channel%02d", i + 1 - analogChannelNum);
                }
                ChannelModel model = new ChannelModel();
                model.channelNO = i;
                model.channelName = channelName;
                // Links the channel record to its device through the device's primary key before
                // the record is stored.
                model.deviceKey = device.primaryKey;

                ChannelViewModel channelViewModel = new ChannelViewModel(model);
                // Back-reference that alarm handlers use to read the device type and analog count
                // through the channel.
                channelViewModel.setDevice(this);
                DbHelper.getChannelBox().put(model);
                channels.add(channelViewModel);
            }
        }
        postDeviceEvent(1, null);
    }

    /**
     * Linear scan that returns the first channel whose stored primary key matches, or null.
     */
    public ChannelViewModel findChannelByPrimaryKey(long primaryKey) {
        Iterator<ChannelViewModel> iterator = this.channels.iterator();
        while (iterator.hasNext()) {
            ChannelViewModel next = iterator.next();
            if (next.channel.primaryKey == primaryKey) {
                return next;
            }
        }
        return null;
    }

    /**
     * Same scan by channel number; returns null when no channel has that number.
     */
    public ChannelViewModel findChannelByNo(int channelNo) {
        Iterator<ChannelViewModel> iterator = this.channels.iterator();
        while (iterator.hasNext()) {
            ChannelViewModel next = iterator.next();
            if (next.channel.channelNO == channelNo) {
                return next;
            }
        }
        return null;
    }

    /**
     * False unless the device is connected and a login response exists. Tests bit 3 of
     * ControlBit2; optLong yields 0 for a missing key, so a missing key means false. Example:
     * ControlBit2 = 8 gives true, and 7 gives false.
     */
    public boolean hasControlRight() {
        if (!connected.get()) return false;
        if (loginResponse == null) return false;
        long ControlBit2 = loginResponse.optLong("ControlBit2");
        return (ControlBit2 >> 3 & 0x1) != 0;
    }

    /**
     * Same preconditions as hasControlRight. Tests bit 8 of UserSetRight; for example, 256 gives
     * true and 255 gives false.
     */
    public boolean canCapture() {
        if (!connected.get()) return false;
        if (loginResponse == null) return false;
        long UserSetRight = loginResponse.optLong("UserSetRight");
        return (UserSetRight >> 8 & 0x1) == 1;
    }

    /**
     * Does nothing when the value is unchanged, so repeated statuses do not re-arm the timer or
     * reset channel flags. Connecting cancels the timeout; disconnecting re-arms it and shows
     * "Connecting".
     */
    private void setConnected(boolean connected) {
        if (this.connected.get() == connected) return;

        if (connected) {
            cancelTimeout();
            statusText.set("Connected");
        } else {
            scheduleTimeout();
            statusText.set("Connecting");
        }

        this.connected.set(connected);

        // Disconnecting clears every channel's online flag. On connect, only types other than NVR
        // and MDVR mark all channels online; for those two, per-channel state comes from status
        // reports.
        for (ChannelViewModel channel : channels) {
            if (!connected) {
                channel.online.set(false);
            } else {
                if (deviceType != ModelEnums.DeviceType.MDVR && deviceType != ModelEnums.DeviceType.NVR) {
                    channel.online.set(true);
                }
            }
        }
    }

    /**
     * Cancels first, so at most one timeout message (what 2) is queued; the delay is 30 s, that is
     * 30000 ms.
     */
    private void scheduleTimeout() {
        cancelTimeout();
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = null;
        messageHandler.sendMessageDelayed(msg, TimeUnit.SECONDS.toMillis(30));
    }

    /**
     * Removes every pending what 2 message; the other messages on this handler use codes 0 and 1.
     */
    final void cancelTimeout() {
        this.messageHandler.removeMessages(2);
    }

    // Deal with connects
    private void processConnectionStatus(String str) throws JSONException {
        // Messages that arrive after logout are dropped here. The status string is first mapped to
        // a numeric code and then acted on. An unknown string becomes -1, which matches no case
        // and is only logged.
        if (loginSession == null) return;

        JSONObject jsonObject = new JSONObject(str);
        // getString throws JSONException when "status" is missing; handleMessage catches and
        // prints it.
        str = jsonObject.getString("status");
        final int connectionCode;

        switch (str) {
            case "success":
                connectionCode = 0;
                break;
            case "connecting":
                connectionCode = 1;
                break;
            case "ip filter":
                connectionCode = 2;
                break;
            case "user disabled":
                connectionCode = 3;
                break;
            case "force change password":
                connectionCode = 4;
                break;
            case "force close brower":
                connectionCode = 5;
                break;
            case "close":
                connectionCode = 6;
                break;
            case "unknown error":
                connectionCode = 7;
                break;
            case "user logined":
                connectionCode = 8;
                break;
            case "user or password error":
                connectionCode = 9;
                break;
            case "user no right":
                connectionCode = 10;
                break;
            case "max user":
                connectionCode = 11;
                break;
            case "forbidden ip":
                connectionCode = 12;
                break;
            case "p2p mode":
                connectionCode = 13;
                break;
            case "relay mode":
                connectionCode = 14;
                break;
            case "lan mode":
                connectionCode = 15;
                break;
            default:
                connectionCode = -1;
                break;
        }

        Logger.debug("RSDevice", "processConnectionStatus, primaryKey: %d, devName: %s, status: %s, address: %s", device.primaryKey, device.devName, str, device.address);

        // Codes 1, 2, 3, 4 and 5 cause no state change, so any pending timeout still runs.
        switch (connectionCode) {
            case 0:
                String result = null;
                // The native response is requested only for a positive session handle; otherwise
                // loginResponse becomes null and the device fields below are not refreshed.
                if (this.loginSession.sessionHandle > 0) {
                    result = JniHandler.rs_get_login_rsp(this.loginSession.sessionHandle);
                }
                loginResponse = result == null ? null : new JSONObject(result);

                if (loginResponse != null) {
                    // The device type comes from bits 40-43 of HighType (shift right by 40, mask
                    // 0xF); a HighType with 3 in those bits yields fromValue(3). Each getX call
                    // here throws if its key is missing, which aborts the rest of this case.
                    deviceType = ModelEnums.DeviceType.fromValue((int) ((loginResponse.getLong("HighType") >> 40) & 0xF));
                    device.pushType = (loginResponse.getInt("PushType"));
                    device.devName = loginResponse.getString("DeviceName");
                    Logger.verbose("RSDevice", "update Device name: " + loginResponse.getString("DeviceName"));
                    this.deviceName.set(device.devName);

                    analogChannelNum = loginResponse.getInt("AnalogChNum");

                    int supportedFeatures = loginResponse.getInt("PageControl");
                    // Bit 11 of PageControl: 0x800 gives true, and 0x7FF gives false.
                    pageControl = ((supportedFeatures >> 11) & 0x1) == 1;

                    // Depending on the push type, the push ID comes from MacAddr or p2pId; other
                    // push types keep the previous pushID.
                    if (device.pushType == ModelEnums.PushType.BaiDuPush.value) {
                        device.pushID = loginResponse.getString("MacAddr");
                    } else if (device.pushType == ModelEnums.PushType.GCMPush.value) {
                        device.pushID = loginResponse.getString("p2pId");
                    } else if (device.pushType == ModelEnums.PushType.DallaTiaPush.value) {
                        device.pushID = loginResponse.getString("MacAddr");
                    } else if (device.pushType == ModelEnums.PushType.TutkPush.value) {
                        device.pushID = loginResponse.getString("p2pId");
                    }

                    // Only devices already stored in the database are updated and have their
                    // channel list resized to ChannelNum.
                    if (DbHelper.isDeviceExist(device)) {
                        DbHelper.updateDevice(device);
                        updateChannels(loginResponse.getInt("ChannelNum"));
                    }
                }
                Logger.debug("RSDevice", "connected type: %s", deviceType);
                // NVR and MDVR stay not connected at this point; MsgRemoteCHStatusReq marks them
                // connected later.
                if (deviceType != ModelEnums.DeviceType.NVR && deviceType != ModelEnums.DeviceType.MDVR) {
                    setConnected(true);
                    passwordError.set(false);
                }

                // Starts push registration only when the switch preference is on (default true)
                // and the app is not in the background, passing the device's primary key.
                if (PreferenceHelper.getBoolean(Utils.getApp(), "push_notification_switch", true) && !DallaTiaApplication.getInstance().inBackground) {
                    Intent intent = new Intent(Utils.getApp(), PushRegisterIntentService.class);
                    intent.setAction(ModelEnums.ActionType.ProcessDeviceConnectedOpenDevicePush.action);
                    intent.putExtra("PrimaryKey", this.device.primaryKey);
                    Utils.getApp().startService(intent);
                }
                break;

            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 5:
                break;
            case 6:
                // A close status marks the device disconnected, which re-arms the timeout.
                setConnected(false);
                break;
            case 7:
                // These error statuses show their text and cancel the timeout, so "Offline" does
                // not replace the message.
                this.statusText.set("Unknown error");
                cancelTimeout();
                break;
            case 8:
                this.statusText.set("User logined");
                cancelTimeout();
                break;
            case 9:
                this.passwordError.set(true);
                // logout runs before the text is set because setConnected(false) inside it can
                // write "Connecting". Reversing the order could hide "Password error".
                logout();
                this.statusText.set("Password error");
                break;
            case 10:
                this.statusText.set("No permissions");
                cancelTimeout();
                break;
            case 11:
                this.statusText.set("Max user");
                cancelTimeout();
                break;
            case 12:
                this.statusText.set("forbidden ip");
                cancelTimeout();
                break;
            case 13:
                // Path codes change only connectionState; the connected flag is untouched.
                setConnectionState(ModelEnums.ConnectionType.CONNECTION_P2P);
                break;
            case 14:
                setConnectionState(ModelEnums.ConnectionType.CONNECTION_RELAY);
                break;
            case 15:
                setConnectionState(ModelEnums.ConnectionType.CONNECTION_LAN);
                break;
            case 4:
                break;
        }
    }

    /**
     * Dispatches an alarm by its type name. Unknown types and some named ones are ignored, and
     * nothing runs after logout. Most branches parse alarmJson eagerly, so a missing required key
     * throws JSONException up to handleMessage.
     */
    private void processAlarm(String alarmType, String alarmJson) throws JSONException {
        if (loginSession == null) return;

        final ChannelViewModel channel;
        switch (alarmType) {
            case "MsgVLossAlarm": {
                // Expects an array of {ch, state}. Entries outside the list, and channels without
                // abilities yet, are skipped.
                if (alarmJson != null) {
                    JSONArray jsonArray = new JSONArray(alarmJson);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        int channelNo = obj.optInt("ch");
                        int state = obj.optInt("state");

                        if (channelNo < 0 || channelNo >= channels.size()) continue;
                        ChannelViewModel dvrChannelVM = channels.get(channelNo);
                        if (dvrChannelVM.abilities != null) {
                            // The state is stored in the channel's abilities, but only MDVR analog
                            // channels turn it into the online flag, online when it equals 0.
                            dvrChannelVM.abilities.put("VLossState", state);
                            Logger.warn("RSChannel", "video loss status: " + state + " ===channelNo: " +
                                    dvrChannelVM.channel.channelNO);
                        } else {
                            continue;
                        }

                        if (dvrChannelVM.device.deviceType == ModelEnums.DeviceType.MDVR &&
                                dvrChannelVM.channel.channelNO < dvrChannelVM.device.analogChannelNum) {
                            dvrChannelVM.online.set(dvrChannelVM.abilities.optInt("VLossState") == 0);
                        }
                    }
                }
                break;
            }
            case "MsgFtpUpgradeAlarm": {
                JSONObject jsonObject = new JSONObject(alarmJson);
                Logger.verbose("RSDevice", "processAlarm [%s] type: %s, param: %s", device.address, alarmType, jsonObject.toString());

                // Both status and pos are required. Example: status 2 marks the device
                // disconnected, clears the update offer and shows "rebooting"; status 0 stores
                // only the status and keeps the last position.
                final int upgradeStatus = jsonObject.getInt("status");
                final int upgradePos = jsonObject.getInt("pos");

                if (upgradeStatus == 1) {
                    setConnected(false);
                    this.statusText.set("firmware downloading");
                    // Cancelled after setConnected(false), which re-arms the timeout, so that the
                    // status text is not turned into "Offline".
                    cancelTimeout();
                } else if (upgradeStatus == 2) {
                    setConnected(false);
                    this.firmwareUpdateAvailable.set(false);
                    this.statusText.set("rebooting");
                    cancelTimeout();
                } else if (upgradeStatus == 255) {
                    statusText.set("Upgrade failed");
                }
                if (upgradeStatus != 0) {
                    this.upgradePos.set(upgradePos);
                }
                this.upgradeStatus.set(upgradeStatus);

                break;
            }
            case "FtpUpgradeTest":
                break;
            case "MsgDevNameChange": {
                // optString returns an empty string for a missing Name, which the check below
                // ignores. A non-empty name is shown and persisted.
                String devName = new JSONObject(alarmJson).optString("Name");
                Logger.verbose("RSDevice", "processAlarm [%s] type :MsgDevNameChange, name: %s", device.address, devName);
                if (devName != null && !devName.isEmpty()) {
                    this.device.devName = devName;
                    this.deviceName.set(devName);
                    DbHelper.updateDevice(this.device);
                }
                break;
            }
            case "MsgChNameChange": {
                JSONObject jsonObject = new JSONObject(alarmJson);

                // chn is used as a list position. Empty names and out-of-range positions are
                // ignored.
                int channelNo = jsonObject.optInt("chn");
                String chnName = jsonObject.optString("Name");

                Logger.verbose("RSDevice", "processAlarm [%s], type: MsgChNameChange, chn: %d, name: %s", device.address, channelNo, chnName);
                if (chnName == null || chnName.isEmpty()) {
                    break;
                }
                if (channelNo < 0 || channelNo >= channels.size()) {
                    break;
                } else {
                    ChannelViewModel groupChannelVM = channels.get(channelNo);
                    groupChannelVM.setChannelName(chnName);
                }
                break;
            }
            case "MsgDevStatReport": {
                JSONObject jsonObject = new JSONObject(alarmJson);
                Logger.verbose("RSDevice", "processAlarm [%s] type: %s, param: %s", device.address, alarmType, alarmJson);

                // Channel is required and indexes the list; channels without abilities are
                // skipped.
                int channelNo = jsonObject.getInt("Channel");

                if (channelNo < 0 || channelNo >= channels.size()) {
                    break;
                } else {
                    ChannelViewModel channelViewModel = channels.get(channelNo);
                    if (channelViewModel.abilities == null) {
                        break;
                    }
                    // new abilities
                    channelViewModel.abilities.put("CurChnState", jsonObject.getInt("Status"));
                    channelViewModel.abilities.put("ProtocolType", jsonObject.getInt("ProtocolType"));
                    channelViewModel.abilities.put("Abilities", jsonObject.optLong("Abilities"));
                    channelViewModel.abilities.put("AbilitiesEx", jsonObject.optInt("AbilitiesEx"));

                    // update channelViewModel state
                    if (channelViewModel.abilities.getInt("CurChnState") == 2 || channelViewModel.abilities.getInt("CurChnState") == 6) {
                        channelViewModel.online.set(true);
                        if (channelViewModel.abilities.getInt("CurChnState") == 6) { // login
                            channelViewModel.audioEnabled.set(true);
                        } else {
                            channelViewModel.audioEnabled.set(false);
                        }
                    } else {// offline
                        channelViewModel.online.set(false);
                        channelViewModel.audioEnabled.set(false);
                    }
                }

                break;
            }
            case "MsgDevAllStatusReq":
                // Raw payload exposed for observers to parse.
                allStatusJson.set(alarmJson);
                break;
            case "MsgDevPreviewChangeReport": {
                JSONObject jsonObject = new JSONObject(alarmJson);
                // All three keys are required, and parsing happens before the range check, so a
                // missing key throws even for an out-of-range channel. FloodLightMode 1 sets
                // pageControlFlag and AudioAlarmSwitch 1 sets loggedIn; any other value clears
                // them.
                int channelNo = jsonObject.getInt("chn");
                int soundAlarmOutModeLocal = jsonObject.getInt("AudioAlarmSwitch");
                int freezeModeForThread = jsonObject.getInt("FloodLightMode");
                if (channelNo < 0 || channelNo >= channels.size()) {
                    break;
                }
                ChannelViewModel endpointVM = channels.get(channelNo);
                if (freezeModeForThread == 1) {
                    endpointVM.pageControlFlag.set(true);
                } else {
                    endpointVM.pageControlFlag.set(false);
                }
                if (soundAlarmOutModeLocal == 1) {
                    endpointVM.loggedIn.set(true);
                } else {
                    endpointVM.loggedIn.set(false);
                }
                break;
            }
            case "RSSDKChannelStatus":
                break;
            case "RSSDKAlarmStatus":
                break;
            case "MsgAlarmJsonInfo": {
                Logger.verbose("RSDevice", "processAlarm [%s] type: %s, param: %s", device.address, alarmType, alarmJson);

                // Every subtype below acts on the first channel or on the device, so an empty
                // channel list stops processing.
                if (alarmJson == null) {
                    break;
                }

                if (channels.isEmpty()) {
                    break;
                }
                JSONObject jsonObject = new JSONObject(alarmJson);
                String msgType = jsonObject.optString("msgType");
                channel = channels.get(0);
                // Unknown msgType values fall through to default and change nothing.
                switch (msgType) {
                    case "setAlarmAudio": {
                        JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                        if (dataJsonObject == null) {
                            break;
                        }
                        String SubType = dataJsonObject.optString("SubType");
                        // Each recognized SubType sets exactly one of the four channel flags and
                        // clears the rest; any other SubType leaves all four unchanged.
                        if ("Alarm-Siren".equals(SubType)) {
                            channel.playbackEnabled.set(true);
                            channel.ptzEnabled.set(false);
                            channel.motionEnabled.set(false);
                            channel.alarmEnabled.set(false);
                        } else if ("Police-Siren".equals(SubType)) {
                            channel.playbackEnabled.set(false);
                            channel.ptzEnabled.set(true);
                            channel.motionEnabled.set(false);
                            channel.alarmEnabled.set(false);
                        } else if ("Dog-Barking".equals(SubType)) {
                            channel.playbackEnabled.set(false);
                            channel.ptzEnabled.set(false);
                            channel.motionEnabled.set(true);
                            channel.alarmEnabled.set(false);
                        } else if ("AlarmAudioEnd".equals(SubType)) {
                            channel.playbackEnabled.set(false);
                            channel.ptzEnabled.set(false);
                            channel.motionEnabled.set(false);
                            channel.alarmEnabled.set(true);
                        }
                        break;
                    }
                    case "getAudioList": {
                        JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                        if (dataJsonObject == null) {
                            break;
                        }
                        // The data object is serialized again and parsed by Gson into the bean,
                        // replacing the previous audio info.
                        AlarmAudioInfoBean.DataBean alarmAudioInfoBean = com.blankj.utilcode.util.GsonUtils.fromJson(dataJsonObject.toString(), AlarmAudioInfoBean.DataBean.class);
                        channel.audioInfo.set(alarmAudioInfoBean);
                        break;
                    }
                    case "HDDStatus": {
                        JSONObject jsonObject1 = new JSONObject(alarmJson);
                        JSONObject dataJsonObject = jsonObject1.optJSONObject("data");
                        if (dataJsonObject == null) {
                            break;
                        }
                        // HDDInfo is required. noHddReady becomes true if any entry has Status 1
                        // and false otherwise, including for an empty array; this also recomputes
                        // needsAttention.
                        JSONArray infoArray = dataJsonObject.getJSONArray("HDDInfo");
                        boolean hddRemoved = false;
                        for (int i = 0; i < infoArray.length(); i++) {
                            JSONObject obj = (JSONObject) infoArray.get(i);
                            if (obj.getInt("Status") == 1) {
                                hddRemoved = true;
                                break;
                            }
                        }
                        noHddReady.set(hddRemoved);
                        break;
                    }
                    case "HttpFirmwareVesion": {
                        JSONObject dataJsonObject = new JSONObject(alarmJson).optJSONObject("data");
                        if (dataJsonObject == null) {
                            break;
                        }
                        // optString returns an empty string for any missing field.
                        final String _newVersion = dataJsonObject.optString("NewVersion");
                        final String _newVersionEx = dataJsonObject.optString("NewVersionEX");
                        final String _oldVersion = dataJsonObject.optString("OldVersion");
                        final String _oldVersionEx = dataJsonObject.optString("OldVersionEX");

                        Logger.debug("RSDevice", "oldVersion: %s, mCurrentFirmwareVersionCode: %s, mRemoteFirmwareVersionCode: %s",
                                _oldVersion, this.currentFirmwareVersion, this.remoteFirmwareVersion);
                        // Reconciles a pending upgrade against the stored versions before they are
                        // overwritten below. A 255 status is simply reset. While the status is 1
                        // or 2, an OldVersion equal to the stored current version sets
                        // upgradeFailed false, and one equal to the stored remote version sets it
                        // true; both reset status and position.
                        if (upgradeStatus.get() == 255) {
                            upgradeFailed.set(false);
                            upgradeStatus.set(0);
                            upgradePos.set(0);
                        } else if (upgradeStatus.get() == 2 || upgradeStatus.get() == 1) {
                            if (!TextUtils.isEmpty(_oldVersion) && !TextUtils.isEmpty(currentFirmwareVersion)) {
                                if (_oldVersion.equals(currentFirmwareVersion)) {
                                    upgradeFailed.set(false);
                                    // set() does not notify when the value is unchanged, so
                                    // notifyChange makes observers see the result anyway.
                                    upgradeFailed.notifyChange();
                                    upgradeStatus.set(0);
                                    upgradePos.set(0);
                                    Logger.warn("RSDevice", "upgrade failed");
                                } else if (_oldVersion.equals(remoteFirmwareVersion)) {
                                    upgradeFailed.set(true);
                                    upgradeFailed.notifyChange();
                                    upgradeStatus.set(0);
                                    upgradePos.set(0);
                                }
                            }
                        }

                        // Versions are compared as numbers: OldVersion "1001" with NewVersion
                        // "1002" offers an update, while equal values do not. A non-numeric
                        // version throws NumberFormatException, which is printed and leaves the
                        // flag unchanged; an empty NewVersion clears it.
                        if (!TextUtils.isEmpty(_oldVersion)) {
                            if (_newVersion == null || _newVersion.isEmpty()) {
                                firmwareUpdateAvailable.set(false);
                            } else {
                                try {
                                    long oldVersion = Long.parseLong(_oldVersion);
                                    long newVersion = Long.parseLong(_newVersion);
                                    firmwareUpdateAvailable.set(newVersion > oldVersion);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Empty fields keep the previously stored versions.
                        if (!TextUtils.isEmpty(_oldVersion)) {
                            currentFirmwareVersion = _oldVersion;
                        }
                        if (!TextUtils.isEmpty(_oldVersionEx)) {
                            currentFirmwareVersionEx = _oldVersionEx;
                        }
                        if (!TextUtils.isEmpty(_newVersion)) {
                            remoteFirmwareVersion = _newVersion;
                        }
                        if (!TextUtils.isEmpty(_newVersionEx)) {
                            remoteFirmwareVersionEx = _newVersionEx;
                        }
                        break;
                    }
                    case "IsPrivacyMode": {
                        JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                        if (dataJsonObject == null) {
                            break;
                        }
                        // Channel defaults to 0 when missing. PrivacyMode "On" or "Off" sets
                        // wifiEnabled; any other value leaves it unchanged.
                        int channelNo = dataJsonObject.optInt("Channel");
                        if (channelNo < 0 || channelNo >= channels.size()) {
                            break;
                        }
                        ChannelViewModel chn = channels.get(channelNo);
                        String Status = dataJsonObject.optString("PrivacyMode");
                        if ("On".equals(Status)) {
                            chn.wifiEnabled.set(true);
                        } else if ("Off".equals(Status)) {
                            chn.wifiEnabled.set(false);
                        }
                        break;
                    }
                    case "IsTraceMode": {
                        JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                        if (dataJsonObject == null) {
                            break;
                        }
                        // Same pattern with TraceMode, which sets the channel's muted flag.
                        int channelNo = dataJsonObject.optInt("Channel");
                        if (channelNo < 0 || channelNo >= channels.size()) {
                            break;
                        }
                        ChannelViewModel chn = channels.get(channelNo);
                        String Status = dataJsonObject.optString("TraceMode");
                        if ("On".equals(Status)) {
                            chn.muted.set(true);
                        } else if ("Off".equals(Status)) {
                            chn.muted.set(false);
                        }
                        break;
                    }
                    case "CameraNameChanged": {
                        JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                        if (dataJsonObject == null) {
                            break;
                        }
                        // Renames the device, not a channel, and persists the change; an empty
                        // CameraName is ignored.
                        String CameraName = dataJsonObject.optString("CameraName");
                        int ChannelNo = dataJsonObject.optInt("ChannelNo");
                        if (CameraName.isEmpty()) {
                            break;
                        }
                        device.devName = CameraName;
                        deviceName.set(CameraName);
                        DbHelper.updateDevice(this.device);
                        break;
                    }
                    case "PresetName": {
                        JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                        if (dataJsonObject == null) {
                            break;
                        }
                        // The four preset strings fill the first channel's groupName, address,
                        // username and password fields; missing ones become empty strings.
                        String preset1 = dataJsonObject.optString("preset1");
                        String preset2 = dataJsonObject.optString("preset2");
                        String preset3 = dataJsonObject.optString("preset3");
                        String preset4 = dataJsonObject.optString("preset4");
                        channel.groupName.set(preset1);
                        channel.address.set(preset2);
                        channel.username.set(preset3);
                        channel.password.set(preset4);
                    }
                    default:
                        break;
                }
                break;
            }
            // Same version reconciliation as HttpFirmwareVesion, but the fields are read from the
            // top-level object instead of "data".
            case "MsgGetRemoteParam": {
                Logger.verbose("RSDevice", "processAlarm [%s] type: %s, param: %s", device.address, alarmType, alarmJson);

                JSONObject jsonObject = new JSONObject(alarmJson);
                final String _newVersion = jsonObject.optString("NewVersion");
                final String _newVersionEx = jsonObject.optString("NewVersionEX");
                final String _oldVersion = jsonObject.optString("OldVersion");
                final String _oldVersionEx = jsonObject.optString("OldVersionEX");

                Logger.debug("RSDevice", "oldVersion: %s, mCurrentFirmwareVersionCode: %s, mRemoteFirmwareVersionCode: %s",
                        _oldVersion, this.currentFirmwareVersion, this.remoteFirmwareVersion);
                if (upgradeStatus.get() == 255) {
                    upgradeFailed.set(false);
                    upgradeStatus.set(0);
                    upgradePos.set(0);
                } else if (upgradeStatus.get() == 2 || upgradeStatus.get() == 1) {
                    if (!TextUtils.isEmpty(_oldVersion) && !TextUtils.isEmpty(currentFirmwareVersion)) {
                        if (_oldVersion.equals(currentFirmwareVersion)) {
                            upgradeFailed.set(false);
                            upgradeFailed.notifyChange();
                            upgradeStatus.set(0);
                            upgradePos.set(0);
                            Logger.warn("RSDevice", "upgrade failed");
                        } else if (_oldVersion.equals(remoteFirmwareVersion)) {
                            upgradeFailed.set(true);
                            upgradeFailed.notifyChange();
                            upgradeStatus.set(0);
                            upgradePos.set(0);
                        }
                    }
                }

                if (!TextUtils.isEmpty(_oldVersion)) {
                    if (_newVersion == null || _newVersion.isEmpty()) {
                        firmwareUpdateAvailable.set(false);
                    } else {
                        try {
                            long oldVersion = Long.parseLong(_oldVersion);
                            long newVersion = Long.parseLong(_newVersion);
                            firmwareUpdateAvailable.set(newVersion > oldVersion);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (!TextUtils.isEmpty(_oldVersion)) {
                    currentFirmwareVersion = _oldVersion;
                }
                if (!TextUtils.isEmpty(_oldVersionEx)) {
                    currentFirmwareVersionEx = _oldVersionEx;
                }
                if (!TextUtils.isEmpty(_newVersion)) {
                    remoteFirmwareVersion = _newVersion;
                }
                if (!TextUtils.isEmpty(_newVersionEx)) {
                    remoteFirmwareVersionEx = _newVersionEx;
                }
                break;
            }
            case "MsgDevParamChangeReport":
                // Raw payload stored unparsed for observers.
                paramChangeJson.set(alarmJson);
                break;
            case "MsgRemoteCHStatusReq": {
                // The array is indexed by channel number; channels numbered at or beyond its
                // length are left untouched.
                JSONArray jsonArray = new JSONArray(alarmJson);
                Logger.verbose("RSDevice", "processAlarm [%s] type: %s, param: %s", device.address, alarmType, jsonArray.toString());

                int chNum = jsonArray.length();

                // Only NVR and MDVR act on this report, and for them it is where the device is
                // marked connected and the password error is cleared.
                if (deviceType == ModelEnums.DeviceType.MDVR || deviceType == ModelEnums.DeviceType.NVR) {
                    // update device state
                    setConnected(true);
                    passwordError.set(false);

                    for (final ChannelViewModel chn : channels) {
                        if (chn.channel.channelNO < chNum) {
                            final JSONObject ability = (JSONObject) jsonArray.get(chn.channel.channelNO);
                            // The channel's whole abilities object is replaced by the entry from
                            // the report.
                            chn.abilities = ability;
                            if (ability == null) {
                                continue;
                            }

                            // MDVR analog channels are online when VLossState is 0. Other channels
                            // follow CurChnState as in MsgDevStatReport, where 6 also enables
                            // audio.
                            if (chn.device.deviceType == ModelEnums.DeviceType.MDVR && chn.channel.channelNO < chn.device.analogChannelNum) {
                                chn.online.set(ability.optInt("VLossState") == 0);
                            } else {
                                if (chn.abilities.getInt("CurChnState") == 2 || chn.abilities.getInt("CurChnState") == 6) {
                                    chn.online.set(true);
                                    if (chn.abilities.getInt("CurChnState") == 6) { // login
                                        chn.audioEnabled.set(true);
                                    } else {
                                        chn.audioEnabled.set(false);
                                    }
                                } else { // offline
                                    chn.online.set(false);
                                    chn.audioEnabled.set(false);
                                }
                            }

                            // A non-empty chnName_EX renames the channel.
                            String chnName = chn.abilities.optString("chnName_EX");
                            if (chnName != null && !chnName.isEmpty()) {
                                chn.setChannelName(chnName);
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so every
     * message runs there in queue order. Codes are 0 for a status string, 1 for an alarm Bundle
     * and 2 for the timeout. JSON errors are printed and the message is dropped.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    String str = (String) msg.obj;
                    try {
                        processConnectionStatus(str);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Timeout fired with nothing marking the device connected. Only the text
                    // changes; the session and the connected flag stay as they are.
                    statusText.set("Offline");
                    cancelTimeout();
                    break;
                case 1:
                    try {
                        Bundle bundle = (Bundle) msg.obj;
                        String alarmType = bundle.getString("type");
                        String alarmJson = bundle.getString("param");

                        processAlarm(alarmType, alarmJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
