package com.dallatia.smartcam.functions;

import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;

/**
 * Maps a stream type to a result code; each implementation sets the mapping.
 */
public interface ResultConverter {
    ResultCode convert(ModelEnums.StreamType streamType);
}
