/*
 * Runs one native record search for a single day and collects the results on the main thread.
 * startSearch resets all state and starts the native search with searchCallback. Each callback
 * message is either one JSON record, added to recordList, or the end marker. On the end marker the
 * list is sorted and sent to the listener, or, if it is empty and stream switching is allowed, the
 * search reruns once on the main stream. stopSearch stops the native handle and drops the
 * listener.
 */
package com.dallatia.smartcam.functions.playback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.StatusListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.functions.DaySearch;
import com.dallatia.smartcam.functions.FlagMapper;
import com.dallatia.smartcam.model.alarm.ModelEnums.DeviceType;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.model.alarm.ModelEnums.StreamType;
import com.dallatia.smartcam.util.StreamUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DaySearchManager {

    /**
     * Holds the native search handle; a handle below zero means nothing is left to stop.
     */
    private DaySearch search;
    PlaybackInfo playbackInfo;
    DaySearchListener listener;
    /**
     * Filled one record per callback and cleared on each startSearch, so results never mix across
     * searches.
     */
    final List<RecordInfo> recordList = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Allows a single retry on the main stream when the first search finds nothing; it is cleared
     * before the retry.
     */
    boolean canSwitchStream;

    /**
     * Set once the end marker arrives and reset by each successful start.
     */
    public boolean searchOver;

    /**
     * Results come through onError; onStatus ignores its messages.
     */
    StatusListener searchCallback = new StatusListener() {
        @Override
        public void onStatus(String s) {

        }

        @Override
        public void onError(String param) {
            // A null message is treated as the end marker, and handling runs on the Android main
            // thread.
            Observable.just(param == null ? "Day serach over" : param).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::handleResult);
        }

        private void handleResult(String param) {
            if ("Day serach over".equals(param)) {
                DaySearchManager.this.searchOver = true;


                // An empty list at the end means no record matched on the stream just searched.
                if (DaySearchManager.this.recordList.isEmpty()) {
                    Logger.info("DaySearchManager", "Day search no data!");

                    // Without switching allowed, the listener hears onSearchOver and the search is
                    // stopped.
                    if (!DaySearchManager.this.canSwitchStream) {
                        if (DaySearchManager.this.listener != null) {
                            DaySearchManager.this.listener.onSearchOver();
                        }
                        DaySearchManager.this.stopSearch();
                        return;
                    }


                    // Cleared before the retry, so the rerun gets false and cannot switch again.
                    DaySearchManager.this.canSwitchStream = false;

                    // No record on the current stream: retry the search once on the main stream
                    if (DaySearchManager.this.playbackInfo != null && DaySearchManager.this.listener != null
                            && StreamType.MainStream != DaySearchManager.this.playbackInfo.getStreamType()) {
                        Log.d("DaySearchManager", "@@@@@@@@@@@@@@@@@@@@@@@  Day search switch stream!");
                        DaySearchManager.this.listener.onStreamSwitch(StreamType.MainStream);
                        DaySearchManager.this.playbackInfo.setStreamType(StreamType.MainStream);
                        // startSearch clears the list and listener before restoring them from
                        // these arguments, so the retry starts clean with the same listener and
                        // the updated stream type.
                        startSearch(DaySearchManager.this.playbackInfo, DaySearchManager.this.canSwitchStream, DaySearchManager.this.listener);
                        return;
                    }



                    // Reached when the stream was already the main stream or info or listener is
                    // missing.
                    if (DaySearchManager.this.listener != null) {
                        DaySearchManager.this.listener.onSearchOver();
                    }



                } else {
                    // Newest record first, as ordered by DaySearchComparator.
                    Collections.sort(DaySearchManager.this.recordList, new DaySearchComparator(DaySearchManager.this));

                    Logger.info("DaySearchManager", "Day search over!");
                    if (DaySearchManager.this.listener != null) {
                        DaySearchManager.this.listener.onSearchResult(DaySearchManager.this.recordList);
                    }
                    stopSearch();
                }
            } else {
                try {
                    // Each non-end message is parsed as one RecordInfo; malformed JSON is logged
                    // and skipped.
                    RecordInfo info = DaySearchManager.this.gson.fromJson(param, RecordInfo.class);
                    DaySearchManager.this.recordList.add(info);
                } catch (JsonSyntaxException e) {
                    Logger.error("DaySearchManager", "param: %s", param);
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * Setting the handle to -1 makes a second call skip the native stop; clearing the listener
     * keeps later callbacks from notifying anyone.
     */
    public void stopSearch() {
        if (this.search != null && this.search.searchHandle >= 0) {
            JniHandler.rs_stop_search_record(this.search.searchHandle);
            this.search.searchHandle = -1;
        }
        this.listener = null;
    }

    /**
     * Returns rs_fail for null info or a login handle of -1, otherwise whatever the native day
     * search returns.
     */
    public ResultCode startSearch(PlaybackInfo playbackInfo, boolean canSwitchStream, DaySearchListener listener) {
        stopSearch();
        this.search = null;
        this.playbackInfo = null;
        this.listener = null;
        this.canSwitchStream = false;
        this.recordList.clear();
        if (playbackInfo == null) {
            return ResultCode.rs_fail;
        }

        this.searchOver = false;
        this.playbackInfo = playbackInfo;
        this.canSwitchStream = canSwitchStream;
        this.listener = listener;
        this.search = new DaySearch();
        if (this.playbackInfo == null) {
            com.tencent.mars.xlog.Log.d("RSDaySearch", "PlaybackInfo is null!");
            return ResultCode.rs_fail;
        }

        long loginHandle = this.playbackInfo.getRsChannel().device.loginSession.sessionHandle;

        if (loginHandle == -1) {
            return ResultCode.rs_fail;
        }

        // The record-type flags are converted differently when the device type is IPC.
        return this.search.searchRecordByDay(loginHandle, this.playbackInfo.getRsChannel().channel.channelNO,
                StreamUtil.streamTypeName(this.playbackInfo.getStreamType()),
                FlagMapper.convertPlaybackFlags(this.playbackInfo.getRecordType(), this.playbackInfo.getRsChannel().device.deviceType == DeviceType.IPC),
                this.playbackInfo.getBeginTime(), this.playbackInfo.getEndTime(), this.playbackInfo.isDetailInfo(),
                this.playbackInfo.getCount(), this.searchCallback);
    }

    /**
     * Gets either onSearchResult with the sorted list or onSearchOver when nothing was found, plus
     * onStreamSwitch before a main-stream retry.
     */
    public interface DaySearchListener {

        /**
         * 查询结果
         * @param recordInfos 录像信息列表
         */
        void onSearchResult(List<RecordInfo> recordInfos);

        /**
         * 录像搜索结束，没有数据
         */
        void onSearchOver();

        /**
         * 码流切换
         * @param streamType 切换码流
         */
        void onStreamSwitch(StreamType streamType);

    }
}
