/*
 * Takes a snapshot on a native session by sending the file path as JSON "picture name" to
 * rs_capture_picture and mapping the returned code to ResultCode; it does not check the session id
 * itself.
 */
package com.dallatia.smartcam.functions;

import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 截图帮助类
 */

public final class CaptureHelper {
    public static ResultCode capturePicture(long sessionId, String pictureFile) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("picture name", pictureFile);

        int resultCode = JniHandler.rs_capture_picture(sessionId, jsonObject.toString());

        return ResultCode.fromValue(resultCode);
    }
}
