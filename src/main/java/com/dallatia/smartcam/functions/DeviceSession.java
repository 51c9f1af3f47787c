/*
 * Owns the native device handle for one remote device. login creates a native device object, sends
 * address, port, credentials and connection type as JSON to rs_device_login, and keeps the handle
 * in sessionHandle. logout logs out and, only if that succeeds, destroys the native object and
 * resets the handle to -1.
 */
package com.dallatia.smartcam.functions;

import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.db.DeviceModel;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.util.DeviceTypeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备会话
 */

public final class DeviceSession {
    public long sessionHandle = -1;

    public final ResultCode login(RemoteDevice device) throws JSONException {
        // Any handle other than -1 returns rs_success at once, so repeated calls do not create a
        // second native device.
        if (sessionHandle != -1) {
            return ResultCode.rs_success;
        }

        JSONObject json = new JSONObject();
        DeviceModel deviceModel = device.device;
        json.put("ip or id", deviceModel.address);
        json.put("media port", deviceModel.port);
        json.put("user", deviceModel.userName);
        json.put("password", deviceModel.password);
        json.put("ddns id server addr", "");
        // The connection type is derived from the address string by DeviceTypeUtil.
        json.put("p2p type", DeviceTypeUtil.classifyDevice(deviceModel.address));
        json.put("oem type", "default");


        String jsonStr = json.toString();

        try {
            sessionHandle = JniHandler.rs_create_device();
        } catch (Exception e) {
            Logger.debug("rs_create_device", "error");
        }

        int ret = JniHandler.rs_device_login(sessionHandle, jsonStr, device);
        Logger.debug("rs_device_login", "ret: " + ret);

        return ResultCode.fromValue(ret);

    }

    public final ResultCode logout() {
        int i = JniHandler.rs_device_logout(sessionHandle);
        Logger.debug("rs_device_logout", "ret: " + i);

        ResultCode code = ResultCode.fromValue(i);
        // When logout fails, the handle is kept, so the native object stays alive and later login
        // calls keep returning rs_success at once.
        if (code == ResultCode.rs_success) {
            int ret = JniHandler.rs_destroy_device(sessionHandle);
            sessionHandle = -1;
            return ResultCode.fromValue(ret);
        } else {
            return ResultCode.fromValue(i);
        }
    }
}
