/*
 * Runs the remote playback page for one channel. A day search fills the timebar segments and the
 * event map, then the presenter plays from a chosen time. Taps on events, timebar drags and search
 * results all end in the presenter, either as a new playback built from a PlaybackInfo or as a
 * seek within the current one. After each action the function bar flags are read back from the
 * presenter by updateControls. Other views learn of changes through EventBus posts of ValueHolder
 * codes, not direct calls. The presenter must be set before searchAndPlay does anything, and
 * stopPlayback cancels every pending search and thumbnail fetch as well as the player.
 */
package com.dallatia.smartcam.ui.remoteplayback;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.util.LongSparseArray;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.Key;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.callback.SimpleItemCallback;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.base.video.playback.BaseVideoViewerModel;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.functions.FlagMapper;
import com.dallatia.smartcam.functions.playback.DaySearchManager;
import com.dallatia.smartcam.functions.playback.MonthSearchInfo;
import com.dallatia.smartcam.functions.playback.MonthSearchManager;
import com.dallatia.smartcam.functions.playback.PlaybackInfo;
import com.dallatia.smartcam.functions.playback.RecordInfo;
import com.dallatia.smartcam.functions.playback.ThumbnailSearcher;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.remoteplayback.entity.RemoteEventItemViewMode;
import com.dallatia.smartcam.ui.remoteplayback.widget.RemotePlayPresenter;
import com.dallatia.smartcam.util.DateRangeUtils;
import com.dallatia.smartcam.util.DateTimeUtils;
import com.dallatia.smartcam.util.StreamUtil;
import com.dallatia.smartcam.widget.timebar.ScalableTimebarView;
import com.dallatia.smartcam.widget.timebar.TimeSegment;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Remote playback page: searches a day of recordings, shows them on the timebar and in the event
 * list, plays them through the RemotePlayPresenter and drives the function bar.
 * ValueHolder codes posted: 2 timebar left edge (Long), 3 timebar cursor (Long), 4 event list
 * changed.
 */
