/*
 * Starts a search for recordings within a day on a device session. The channel, stream, record
 * type, time range, detail flag and count are packed into JSON and handed to
 * rs_search_record_by_day along with a caller tag. A positive return value is stored in
 * searchHandle and reported as rs_success, and anything else is reported as rs_fail.
 */
package com.dallatia.smartcam.functions;

import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按天搜索
 */

public final class DaySearch {
    /**
     * Holds the last successful search handle; a failed search leaves the earlier value, or -1, as
     * it was.
     */
    public long searchHandle = -1;

    public final ResultCode searchRecordByDay(long sessionHandle, int channelNo, String streamType, int recordType, String beginTime, String endTime, boolean isDetailInfo, int count, Object tag) {
        JSONObject daySearchInfo = new JSONObject();
        try {
            daySearchInfo.put("channel", channelNo);
            daySearchInfo.put("stream type", streamType);
            daySearchInfo.put("record type", recordType);
            daySearchInfo.put("begin time", beginTime);
            daySearchInfo.put("end time", endTime);
            daySearchInfo.put("detail info", isDetailInfo);
            daySearchInfo.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.debug("RSDaySearch", "*********************  daySearchInfo: " + daySearchInfo.toString());
        long handle = JniHandler.rs_search_record_by_day(sessionHandle, daySearchInfo.toString(), tag);
        if (handle > 0) {
            searchHandle = handle;
            return ResultCode.rs_success;
        } else {
            return ResultCode.rs_fail;
        }
    }
}
