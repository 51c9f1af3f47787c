/*
 * Runs one history-record search at a time for a channel and reports its pages through a callback.
 * start() stops any earlier search, resets the shared state on the single enum instance, builds a
 * fresh DaySearchManager and issues the first query. Results are filtered, appended to records and
 * forwarded, and queryTime moves to the start of the last returned record. loadingMore decides
 * whether results and empty ends are reported as a first load or as a load-more.
 */
package com.dallatia.smartcam.ui.event.manager;

import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.functions.FlagMapper;
import com.dallatia.smartcam.functions.playback.DaySearchManager;
import com.dallatia.smartcam.functions.playback.PlaybackInfo;
import com.dallatia.smartcam.functions.playback.RecordInfo;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.util.DateTimeUtils;
import com.dallatia.smartcam.util.StreamUtil;
import com.dallatia.smartcam.c.policy.PolicyHolder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史事件管理类
 */
public enum HistoryEventManager {
    /**
     * The single instance, so every caller shares the same channel, records and search.
     */
    INSTANCE;

    /**
     * 分页搜索的记录个数
     */
    public int pageSize = 150;
    public ChannelViewModel channel;
    public String beginTime;
    public String queryTime;
    public int recordType;
    public ModelEnums.StreamType streamType;
    public String endTime;
    public final List<RecordInfo> records = new ArrayList<>();
    public boolean loadingMore = false;
    private HistoryEventCallback callback;
    private DaySearchManager playbackManager;

    public final void start(ChannelViewModel channel, String endTime,
                            int recordType, HistoryEventCallback callback) {
        // Runs first so a search started earlier is stopped and its callback dropped; if channel
        // is null, the manager is left in that stopped state.
        stop();
        if (channel == null) {
            Logger.log("HistoryEventManager", "channel is null!");
            return;
        }
        playbackManager = new DaySearchManager();
        // Resets paging so the first result batch is reported through onRecordsLoaded rather than
        // the load-more methods.
        records.clear();
        loadingMore = false;
        this.channel = channel;
        this.callback = callback;
        java.util.Calendar.getInstance();
        beginTime = "0000-00-00 00:00:00";
        this.endTime = endTime;
        // queryTime starts at the end of the window and later tracks the last record returned.
        queryTime = endTime;
        this.recordType = recordType;
        // The stream type can still change, because onStreamSwitch overwrites it during the
        // search.
        streamType = StreamUtil.resolveStreamType(channel);
        queryRecords(channel, beginTime, this.endTime, this.recordType, streamType, pageSize);
    }

    /**
     * Can be called when nothing is running, since playbackManager is null-checked; clearing
     * callback means later results and empty ends are not reported.
     */
    public final void stop() {
        if (playbackManager != null) {
            playbackManager.stopSearch();
        }
        playbackManager = null;
        callback = null;
    }

    /**
     * Must run only after start() and before stop(), since it calls startSearch on
     * playbackManager, which is null otherwise.
     */
    public final void queryRecords(ChannelViewModel channel, String beginTime,
                                   String endTime, int recordType,
                                   ModelEnums.StreamType streamType, int count) {
        PlaybackInfo search = new PlaybackInfo();
        search.setBeginTime(beginTime);
        search.setEndTime(endTime);
        search.setDetailInfo(false);
        search.setRecordType(recordType);
        search.setRsChannel(channel);
        search.setStreamType(streamType);
        search.setCount(count);

        playbackManager.startSearch(search, true, new DaySearchManager.DaySearchListener() {
            @Override
            public void onStreamSwitch(ModelEnums.StreamType streamType) {
                HistoryEventManager.this.streamType = streamType;
            }

            @Override
            public void onSearchOver() {
                if (callback != null) {
                    if (loadingMore)
                        callback.onMoreRecordsEmpty();
                    else
                        callback.onRecordsEmpty();
                }
            }

            @Override
            public void onSearchResult(List<RecordInfo> list) {
                Logger.log("HistoryEventManager", "size: " + list.size());
                // channel here is this method's argument, not the field.
                final boolean isIpc = channel.device.deviceType.equals(ModelEnums.DeviceType.IPC);
                // Records mapped to type 4096 (human) are dropped unless the policy supports human detection. The
                // rest are appended to records.
                final List<RecordInfo> page = new ArrayList<>();
                Observable.fromIterable(list)
                        .filter(recordInfo -> PolicyHolder.policy
                                .isHumanDetectionSupported()
                                || FlagMapper.convertSingleFlag(recordInfo.getType(), isIpc)
                                != 4096)
                        .subscribe(page::add);
                HistoryEventManager.this.records.addAll(page);
                // Takes the start part of the last record's time range, e.g. "10:00:00 - 10:05:00"
                // gives "10:00:00"; it reads the unfiltered list, so a dropped last record still
                // moves queryTime.
                HistoryEventManager.this.queryTime = list.get(list.size() - 1).getTime().split(" - ")[0].trim();
                if (callback != null) {
                    if (loadingMore) {
                        // A load-more passes the filtered page. A first load passes the
                        // whole accumulated, filtered records list.
                        callback.onMoreRecordsLoaded(page);
                    } else {
                        callback.onRecordsLoaded(records);
                    }
                }
            }
        });
    }

    public interface HistoryEventCallback {

        void onRecordsEmpty();
        void onRecordsLoaded(List<RecordInfo> records);

        void onMoreRecordsEmpty();
        void onMoreRecordsLoaded(List<RecordInfo> records);

    }

}
