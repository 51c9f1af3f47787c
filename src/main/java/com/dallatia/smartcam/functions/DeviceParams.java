/*
 * Static bridge for reading, writing and testing device parameters through the native layer on a
 * device's login session. Each method first resolves the session handle and treats a null
 * loginSession or a handle of -1 as no session. setParameter and getParameter wrap the message id
 * and type in a small JSON header, while remoteTest passes the message id directly. setParameter
 * and remoteTest return a ResultCode, and getParameter returns the native reply text.
 */
package com.dallatia.smartcam.functions;

import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.IndexedStringListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.model.alarm.RemoteDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数设置或获取
 */

public final class DeviceParams {
    /**
     * 设置设备远程数据
     *
     * @param device  remote device
     * @param channel message id
     * @param type    message type
     * @param json    json string
     * @return ResultCode
     */
    public static ResultCode setParameter(RemoteDevice device, int channel, int type, String json) {
        // A missing session and a handle of -1 both yield rs_fail before any native call; other
        // non-positive handles are passed through.
        long handle = device.loginSession == null ? -1 : device.loginSession.sessionHandle;
        if (handle == -1) {
            return ResultCode.rs_fail;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The header carries only message and type; the payload json travels as a separate
            // argument to rs_set_param.
            jsonObject.put("message", channel);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.debug("RSParam", "setParameter[%s]: %s", device.device.address, json);

        int value = JniHandler.rs_set_param(handle, jsonObject.toString(), json);
        Logger.debug("RSParam", "setParameter[%s] result: %s", device.device.address, ResultCode.fromValue(value));

        return ResultCode.fromValue(value);
    }

    /**
     * 获取设备远程数据
     *
     * @param device  remote device
     * @param channel message id
     * @param type    message type
     * @param json    json string, sent only when type is 900
     * @return json
     */
    public static String getParameter(RemoteDevice device, int channel, int type, String json) {
        // Returns an empty string rather than null when there is no session or the handle is -1.
        if (device.loginSession == null) {
            return "";
        }
        long handle = device.loginSession.sessionHandle;
        if (handle == -1) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", channel);
            jsonObject.put("type", type);
            // Only type 900 forwards the caller's json inside the header as "data"; every other
            // type sends an empty data field and ignores json.
            if (type == 900) {
                jsonObject.put("data", json);
            } else {
                jsonObject.put("data", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.debug("RSParam", "getParameter[%s]: %s", device.device.address, jsonObject.toString());

        String result = JniHandler.rs_query_param(handle, jsonObject.toString());
        Logger.debug("RSParam", "getParameter[%s], result: %s", device.device.address, result);

        return result;
    }

    /**
     * 设备功能测试
     *
     * @param device       remote device
     * @param message      message type
     * @param param        test parameter
     * @param textListener result listener
     * @return ResultCode
     */
    public static ResultCode remoteTest(RemoteDevice device, int message, String param,
                                        IndexedStringListener textListener) {
        long handle = device.loginSession == null ? -1 : device.loginSession.sessionHandle;
        if (handle == -1) {
            return ResultCode.rs_fail;
        }

        Logger.debug("RSParam", "remoteTest[%s], param: %s", device.device.address, param);
        // The message id goes straight to the native call without a JSON header, and textListener
        // is handed over together with the raw param.
        int value = JniHandler.rs_remote_test(handle, message, param, textListener);
        Logger.debug("RSParam", "remoteTest[%s], result: %s", device.device.address, ResultCode.fromValue(value));
        return ResultCode.fromValue(value);
    }
}
