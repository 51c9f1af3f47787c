/*
 * Base for player objects that share a native session; it captures pictures, starts and stops
 * recording, and turns sound on or off through JniHandler using sessionId. Every operation first
 * requires sessionId to be positive and returns rs_fail otherwise, then maps the native integer
 * result to a ResultCode. This class never assigns sessionId beyond its initial -1, so only
 * subclasses or same-package code can set it.
 */
package com.dallatia.smartcam.functions;

import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录像、截图与声音
 */

public class BasePlay implements RecordController {
    /**
     * Native session id; -1 means no session, and any value not above 0 makes every operation here
     * return rs_fail without a native call.
     */
    protected long sessionId = -1;

    /**
     * 截图
     */
    public final ResultCode capturePicture(String pictureFile) throws JSONException {
        if (sessionId > 0) {
            // Delegates to CaptureHelper, which builds the same "picture name" JSON used for
            // recording.
            return CaptureHelper.capturePicture(sessionId, pictureFile);
        } else {
            return ResultCode.rs_fail;
        }
    }

    /**
     * 开始录像
     */
    @Override
    public final ResultCode startRecord(String videoFile, String pictureFile) throws JSONException {
        if (sessionId > 0) {
            JSONObject jsonObject = new JSONObject();
            // Both output paths travel in one JSON string to rs_start_record under keys that
            // contain spaces.
            jsonObject.put("file name", videoFile);
            jsonObject.put("picture name", pictureFile);

            int resultCode = JniHandler.rs_start_record(sessionId, jsonObject.toString());
            return ResultCode.fromValue(resultCode);
        } else {
            return ResultCode.rs_fail;
        }
    }

    /**
     * 停止录像
     */
    @Override
    public final ResultCode stopRecord() {
        if (sessionId > 0) {
            int resultCode = JniHandler.rs_stop_record(sessionId);
            return ResultCode.fromValue(resultCode);
        } else {
            return ResultCode.rs_fail;
        }
    }

    /**
     * 打开声音
     */
    public final ResultCode openSound() {
        if (sessionId > 0) {
            int resultCode = JniHandler.rs_open_sound(sessionId);
            Logger.info("RSBasePlay", "openSound session_id: %s ret: %s", sessionId, resultCode);
            return ResultCode.fromValue(resultCode);
        } else {
            return ResultCode.rs_fail;
        }
    }

    /**
     * 关闭声音
     */
    public final ResultCode closeSound() {
        if (sessionId > 0) {
            int resultCode = JniHandler.rs_close_sound(sessionId);
            Logger.info("RSBasePlay", "closeSound session_id: %s ret: %s", sessionId, resultCode);

            return ResultCode.fromValue(resultCode);
        } else {
            return ResultCode.rs_fail;
        }
    }

    public final long getSessionId() {
        return sessionId;
    }
}
