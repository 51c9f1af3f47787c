/*
 * Keeps one shared map from each record controller with a running recording to its camera id. A
 * start that succeeds adds an entry, and a stop that succeeds removes it; the single enum instance
 * means every caller sees the same map.
 */
package com.dallatia.smartcam.util;

import com.dallatia.smartcam.functions.RecordController;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public enum CommandExecutor {
    INSTANCE;
    Map<RecordController, String> pendingCommands = new HashMap<>();

    public final ResultCode executeCommand(RecordController recordController, String cameraId, String str2) {
        ResultCode ret = ResultCode.rs_success;
        try {
            ret = recordController.startRecord(cameraId, str2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ret == ResultCode.rs_success) {
            pendingCommands.put(recordController, cameraId);
        }
        return ret;
    }

    public final ResultCode stopCommand(RecordController recordController) {
        ResultCode stopRecord = recordController.stopRecord();
        if (stopRecord == ResultCode.rs_success) {
            // The device has already stopped by this point, but if no earlier successful start
            // left an entry, the call reports rs_fail instead of the device's result.
            if (((String) pendingCommands.get(recordController)) == null) {
                return ResultCode.rs_fail;
            }
            pendingCommands.remove(recordController);
        }
        return stopRecord;
    }
}
