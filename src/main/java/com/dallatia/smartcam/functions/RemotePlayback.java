/*
 * Drives one remote playback session through native calls. startPlayback packs its arguments into
 * a JSON string, starts playback on a view and keeps the positive handle it gets back in the
 * inherited sessionId. The time query, seeking and play-mode changes all pass that handle on, and
 * each refuses to call native code while sessionId is zero or negative, so startPlayback must
 * succeed first. stopPlayback ends the session and sets sessionId to -1.
 */
package com.dallatia.smartcam.functions;

import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程回放
 */

public class RemotePlayback extends BasePlay {

    /**
     * 开始远程回放
     */
    public final ResultCode startPlayback(long view, int channel, String streamType, int type, String sTime, String eTime, Object callback) {
        // Keys are the strings the native side parses, spaces included, and sTime and eTime are
        // passed through exactly as given.
        JSONObject playbackInfo = new JSONObject();
        try {
            playbackInfo.put("channel", channel);
            playbackInfo.put("stream type", streamType);
            playbackInfo.put("record type", type);
            playbackInfo.put("begin time", sTime);
            playbackInfo.put("end time", eTime);
            // 关闭同步回放
            playbackInfo.put("sync play", false);
            // 缓存的解码帧数
            playbackInfo.put("cached decoded frame", 10);
            // 默认不关闭硬解
            playbackInfo.put("disable hardware decode", false);
            Logger.debug("RSPlayback", "*********************** playbackInfo: " + playbackInfo.toString());

            long ret = JniHandler.rs_start_remote_playback(view, playbackInfo.toString(), callback);
            // Zero or a negative handle means the native start failed, and sessionId then keeps
            // its previous value.
            if (ret > 0) {
                sessionId = ret;
                Logger.debug("RSPlayback", "*********************** start: %s", ret);
                return ResultCode.rs_success;
            } else {
                return ResultCode.rs_fail;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ResultCode.rs_fail;
    }

    /**
     * 停止播放
     */
    public final ResultCode stopPlayback() {
        Logger.debug("RSPlayback", "**************stopPlay");
        if (sessionId <= 0) {
            return ResultCode.rs_fail;
        }
        Logger.debug("RSPlayback", "*********************** stop session: %s", sessionId);
        int result = JniHandler.rs_stop_playback(sessionId);
        Logger.debug("RSPlayback", "*********************** stop: %s", result);
        // Resetting to -1 makes every later call on this object return early until a new
        // startPlayback succeeds.
        sessionId = -1;
        return ResultCode.rs_fail;
    }


    /**
     * 播放帧上返回的时间是格式化的无需再处理
     */
    public final String getCurrentTime() {
        if (sessionId <= 0) {
            return null;
        }
        return JniHandler.rs_get_current_time(sessionId);
    }


    /**
     * 按时间拖动到指定的时间播放
     */
    public final ResultCode seekByTime(String time) {
        Logger.debug("RSPlayback", "*****************dragSeekByTime:  " + time);
        if (sessionId <= 0) {
            return ResultCode.rs_fail;
        }
        int ret = JniHandler.rs_seek_by_time(sessionId, time);
        // The native integer status is mapped to a ResultCode by fromValue rather than tested for
        // its sign.
        return ResultCode.fromValue(ret);
    }


    /**
     * 设置播放模式
     */
    public final ResultCode setPlayMode(String playMode) {
        if (sessionId <= 0) {
            return ResultCode.rs_fail;
        }
        JSONObject obj = new JSONObject();
        int ret;
        try {
            // playMode goes into the JSON as the value of "operation type", and nothing here
            // checks it against known modes.
            obj.put("operation type", playMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("RSPlayback", "**************** playMode: " + obj.toString());
        ret = JniHandler.rs_set_play_mode(sessionId, obj.toString());
        return ResultCode.fromValue(ret);
    }


}
