/*
 * Plays a local recording file through the native player and controls it through playbackHandle.
 * startPlayback opens the file with hardware decoding allowed and stores the handle if it is
 * positive. setPlayMode, seekByTime and closeSound each require that handle to be positive and
 * return rs_fail otherwise. stopPlayback stops the player and resets the handle to -1, so later
 * calls are refused.
 */
package com.dallatia.smartcam.functions;

import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.MessageListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地回放
 */

public final class LocalPlayback {
    /**
     * -1 until a start succeeds and again after stopPlayback; a failed start leaves the earlier
     * value.
     */
    public long playbackHandle = -1;

    public final ResultCode startPlayback(String filename, MessageListener messageListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("file name", filename);
            jsonObject.put("disable hardware decode", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long handle = JniHandler.rs_start_local_playback(jsonObject.toString(), messageListener);
        if (handle > 0) {
            playbackHandle = handle;
            return ResultCode.rs_success;
        }

        return ResultCode.rs_fail;
    }

    public final ResultCode stopPlayback() {
        if (playbackHandle > 0) {
            JniHandler.rs_stop_playback(playbackHandle);
            // Resetting to -1 makes the guard in the other methods reject further calls on the
            // stopped player.
            playbackHandle = -1;
        }
        return ResultCode.rs_fail;
    }

    /**
     * 设置播放模式
     */
    public final ResultCode setPlayMode(String operationType) {
        if (playbackHandle > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The caller's mode string is sent unchanged under the key "operation type".
                jsonObject.put("operation type", operationType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int ret = JniHandler.rs_set_play_mode(playbackHandle, jsonObject.toString());
            return ResultCode.fromValue(ret);
        }
        return ResultCode.rs_fail;
    }

    /**
     * 按时间跳转
     */
    public final ResultCode seekByTime(String time) {
        if (playbackHandle > 0) {
            // The time string is passed straight to the native seek without JSON wrapping, unlike
            // setPlayMode.
            int ret = JniHandler.rs_seek_by_time(playbackHandle, time);
            return ResultCode.fromValue(ret);
        }

        return ResultCode.rs_fail;
    }

    public final ResultCode closeSound() {
        if (playbackHandle > 0) {
            int ret = JniHandler.rs_close_sound(playbackHandle);
            Logger.info("RSLocalPlayback", "closeSound: %s ret: %s", playbackHandle, ret);

            return ResultCode.fromValue(ret);
        } else {
            return ResultCode.rs_fail;
        }
    }
}
