/*
 * Binds one device channel to the UI and answers what that channel may do. The model holds the
 * ChannelModel plus its owning RemoteDevice. setDevice hooks a callback onto the device's name and
 * connection state, so the note line is rebuilt whenever either changes. Capability checks read
 * bit flags from the device's login response JSON and from the per-channel abilities JSON. The
 * constructor needs a non-null channel. setDevice must run before updateTitle, setChannelName,
 * getStreams or the login-response checks, which read device without first checking it for null;
 * isPageControlEnabled alone tolerates a missing device.
 */
package com.dallatia.smartcam.model.alarm;

import android.databinding.BaseObservable;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.dallatia.smartcam.db.ChannelModel;
import com.dallatia.smartcam.db.ChannelModelEntityInfo;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.model.bean.AlarmAudioInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelViewModel extends BaseObservable {
    public RemoteDevice device;

    public ChannelModel channel;
    /**
     * Per-channel capability JSON whose "Abilities" long is a bit mask. getStreams reads it by
     * StreamType ordinal and canTalk by AbilityType bit; while it is null, those checks find none
     * of these abilities.
     */
    public JSONObject   abilities;

    public final ObservableBoolean online             = new ObservableBoolean(false);
    public final ObservableBoolean previewing         = new ObservableBoolean(false);
    public final ObservableBoolean recordingEnabled   = new ObservableBoolean(false);
    public final ObservableBoolean snapshotEnabled    = new ObservableBoolean(false);

    public final ObservableField<String> channelName  = new ObservableField<>("");
    /**
     * Display line that updateTitle builds from the device name, channel name and connection
     * suffix.
     */
    public final ObservableField<String> note         = new ObservableField<>("");

    public final ObservableBoolean pageControlFlag = new ObservableBoolean(false);

    public final ObservableBoolean loggedIn                 = new ObservableBoolean(false);
    public final ObservableBoolean audioEnabled             = new ObservableBoolean(false);
    public final ObservableField<ModelEnums.StreamType> primaryStream   = new ObservableField<>(ModelEnums.StreamType.MobileStream);
    public final ObservableField<ModelEnums.StreamType> secondaryStream = new ObservableField<>(ModelEnums.StreamType.SubStream);
    public final ObservableBoolean talkEnabled              = new ObservableBoolean(false);
    public final ObservableBoolean playbackEnabled          = new ObservableBoolean(false);
    public final ObservableBoolean ptzEnabled               = new ObservableBoolean(false);
    public final ObservableBoolean motionEnabled            = new ObservableBoolean(false);
    public final ObservableBoolean alarmEnabled             = new ObservableBoolean(false);
    public final ObservableBoolean wifiEnabled              = new ObservableBoolean(false);
    public final ObservableBoolean muted                    = new ObservableBoolean(false);

    public final ObservableField<String> groupName   = new ObservableField<>("Home");
    public final ObservableField<String> address     = new ObservableField<>("");
    public final ObservableField<String> username    = new ObservableField<>("");
    public final ObservableField<String> password    = new ObservableField<>("");

    public final ObservableField<AlarmAudioInfoBean.DataBean> audioInfo = new ObservableField<>();

    public final void setDevice(RemoteDevice device) {
        // Rebinding the same device returns at once, so the callback is not added a second time to
        // the same observables.
        if (this.device == device) return;
        // Detaches from the previous device first, so that device's later name or connection
        // changes no longer rewrite this channel's note.
        if (null != this.device) {
            this.device.deviceName.removeOnPropertyChangedCallback(changeCallback);
            this.device.connectionState.removeOnPropertyChangedCallback(changeCallback);
        }

        this.device = device;
        // A null device leaves the model detached and the note unchanged.
        if (null == this.device) return;

        // Builds the note once now, because the callbacks fire only on later changes.
        updateTitle();
        this.device.deviceName.addOnPropertyChangedCallback(changeCallback);
        this.device.connectionState.addOnPropertyChangedCallback(changeCallback);
    }

    public ChannelViewModel(ChannelModel channel) {
        this.channel = channel;
        this.channelName.set(channel.channelName);
    }

    /**
     * Field initializers run before the constructor body, so this callback exists before any
     * setDevice call. A change to the name or connection state rebuilds the note, and other
     * senders are ignored.
     */
    private Observable.OnPropertyChangedCallback changeCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public final void onPropertyChanged(Observable sender, int propertyId) {
            if (null == device) return;
            if (sender == device.deviceName) {
                updateTitle();
            } else if (sender == device.connectionState) {
                updateTitle();
            }
        }
    };

    final void updateTitle() {
        String suffix = "";
        // For example, device "Gate" with channel "CH2" over a relay gives "Gate - CH2[RLY]".
        // CONNECTION_NORMAL or a null state adds no suffix.
        if (device.connectionState.get() == ModelEnums.ConnectionType.CONNECTION_P2P) {
            suffix = "[P2P]";
        }else if(device.connectionState.get() == ModelEnums.ConnectionType.CONNECTION_RELAY) {
            suffix = "[RLY]";
        } else if (device.connectionState.get() == ModelEnums.ConnectionType.CONNECTION_LAN) {
            suffix = "[LAN]";
        }
        note.set(device.deviceName.get() + " - " + channelName.get() + suffix);
    }

    public final void setChannelName(String channelName) {
        this.channelName.set(channelName);
        // The name is written to both the observable and the ChannelModel before the note refresh,
        // so the rebuilt note already shows it.
        this.channel.channelName = channelName;
        updateTitle();
        // Writes to the database only when a stored row already has this channelNO, so a channel
        // with no stored row is not saved by this call.
        if (null != channel && com.blankj.utilcode.util.CollectionUtils.isNotEmpty(DbHelper.getChannelBox().query().equal(ChannelModelEntityInfo.channelNOProperty, channel.channelNO).build().find())) {
            DbHelper.saveChannel(channel);
        }
    }

    public final List<ModelEnums.StreamType> getStreams() {
        List<ModelEnums.StreamType> ret = new ArrayList<>();
        // With hasControlRight true, only main and sub are offered. NVR and MDVR consult
        // abilities, IPC consults the login response, and any other type gets main and sub.
        if (device.hasControlRight()) {
            ret.add(ModelEnums.StreamType.MainStream);
            ret.add(ModelEnums.StreamType.SubStream);
        } else if (device.deviceType == ModelEnums.DeviceType.NVR || device.deviceType == ModelEnums.DeviceType.MDVR) {
            if (device.deviceType == ModelEnums.DeviceType.MDVR
                    && channel.channelNO < device.analogChannelNum) {
                ret.add(ModelEnums.StreamType.MainStream);
                ret.add(ModelEnums.StreamType.SubStream);
            } else if (null != abilities) {
                // Each StreamType ordinal is a bit in the mask, so Abilities 5 (binary 101) yields
                // MainStream and MobileStream. A missing key reads as 0 and gives an empty list.
                long mask = abilities.optLong("Abilities");
                // Add main stream, sub stream, mobile stream
                for (ModelEnums.StreamType s : ModelEnums.StreamType.values()) {
                    long bit = 1 << s.ordinal();
                    if ((mask & bit) == bit) {
                        ret.add(s);
                    }
                }
            }
        } else if (device.deviceType == ModelEnums.DeviceType.IPC) {
            ret.add(ModelEnums.StreamType.MainStream);
            ret.add(ModelEnums.StreamType.SubStream);

            if (null != device.loginResponse) {
                final int FLAG = 6;
                long pageControl2 = device.loginResponse.optLong("PageControl2");
                // The mobile stream is added only while bit 6 of PageControl2 is clear;
                // PageControl2 = 64 sets that bit and leaves just main and sub. Without a login
                // response, only main and sub are returned.
                if (((pageControl2 >> FLAG) & 1) == 0) {
                    ret.add(ModelEnums.StreamType.MobileStream);
                }
            }
        } else {
            ret.add(ModelEnums.StreamType.MainStream);
            ret.add(ModelEnums.StreamType.SubStream);
        }
        return ret;
    }

    public final boolean canTalk() {
        // An offline channel, a missing login response or TalkMode 0 each rule out talk. 0 is also
        // what optInt returns for an absent key.
        if (!online.get()) return false;
        ModelEnums.DeviceType deviceType = device.deviceType;
        JSONObject loginResp = device.loginResponse;
        if (null == loginResp) return false;
        int talkMode = loginResp.optInt("TalkMode");
        if (0 == talkMode) return false;    // no talk

        int audioNum = loginResp.optInt("AudioNum");
        // TalkMode 4 decides by channel count alone, whatever the device type: AudioNum 2 allows
        // channels 0 and 1 and refuses channel 2 and above.
        if (4 == talkMode) {
            if (audioNum > channel.channelNO) return true;
            return false;
        }
        if (deviceType == ModelEnums.DeviceType.IPC) {
            return true;
        } else if (deviceType == ModelEnums.DeviceType.NVR) {
            if (null == abilities) return false;
            long mask = abilities.optLong("Abilities");
            // Shift binds tighter than &, so this tests bit 28 (ABILITY_TYPE_TALK_HALF) of
            // Abilities.
            if ((mask >> ModelEnums.AbilityType.ABILITY_TYPE_TALK_HALF.bit & 1) == 1) {
                return true;
            }
        } else if (deviceType == ModelEnums.DeviceType.MDVR) {
            if (null == abilities) return false;
            long mask = abilities.optLong("Abilities");
            int channelSize = loginResp.optInt("AnalogChNum");
            // On an MDVR only channels at or past AnalogChNum qualify; with AnalogChNum 4, channel
            // 3 is refused even when bit 28 is set.
            if (channel.channelNO >= channelSize && (mask >> ModelEnums.AbilityType.ABILITY_TYPE_TALK_HALF.bit & 1) == 1) {
                return true;
            }
        }
        // Other device types, and NVR or MDVR channels without the bit, cannot talk.
        return false;
    }

    public final boolean hasIntercom() {
        if (!online.get()) return false;
        // Returns false whenever hasControlRight is true, before any bit is read.
        if (device.hasControlRight()) return false;

        JSONObject loginResp = device.loginResponse;
        if (null == loginResp) return false;
        JSONArray array = loginResp.optJSONArray("ControlBitArray");
        // Reads bit 18 of element 2 of ControlBitArray, so an element of 0x40000 gives true.
        // optInt yields 0 for a missing index, so a short array gives false.
        return ((array.optInt(2) >> 18) & 1) != 0;
    }

    public final boolean hasAudioInput() {
        JSONObject loginResp = device.loginResponse;
        if (null == loginResp) return false;
        JSONArray array = loginResp.optJSONArray("ControlBitArray");
        // Reads the same element as hasIntercom at bit 19; unlike hasIntercom, this ignores online
        // state and control right.
        return ((array.optInt(2) >> 19) & 1) != 0;
    }

    public final boolean hasAudioOutput() {
        JSONObject loginResp = device.loginResponse;
        if (null == loginResp) return false;
        JSONArray array = loginResp.optJSONArray("ControlBitArray");
        // Reads bit 20 of the same element.
        return ((array.optInt(2) >> 20) & 1) != 0;
    }

    public final boolean supportsPrivacyMode() {
        if (null == device.loginResponse) return false;
        JSONArray array = device.loginResponse.optJSONArray("ControlBitArray");
        // Privacy mode is bit 0 of element 4.
        return ((array.optInt(4) >> 0) & 1) != 0;
    }

    public final boolean canPlayback() {
        // Playback needs a connected device, then the UserPlayBack flag and this channel's bit in
        // the PlayBackChannel masks.
        if (!device.connected.get()) return false;
        return isAbilityEnabled("UserPlayBack", "PlayBackChannel", "PlayBackChannel_EX");
    }

    /**
     * The flag key must hold a non-zero number. Channels 0 to 31 then use their bit in the
     * abilityName long, and higher channels use 32-bit words from the subAbilityName array.
     */
    public final boolean isAbilityEnabled(String abilityFlagName, String abilityName, String subAbilityName) {
        JSONObject loginResp = device.loginResponse;
        if (null == loginResp) return false;
        boolean hasAbility = loginResp.optLong(abilityFlagName) != 0;
        if (!hasAbility) return false;

        long mask           = loginResp.optLong(abilityName);
        JSONArray subMask   = loginResp.optJSONArray(subAbilityName);

        if (channel.channelNO < 32) {
            return ((mask >> channel.channelNO) & 1) == 1;
        } else if (null == subMask) {
            return false;
        } else {
            // Channel 70 gives offset 38, so word 1, bit 6; channel 32 maps to word 0, bit 0.
            int maskIndex = (channel.channelNO - 32) / 32;
            int bitIndex = (channel.channelNO - 32) % 32;

            long tmp = 0;
            try {
                // Each word is parsed from its string form, so numeric and string entries both
                // work. A missing index throws JSONException and counts as not enabled.
                tmp = Long.parseLong(subMask.get(maskIndex).toString());
            } catch (JSONException e) {
                return false;
            }
            return ((tmp >> bitIndex) & 1) == 1;
        }
    }

    public final boolean isPageControlEnabled() {
        final int FLAG = 4;
        RemoteDevice d = device;
        // Checks for a null device and a null login response first. The result is true only when
        // bit 4 of PageControl2 is set, for example 16.
        return null != d && null != d.loginResponse && ((d.loginResponse.optLong("PageControl2") >> FLAG) & 1) == 1;
    }
}
