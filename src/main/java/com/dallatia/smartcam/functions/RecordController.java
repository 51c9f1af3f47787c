package com.dallatia.smartcam.functions;

import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;

import org.json.JSONException;

/**
 * 录像相关
 */

public interface RecordController {
    /**
     * 开始录像
     */
    ResultCode startRecord(String videoFile, String pictureFile) throws JSONException;

    /**
     * 结束录像
     */
    ResultCode stopRecord();
}
