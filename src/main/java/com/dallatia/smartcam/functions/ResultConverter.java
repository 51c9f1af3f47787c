/*
 * Callback contract that turns a chosen stream type into a ResultCode and may throw JSONException.
 */
package com.dallatia.smartcam.functions;

import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;

import org.json.JSONException;

public interface ResultConverter {
    ResultCode convert(ModelEnums.StreamType streamType) throws JSONException;
}
