/*
 * Starts native thumbnail sessions, either for a remote channel at a list of timestamps or for a
 * local file, and keeps the returned handle in the public sessionId. Both start methods overwrite
 * the same field, so only the most recently started session can be fed or stopped.
 * inputLocalPlaybackTime and stopLocalThumbnails act on that handle and expect
 * startLocalThumbnails to have run first.
 */
package com.dallatia.smartcam.functions;

import com.blankj.utilcode.util.CollectionUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.ErrorListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.functions.playback.PlaybackTimeInfo;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.util.FileUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThumbnailController {

    /**
     * Holds -1 until a start call stores a native handle, and stopLocalThumbnails does not reset
     * it.
     */
    public long sessionId = -1;

    public final ModelEnums.ResultCode startThumbnailsByIndex(PlaybackTimeInfo timeInfo, ErrorListener listener, Boolean callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("channel", timeInfo.getRsChannel().channel.channelNO);
            param.put("file directory", FileUtil.getTempDir());
            param.put("picture type", "jpeg");
            // The Boolean argument is sent as "reverse callback".
            param.put("reverse callback", callback);

            JSONArray array = new JSONArray();
            // Timestamps go into "index" in list order; when CollectionUtils.isNotEmpty(list) is false the array is sent
            // empty.
            List<Long> list = timeInfo.timestamps;
            if (CollectionUtils.isNotEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    array.put(list.get(i));
                }
            }
            param.put("index", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String playbackInfo = param.toString();
        Logger.debug("RSThumbnails", "param: " + playbackInfo);
        // Needs getRsChannel() with device and loginSession set; nothing here guards against null.
        sessionId = JniHandler.rs_start_playback_thumbnails_index(timeInfo.getRsChannel().device.loginSession.sessionHandle, playbackInfo, listener);
        // A start succeeds only for a positive handle, while inputLocalPlaybackTime and
        // stopLocalThumbnails accept any non-negative native return, zero included.
        if (sessionId > 0) {
            return ResultCode.rs_success;
        }
        return ResultCode.rs_fail;
    }

    public final ResultCode startLocalThumbnails(String fileName, Object localThumbnailCallback) {
        JSONObject param = new JSONObject();
        try {
            param.put("file name", fileName);
            param.put("picture type", "jpeg");
            // Local thumbnails are requested at a fixed 100 by 100 size in jpeg.
            param.put("width", 100);
            param.put("height", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String playbackInfo = param.toString();
        sessionId = JniHandler.rs_start_local_playback_thumbnails(playbackInfo, localThumbnailCallback);
        if (sessionId > 0) {
            return ResultCode.rs_success;
        }
        return ResultCode.rs_fail;
    }

    public final ResultCode inputLocalPlaybackTime(long time) {
        // sessionId is passed on without any check, so a failed or missing start sends -1 or an
        // older handle.
        int ret = JniHandler.rs_input_local_playback_time(sessionId, time);
        if (ret >= 0) {
            return ResultCode.rs_success;
        }
        return ResultCode.rs_fail;
    }

    public final ResultCode stopLocalThumbnails() {
        int ret = JniHandler.rs_stop_local_playback_thumbnails(sessionId);
        if (ret >= 0) {
            return ResultCode.rs_success;
        }
        return ResultCode.rs_fail;
    }
}
