/*
 * Runs one native record search for a month and reports which days hold records. startSearch
 * resets state and starts the search with searchCallback. Each status message either names a day,
 * setting its bit in dayMask, or is the end marker. On the end marker the listener gets
 * onSearchResult with the mask or onNoData, after which stopSearch clears everything.
 */
package com.dallatia.smartcam.functions.playback;

import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.StatusListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.functions.FlagMapper;
import com.dallatia.smartcam.functions.MonthSearch;
import com.dallatia.smartcam.model.alarm.ModelEnums.DeviceType;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.util.StreamUtil;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public final class MonthSearchManager {

    private MonthSearch search;

    MonthSearchInfo searchInfo;
    MonthSearchListener listener;


    /**
     * Unlike the day search, results arrive through onStatus here; a null message counts as the
     * end marker and handling runs on the main thread.
     */
    StatusListener searchCallback = new StatusListener() {

        @Override
        public void onStatus(String param) {
            Observable.just(param == null ? "Month serach over" : param).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::handleResult);
        }

        @Override
        public void onError(String param) {

        }

        private void handleResult(String param) {
            if ("Month serach over".equals(param)) {
                Logger.debug("MonthSearchManager", "Month serach over");
                // A mask of zero means no day was reported during this search.
                if (MonthSearchManager.this.dayMask == 0) {
                    if (MonthSearchManager.this.listener != null) {
                        MonthSearchManager.this.listener.onNoData(MonthSearchManager.this.searchInfo);
                        Logger.debug("MonthSearchManager", "Month search no data!");
                    }
                } else {
                    if (MonthSearchManager.this.listener != null) {
                        MonthSearchManager.this.listener.onSearchResult(MonthSearchManager.this.searchInfo, MonthSearchManager.this.dayMask);
                    }

                }

                // Stopping after the listener is called clears searchInfo, the listener and the
                // mask for the next search.
                MonthSearchManager.this.stopSearch();

            } else {
                try {
                    // A day value of "5" sets bit 4 (16); day 1 sets bit 0 and day 31 sets bit 30.
                    // Bad JSON is printed and skipped.
                    JSONObject jsonObject = new JSONObject(param);
                    String day = jsonObject.getString("day");

                    if (day == null) return;

                    // One bit per day of the month that has records
                    MonthSearchManager.this.dayMask = MonthSearchManager.this.dayMask | (1 << (Integer.parseInt(day) - 1));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    };


    /**
     * Bit n set means day n+1 has records; reset to zero by stopSearch.
     */
    int dayMask;

    /**
     * Stops the native search at most once per handle and resets all fields, so start and stop
     * both leave a clean state.
     */
    public void stopSearch() {
        if (this.search != null && this.search.searchHandle >= 0) {
            JniHandler.rs_stop_search_record(this.search.searchHandle);
            this.search.searchHandle = -1;
        }
        this.search = null;
        this.searchInfo = null;
        this.listener = null;
        this.dayMask = 0;
    }

    /**
     * Returns rs_fail for null info or a login handle of -1, otherwise the native month search
     * result.
     */
    public ResultCode startSearch(MonthSearchInfo searchInfo, MonthSearchListener listener) {
        stopSearch();
        this.searchInfo = searchInfo;
        this.listener = listener;

        this.search = new MonthSearch();
        if (this.searchInfo == null) {
            Log.e("RSMonthSearch", "MonthSearchInfo is null!");
            return ResultCode.rs_fail;
        }

        long loginHandle = this.searchInfo.rsChannel.device.loginSession.sessionHandle;

        if (loginHandle == -1) {
            return ResultCode.rs_fail;
        }

        // The month field is zero-based, so year Y with month 0 becomes "Y-1" and month 11 becomes
        // "Y-12", without zero padding.
        return this.search.searchRecordByMonth(loginHandle, this.searchInfo.rsChannel.channel.channelNO,
                StreamUtil.streamTypeName(this.searchInfo.streamType),
                FlagMapper.convertPlaybackFlags(this.searchInfo.recordType, this.searchInfo.rsChannel.device.deviceType == DeviceType.IPC),
                String.format("%d-%d", Integer.valueOf(this.searchInfo.year), Integer.valueOf(this.searchInfo.month + 1)),
                this.searchCallback);
    }

    /**
     * Called once per search on the main thread: onSearchResult with a nonzero mask or onNoData.
     */
    public interface MonthSearchListener {
        void onSearchResult(MonthSearchInfo searchInfo, int dayMask);

        void onNoData(MonthSearchInfo searchInfo);
    }
}