public class RemotePlayViewModel extends BaseViewModel implements VideoChannelInfo,
        ScalableTimebarView.OnBarMoveListener, BaseVideoViewerModel.TimeCallback {

    public final Context context;

    /**
     * Player of the page, set by RemotePlayActivity.
     */
    public RemotePlayPresenter videoViewModel;

    /**
     * Channel of the page; null until a channel event arrives.
     */
    public ChannelViewModel channel;

    /**
     * Record type filter: -1 all, 1 normal, 4 motion, 4096 human, 131072 audio.
     */
    public int recordType = -1;

    public final ObservableField<String> dateText = new ObservableField<>("");
    public final ObservableField<String> timeText = new ObservableField<>("");
    public final ObservableInt liveEventIcon = new ObservableInt(R.drawable.ic_live_event_white_sm);
    /**
     * Event list in landscape.
     */
    public final ObservableField<Integer> viewVisibility = new ObservableField<>(View.GONE);
    /**
     * Title and timebar in landscape.
     */
    public final ObservableField<Integer> contentVisibility = new ObservableField<>(View.VISIBLE);

    /**
     * The six enable flags are all set from one playing state in updateControls. The landscape
     * names below are the same ObservableBoolean instances, so setting one updates both bindings.
     */
    public final ObservableBoolean captureEnable = new ObservableBoolean(false);
    public final ObservableBoolean recordEnable = new ObservableBoolean(false);
    public final ObservableBoolean slowEnable = new ObservableBoolean(false);
    public final ObservableBoolean playEnable = new ObservableBoolean(false);
    public final ObservableBoolean fastEnable = new ObservableBoolean(false);
    public final ObservableBoolean soundEnable = new ObservableBoolean(false);
    public final ObservableField<Boolean> sound = new ObservableField<>(false);
    public final ObservableField<Boolean> playing = new ObservableField<>(false);
    public final ObservableField<Boolean> recording = new ObservableField<>(false);
    public final ObservableField<Integer> volumeIcon = new ObservableField<>(R.drawable.ic_volume_close_white);

    // The landscape function bar names the same states differently.
    public final ObservableBoolean snapshotEnabled = captureEnable;
    public final ObservableBoolean recordEnabled = recordEnable;
    public final ObservableBoolean pauseEnabled = playEnable;
    public final ObservableBoolean soundEnabled = soundEnable;
    public final ObservableBoolean stopEnabled = slowEnable;
    public final ObservableBoolean zoomEnabled = fastEnable;
    public final ObservableField<Boolean> soundOn = sound;

    /**
     * Recordings of the searched day by index, newest first.
     */
    public final Map<Long, RemoteEventItemViewMode> itemsByIndex = new LinkedHashMap<>();

    /**
     * Segments drawn on the timebar. The timebar keeps this list, so it is refilled, not replaced.
     */
    public final List<TimeSegment> timebarItems = new ArrayList<>();

    private final DaySearchManager daySearch = new DaySearchManager();
    private final MonthSearchManager monthSearch = new MonthSearchManager();
    private ThumbnailSearcher thumbnailSearcher;

    /**
     * Formats both the event list times and timeText, so a list entry and the clock read alike.
     */
    private final SimpleDateFormat itemTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * A tap on an event plays from its start.
     */
    private final SimpleItemCallback<RemoteEventItemViewMode> itemCallback = new SimpleItemCallback<RemoteEventItemViewMode>() {
        @Override
        public void onItem(RemoteEventItemViewMode item) {
            // Marks the tapped entry as the one selected and clears every other entry, so at most
            // one stays highlighted.
            for (RemoteEventItemViewMode other : itemsByIndex.values()) {
                other.selected.set(other == item);
            }
            // The start is the text before " - " in the record's time. For example "A - B" seeks
            // to A.
            if (item.recordInfo != null) {
                seekTo(DateTimeUtils.parseTime(startOf(item.recordInfo)));
            }
        }
    };

    public RemotePlayViewModel(Context context) {
        this.context = context;
    }

    /**
     * True while nothing can be played: no player or no channel.
     */
    public final boolean isVideoUnavailable() {
        return videoViewModel == null || channel == null;
    }

    /**
     * Plays today's recordings of the channel, from the newest one.
     */
    public final void startPlayback(ChannelViewModel channel, int recordType, boolean openSound) {
        // Passes null as current, so playback begins at the newest recording. It allows one retry
        // on the main stream.
        String today = DateTimeUtils.startOfToday();
        searchAndPlay(channel, today, DateRangeUtils.endOfDay(today), null, recordType, openSound, true);
    }

    /**
     * Searches the recordings between begin and end and plays them from current, or from the
     * start of the newest recording when current is null. canSwitchStream lets an empty search be
     * repeated once on the main stream.
     */
    public final void searchAndPlay(ChannelViewModel channel, String begin, String end, final String current,
                                    int recordType, boolean openSound, boolean canSwitchStream) {
        // Without a presenter or a channel nothing is stored. The previous channel and recordType
        // stay as they were.
        if (channel == null || videoViewModel == null) {
            return;
        }
        // Stored before the search starts because showRecords reads channel.device when the
        // results arrive.
        this.channel = channel;
        this.recordType = recordType;
        // Any thumbnail fetch for the old list is stopped before the list is replaced.
        stopThumbnails();

        // The listener below captures this info, so a stream switch during the search changes the
        // stream that is later played.
        final PlaybackInfo info = new PlaybackInfo();
        info.setRsChannel(channel);
        info.setStreamType(StreamUtil.resolveStreamType(channel));
        info.setRecordType(recordType);
        info.setBeginTime(begin);
        info.setEndTime(end);
        info.setDetailInfo(true);
        info.setOpenSound(openSound);

        // The date label shows the day of begin, whatever end is.
        dateText.set(DateTimeUtils.formatWith(DateTimeUtils.parseTime(begin), dayFormat));
        videoViewModel.showMessage("", View.GONE);
        videoViewModel.uiState.loadingVisibility.set(View.VISIBLE);

        ModelEnums.ResultCode result = daySearch.startSearch(info, canSwitchStream, new DaySearchManager.DaySearchListener() {
            @Override
            public void onSearchResult(List<RecordInfo> recordInfos) {
                videoViewModel.uiState.loadingVisibility.set(View.GONE);
                showRecords(recordInfos);
                // Code 2 moves the timebar's left edge to the searched begin. It is posted even
                // when nothing was found.
                EventBus.getDefault().post(longHolder(2, DateTimeUtils.parseTime(info.getBeginTime())));
                // An empty result leaves the cleared timebar and list and starts nothing. The
                // current player state is left as it is.
                if (recordInfos.isEmpty()) {
                    return;
                }
                // The first record is the newest, so with no current time playback starts at its
                // beginning.
                info.setCurrentTime(current != null ? current : startOf(recordInfos.get(0)));
                videoViewModel.startPlayback(info);
                updateControls();
            }

            @Override
            public void onSearchOver() {
                // No recordings: the list is emptied, the player stopped and the no-record message
                // shown.
                videoViewModel.uiState.loadingVisibility.set(View.GONE);
                showRecords(new ArrayList<RecordInfo>());
                videoViewModel.stopPlayback();
                videoViewModel.showMessage(context.getResources().getString(R.string.IDS_PLAYBACK_NO_RECORD), View.VISIBLE);
                updateControls();
            }

            @Override
            public void onStreamSwitch(ModelEnums.StreamType streamType) {
                info.setStreamType(streamType);
            }
        });
        // A refused search never calls the listener, so the loading indicator is hidden here as
        // well.
        if (ModelEnums.ResultCode.rs_success != result) {
            videoViewModel.uiState.loadingVisibility.set(View.GONE);
            videoViewModel.showMessage(context.getResources().getString(R.string.IDS_PLAYBACK_SEARCH_RECORD_MSG_OFFLINE), View.VISIBLE);
        }
    }

    /**
     * Searches which days of the month have recordings, for the calendar. month is 0-based, as in
     * Calendar.
     */
    public final void sendOperation(int year, int month, MonthSearchManager.MonthSearchListener listener) {
        if (channel == null) {
            return;
        }
        MonthSearchInfo info = new MonthSearchInfo();
        info.rsChannel = channel;
        info.year = year;
        info.month = month;
        // Uses the same stream choice and the current recordType as the day search, so the
        // calendar matches the list.
        info.streamType = StreamUtil.resolveStreamType(channel);
        info.recordType = recordType;
        monthSearch.startSearch(info, listener);
    }

    /**
     * Fetches the thumbnails of the events shown in the list.
     */
    public final void searchEventRecords(List<Long> indexes) {
        if (channel == null || indexes == null) {
            return;
        }
        // Only entries still without a thumbnail are requested. Indexes not in the map are
        // skipped.
        LongSparseArray<Key> thumbnails = new LongSparseArray<>();
        for (Long index : indexes) {
            RemoteEventItemViewMode item = itemsByIndex.get(index);
            if (item != null && item.recordInfo != null && !item.thumbnailReady) {
                thumbnails.put(index, item.recordInfo);
            }
        }
        // Created on first use and reused afterwards; stopThumbnails stops it before each new day
        // search.
        if (thumbnailSearcher == null) {
            thumbnailSearcher = new ThumbnailSearcher(context);
        }
        thumbnailSearcher.search(channel, thumbnails, new ThumbnailSearcher.ThumbnailCallback() {
            @Override
            public void onThumbnail(long timestamp, String filePath) {
                // The callback's timestamp is looked up as the index key. A result whose entry has
                // since been cleared is dropped.
                RemoteEventItemViewMode item = itemsByIndex.get(timestamp);
                if (item != null) {
                    item.thumbnailReady = true;
                    item.setLabel(filePath);
                }
            }
        });
    }

    /**
     * Another client holds the playback: the day of the given time is searched again, without
     * playing, so the timebar and list stay right.
     */
    public final void pushIndex(String time) {
        // Needs both presenter and channel, since showRecords reads channel.device.
        if (isVideoUnavailable()) {
            return;
        }
        final PlaybackInfo info = new PlaybackInfo();
        info.setRsChannel(channel);
        info.setStreamType(StreamUtil.resolveStreamType(channel));
        info.setRecordType(recordType);
        // The whole day around the given time is searched, from its start to its end.
        info.setBeginTime(DateRangeUtils.startOfDay(time));
        info.setEndTime(DateRangeUtils.endOfDay(time));
        info.setDetailInfo(true);
        // No stream switch is allowed, and the player is never touched: only the timebar and list
        // are refreshed.
        daySearch.startSearch(info, false, new DaySearchManager.DaySearchListener() {
            @Override
            public void onSearchResult(List<RecordInfo> recordInfos) {
                showRecords(recordInfos);
            }

            @Override
            public void onSearchOver() {
                showRecords(new ArrayList<RecordInfo>());
            }

            @Override
            public void onStreamSwitch(ModelEnums.StreamType streamType) {
            }
        });
    }

    private void showRecords(List<RecordInfo> recordInfos) {
        // Both collections are cleared in place, because the timebar holds timebarItems itself.
        timebarItems.clear();
        itemsByIndex.clear();
        boolean isIpc = channel.device.deviceType == ModelEnums.DeviceType.IPC;
        for (RecordInfo record : recordInfos) {
            // A record's time reads "start - end". With no " - " the end equals the start, which
            // gives a zero-length segment.
            String[] range = record.getTime().split(" - ");
            long start = DateTimeUtils.parseTime(range[0].trim());
            long end = range.length > 1 ? DateTimeUtils.parseTime(range[1].trim()) : start;
            // The same mapped type decides the segment colour, the title text and the icon.
            int type = FlagMapper.convertSingleFlag(record.getType(), isIpc);
            timebarItems.add(new TimeSegment(type, start, end));

            RemoteEventItemViewMode item = new RemoteEventItemViewMode();
            item.recordInfo = record;
            item.title = StreamUtil.getRecordTypeText(context, type).toString().trim();
            item.time = DateTimeUtils.formatWith(start, itemTimeFormat);
            item.iconRes.set(typeIcon(type));
            item.setCallback(itemCallback);
            // The map keeps insertion order, so the list follows the search order. A repeated
            // index replaces the earlier entry, while the timebar keeps both segments.
            itemsByIndex.put(record.getIndex(), item);
        }
        // Code 4 tells the list to redraw from itemsByIndex.
        EventBus.getDefault().post(new ValueHolder<>(4));
    }

    /**
     * The same icons as the event list: motion 4, human 4096, normal 1, audio 131072.
     */
    private static int typeIcon(int type) {
        switch (type) {
            case 4096:
                return R.drawable.ic_tab_human_black;
            case 1:
                return R.drawable.ic_tab_normal_black;
            case 131072:
                return R.drawable.ic_tab_audio_black;
            default:
                return R.drawable.ic_tab_motion_black;
        }
    }

    private static String startOf(RecordInfo record) {
        return record.getTime().split(" - ")[0].trim();
    }

    private static ValueHolder<Long> longHolder(int code, long value) {
        ValueHolder<Long> holder = new ValueHolder<>(code);
        holder.value = value;
        return holder;
    }

    private void stopThumbnails() {
        if (thumbnailSearcher != null) {
            thumbnailSearcher.stop();
        }
    }

    /**
     * Plays from the given time: a seek while playing, else a new playback of the searched day.
     */
    private void seekTo(long time) {
        if (isVideoUnavailable()) {
            return;
        }
        // This is the info of the last playback the presenter started, and it is reused to restart
        // at a new time.
        PlaybackInfo info = videoViewModel.playbackInfo;
        // While playing, a seek keeps the stream. Otherwise the last playback is started again
        // from the new time; with no earlier info only the flags are refreshed.
        if (videoViewModel.isPlaying()) {
            videoViewModel.seek(time);
        } else if (info != null) {
            info.setCurrentTime(DateTimeUtils.formatMillis(time));
            videoViewModel.startPlayback(info);
        }
        updateControls();
    }

    /**
     * Function bar states follow the player.
     */
    final void updateControls() {
        // With no presenter every flag becomes false, so the bar is disabled before playback
        // begins.
        boolean isPlaying = videoViewModel != null && videoViewModel.isPlaying();
        captureEnable.set(isPlaying);
        recordEnable.set(isPlaying);
        slowEnable.set(isPlaying);
        playEnable.set(isPlaying);
        fastEnable.set(isPlaying);
        soundEnable.set(isPlaying);
        // The play flag is true only while the presenter reports the state "normal", not during
        // slow, fast or paused play.
        playing.set(isPlaying && "normal".equals(videoViewModel.getPlayState()));
        recording.set(isPlaying && videoViewModel.isRecording());
        boolean soundOpen = isPlaying && videoViewModel.isBusy();
        sound.set(soundOpen);
        volumeIcon.set(soundOpen ? R.drawable.ic_volume_white : R.drawable.ic_volume_close_white);
    }

    // ── VideoChannelInfo ──

    @Override
    public void onCaptureClick() {
        if (isVideoUnavailable()) {
            return;
        }
        videoViewModel.captureImage();
    }

    @Override
    public void onRecordClick() {
        if (isVideoUnavailable()) {
            return;
        }
        if (videoViewModel.isRecording()) {
            if (videoViewModel.nextFrame() == ModelEnums.ResultCode.rs_success) {
                ToastUtils.showShort(R.string.IDS_RECORD_END);
            } else {
                ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
            }
        } else if (ModelEnums.ResultCode.rs_success == videoViewModel.recordVideo()) {
            ToastUtils.showShort(R.string.IDS_RECORD_START);
        } else {
            ToastUtils.showShort(R.string.IDS_RECORD_EXCEPTION);
        }
        updateControls();
    }

    @Override
    public void onSlowClick() {
        if (isVideoUnavailable()) {
            return;
        }
        videoViewModel.slowPlayback();
        updateControls();
    }

    @Override
    public void onPlayClick() {
        if (isVideoUnavailable()) {
            return;
        }
        videoViewModel.togglePause();
        updateControls();
    }

    @Override
    public void onFastClick() {
        if (isVideoUnavailable()) {
            return;
        }
        videoViewModel.fastPlayback();
        updateControls();
    }

    @Override
    public void onSoundClick() {
        if (isVideoUnavailable()) {
            return;
        }
        videoViewModel.toggleSound();
        updateControls();
    }

    @Override
    public void stopPlayback() {
        // Day search, month search and thumbnails are all cancelled first, so no late result
        // reaches a stopped page.
        daySearch.stopSearch();
        monthSearch.stopSearch();
        stopThumbnails();
        if (videoViewModel != null) {
            videoViewModel.stopPlayback();
        }
        updateControls();
    }

    // ── Timebar ──

    @Override
    public void onMove(long timeMillis) {
        // While the bar is dragged only the label follows it; nothing is played until the drag
        // ends.
        timeText.set(DateTimeUtils.formatWith(timeMillis, itemTimeFormat));
    }

    @Override
    public void onMoveEnd(long timeMillis) {
        timeText.set(DateTimeUtils.formatWith(timeMillis, itemTimeFormat));
        // Plays from where the drag stopped, as a seek or a restart.
        seekTo(timeMillis);
    }

    // ── Player clock ──

    @Override
    public void onTimeChanged(String time) {
        long millis = DateTimeUtils.parseTime(time);
        timeText.set(DateTimeUtils.formatWith(millis, itemTimeFormat));
        // Code 3 moves the timebar cursor to the player's current time.
        EventBus.getDefault().post(longHolder(3, millis));
    }


    @Override
    public void onDestroy(@NonNull android.arch.lifecycle.LifecycleOwner owner) {
        Logger.d("RemotePlayViewModel", "onDestroy");
        // Leaving the page stops searches, thumbnails and the player together.
        stopPlayback();
    }
}
