/*
 * Starts and stops one-way voice talk to a device channel through the native layer. startTalk
 * builds a JSON config from the device's login response and the channel's ability bits, opens the
 * talk stream on the device's login session and keeps the returned handle in talkHandle. stopTalk
 * later closes that handle. Only one handle is kept, so starting again overwrites the previous
 * one.
 */
package com.dallatia.smartcam.functions;

import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums.AbilityType;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单向语音对讲
 */

public final class ChannelTalk {
    private long talkHandle = -1;

    public final ResultCode startTalk(ChannelViewModel channelViewModel, Object tag) {
        JSONObject talkJsonObject = new JSONObject();
        // optInt returns 0 when the login response lacks TalkMode, which falls through to half
        // duplex.
        int talkMode = channelViewModel.device.loginResponse.optInt("TalkMode");

        try {
            //4：独立语音输入
            if (talkMode == 4) {
                talkJsonObject.put("talk mode", "analogue audio");
            } else {
                talkJsonObject.put("talk mode", "half duplex");
            }
            talkJsonObject.put("channel", channelViewModel.channel.channelNO);
            boolean isWH = false;
            if (channelViewModel.online.get() && channelViewModel.abilities != null) {
                long Abilities = channelViewModel.abilities.optLong("Abilities");
                long isSuppBit = AbilityType.ABILITY_TYPE_SUPPROT_WIREFREE.bit;
                // Shifts the ability mask right by the wire-free bit index and keeps bit 0. For
                // example, Abilities 0b1000 with bit index 3 gives 1, which selects 16000 Hz
                // instead of 8000. An offline channel or missing abilities skip the test and keep
                // 8000.
                long WHBit = (Abilities >> isSuppBit) & 1L;
                if (WHBit == 1) {
                    isWH = true;
                }
            }
            if (isWH) {
                talkJsonObject.put("sample rate", 16000);
            } else {
                talkJsonObject.put("sample rate", 8000);
            }
            talkJsonObject.put("enable aec", false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // TODO: 根据设备属性判断开启回音消除

        Logger.debug("RSChannelTalk", "start_talk_to_channel: " + talkJsonObject.toString());
        long i = JniHandler.rs_start_talk_to_channel(channelViewModel.device.loginSession.sessionHandle, talkJsonObject.toString(), tag);
        // Stored even when not positive; in that case stopTalk returns rs_fail without making a
        // native call.
        talkHandle = i;
        Logger.debug("RSChannelTalk", "start_talk_to_channel ret: " + i);

        if (i > 0) {
            return ResultCode.rs_success;
        } else {
            return ResultCode.rs_fail;
        }
    }

    public final ResultCode stopTalk() {
        Logger.debug("RSChannelTalk", "stop_talk_to_channel: " + talkHandle);
        if (talkHandle > 0) {
            int ret = JniHandler.rs_stop_talk(talkHandle);
            Logger.debug("RSChannelTalk", "stop_talk_to_channel: " + talkHandle + " ret: " + ret);

            return ResultCode.fromValue(ret);
        } else {
            return ResultCode.rs_fail;
        }
    }
}
