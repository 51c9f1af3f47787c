/*
 * Starts a search for recordings within a month on a device session. The channel, stream type,
 * record type and month are packed into JSON for rs_search_record_by_month along with a caller
 * tag. A positive handle is kept in searchHandle and reported as rs_success.
 */
package com.dallatia.smartcam.functions;

import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按月搜索
 */

public final class MonthSearch {
    /**
     * Unchanged on failure, so it may still hold an earlier search's handle or -1.
     */
    public long searchHandle = -1;

    public final ResultCode searchRecordByMonth(long sessionId, int channelNO, String streamType, int recordType, String begin_month, Object tag) {
        JSONObject monthSearchInfo = new JSONObject();
        try {
            monthSearchInfo.put("channel", channelNO);
            monthSearchInfo.put("stream type", streamType);
            monthSearchInfo.put("record type", recordType);
            monthSearchInfo.put("time", begin_month);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.warn("RSMonthSearch", "RSMonthSearch: " + monthSearchInfo.toString());
        long handle = JniHandler.rs_search_record_by_month(sessionId, monthSearchInfo.toString(), tag);
        if (handle > 0) {
            searchHandle = handle;
            return ResultCode.rs_success;
        } else {
            return ResultCode.rs_fail;
        }
    }
}
