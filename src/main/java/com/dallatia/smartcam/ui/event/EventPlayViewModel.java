/*
 * Holds the bindable state of the playback screen and turns control clicks and seek requests into
 * calls on the HistoryVideoViewModel that the activity assigns. Record data comes from the
 * HistoryEventManager singleton, read once at construction. seekToTimeText starts playback: it
 * builds an EventPlaybackInfo from the query time to the end of the first record and installs
 * progressListener. That listener posts each playing time as a key-4 event and updates the shown
 * time unless a drag has set seeking. Each control action first posts a key-1 event, and the
 * previous-record and reset requests post keys 6 and 5 for the activity to handle.
 */
package com.dallatia.smartcam.ui.event;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.base.video.playback.BaseVideoViewerModel;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.event.manager.HistoryEventManager;
import com.dallatia.smartcam.ui.event.video.HistoryVideoViewModel;
import com.dallatia.smartcam.util.DateTimeUtils;
import com.dallatia.smartcam.util.ModelUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventPlayViewModel extends BaseViewModel implements VideoChannelInfo {

    public final android.databinding.ObservableField<String> dateText = new android.databinding.ObservableField<>("");
    /**
     * Placeholder shown until updateTimeDisplay sets a real time.
     */
    public final android.databinding.ObservableField<String> timeText = new android.databinding.ObservableField<>("19:19:19");
    /**
     * Overlay visibility as a View constant, hidden at first.
     */
    public final android.databinding.ObservableField<Integer> visibility = new android.databinding.ObservableField<>(View.GONE);
    public final android.databinding.ObservableField<String> deviceName = new android.databinding.ObservableField<>();

    public final android.databinding.ObservableField<Boolean> recording = new android.databinding.ObservableField<>(false);
    public final android.databinding.ObservableField<Boolean> soundOn = new android.databinding.ObservableField<>(true);
    public final android.databinding.ObservableField<Boolean> speedNormal = new android.databinding.ObservableField<>(false);

    /**
     * Both formats use a fixed English locale, so the text does not depend on the device locale.
     */
    private final SimpleDateFormat dateFormat;
    private final SimpleDateFormat timeFormat;

    /**
     * Assigned by EventPlayActivity.onCreate. Until then every guarded action logs and returns.
     */
    HistoryVideoViewModel videoViewModel;
    private final Context context;

    HistoryEventManager recordData;
    /**
     * True only while a pipeline segment is being dragged.
     */
    public boolean seeking = false;

    BaseVideoViewerModel.TimeCallback progressListener = new BaseVideoViewerModel.TimeCallback() {
        @Override
        public void onTimeChanged(String time) {
            // Null or empty times are dropped before parsing.
            if (TextUtils.isEmpty(time)) return;
            long millis = DateTimeUtils.parseTime(time);
            ValueHolder data = new ValueHolder(4);
            data.value = millis;
            org.greenrobot.eventbus.EventBus.getDefault().post(data);
            if (!seeking) {
                updateTimeDisplay(millis);
            }
        }
    };

    public EventPlayViewModel(Context context) {
        this.context = context;
        recordData = HistoryEventManager.INSTANCE;
        dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        // Set once; the portrait title bar reads it at init.
        deviceName.set(ModelUtils.getDisplayName(recordData.channel));
    }

    @Override
    public final void onCreate(android.arch.lifecycle.LifecycleOwner owner) {
        super.onCreate(owner);
    }

    @Override
    public final void onResume(@NonNull android.arch.lifecycle.LifecycleOwner owner) {
        // Only when playback info exists and nothing is playing, playback restarts from the last
        // recorded current time.
        if (videoViewModel != null && videoViewModel.playbackInfo != null && !videoViewModel.isPlaying()) {
            seekToTimeText(videoViewModel.playbackInfo.getCurrentTime());
        }
    }

    @Override
    public void stopPlayback() {
        if (!isVideoViewerMissing()) {
            videoViewModel.stopPlayback();
        }
        videoViewModel.unregisterChannelListener();
    }

    /**
     * Builds a new EventPlaybackInfo on each call, so every call restarts playback at the given
     * time rather than seeking inside a stream.
     */
    public void seekToTimeText(String time) {
        if (isVideoViewerMissing()) {
            return;
        }
        // The time shows at once, before the stream reports any progress.
        updateTimeDisplay(DateTimeUtils.parseTime(time));
        String beginTime = recordData.queryTime;
        String currentTime = time;
        // The end time is the second half of the first record's "begin - end" text; an empty
        // record list throws here.
        String endTime = recordData.records.get(0).getTime().split(" - ")[1].trim();
        ChannelViewModel channelViewModel = recordData.channel;
        EventPlaybackInfo playbackInfo = new EventPlaybackInfo();
        playbackInfo.setBeginTime(beginTime);
        playbackInfo.setEndTime(endTime);
        playbackInfo.setCurrentTime(currentTime);
        playbackInfo.setDetailInfo(false);
        playbackInfo.setRecordType(recordData.recordType);
        playbackInfo.setRsChannel(channelViewModel);
        playbackInfo.setStreamType(recordData.streamType);
        playbackInfo.setOpenSound(soundOn.get().booleanValue());
        // The listener is installed before playback starts, so progress from the new stream
        // reaches it.
        videoViewModel.listener = progressListener;
        videoViewModel.startPlayback(playbackInfo);
    }

    /**
     * The same millis are formatted twice, as a date and as HH:mm:ss. An empty result leaves the
     * previous text in place.
     */
    public void updateTimeDisplay(long time) {
        String currentDate = TimeUtils.millis2String(time, dateFormat);
        if (!TextUtils.isEmpty(currentDate)) {
            dateText.set(currentDate);
        }
        String currentTime = TimeUtils.millis2String(time, timeFormat);
        if (!TextUtils.isEmpty(currentTime)) {
            timeText.set(currentTime);
        }
    }

    private boolean isVideoViewerMissing() {
        if (videoViewModel == null) {
            Logger.debug("EventPlayViewModel", "videoViewModel is null!");
            return true;
        }
        return false;
    }

    /**
     * Key 1 is posted with no value; the activity's key-1 case does nothing more with it.
     */
    private static void postRefreshEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder<Long>(1));
    }

    /**
     * When the viewer reports -1 as its current time, playback is started anew from the formatted
     * time; otherwise the running stream is sought.
     */
    public void seekTo(long time) {
        if (isVideoViewerMissing()) {
            return;
        }
        if ( videoViewModel.getCurrentTime() == -1) {
            seekToTimeText(DateTimeUtils.formatMillisAlt(time));
        } else {
            videoViewModel.seek(time);
        }
        speedNormal.set(videoViewModel.getPlayState() != "normal");
    }

    @Override
    public void onCaptureClick() {
        postRefreshEvent();
        if (isVideoViewerMissing()) {
            return;
        }
        videoViewModel.captureImage();
    }

    @Override
    public void onRecordClick() {
        postRefreshEvent();
        if (isVideoViewerMissing()) {
            return;
        }
        // When already recording, the flag is cleared first, and the result code then picks the
        // end or save-failed message.
        if (videoViewModel.isRecording()) {
            recording.set(false);
            if (videoViewModel.nextFrame() == ModelEnums.ResultCode.rs_success) {
                ToastUtils.showShort(R.string.IDS_RECORD_END);
            } else {
                ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
            }
        } else {
            // Starting a recording sets the flag only on rs_success; any other code leaves it
            // false and shows the exception message.
            ModelEnums.ResultCode result = videoViewModel.recordVideo();
            if (ModelEnums.ResultCode.rs_success == result) {
                recording.set(true);
                ToastUtils.showShort(R.string.IDS_RECORD_START);
            } else {
                recording.set(false);
                ToastUtils.showShort(R.string.IDS_RECORD_EXCEPTION);
            }
        }
    }

    @Override
    public void onSlowClick() {
        postRefreshEvent();
        if (isVideoViewerMissing()) {
            return;
        }
        videoViewModel.slowPlayback();
        speedNormal.set(videoViewModel.getPlayState() != "normal");
    }

    @Override
    public void onFastClick() {
        postRefreshEvent();
        if (isVideoViewerMissing()) {
            return;
        }
        videoViewModel.fastPlayback();
        speedNormal.set(videoViewModel.getPlayState() != "normal");
    }

    @Override
    public void onSoundClick() {
        postRefreshEvent();
        if (isVideoViewerMissing()) {
            return;
        }
        videoViewModel.toggleSound();
        soundOn.set(videoViewModel.isBusy());
    }

    public void requestPreviousRecord() {
        postRefreshEvent();
        if (isVideoViewerMissing()) {
            return;
        }
        // Handled by the activity's key-6 case, which selects the previous segment, and its
        // listener then seeks there.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder<Long>(6));
    }

    @Override
    public void onPlayClick() {
        postRefreshEvent();
        if (isVideoViewerMissing()) {
            return;
        }
        videoViewModel.togglePause();
        speedNormal.set(videoViewModel.getPlayState() != "normal");
    }

    public void requestPipelineReset() {
        postRefreshEvent();
        if (isVideoViewerMissing()) {
            return;
        }
        // Handled by the activity's key-5 case, which resets the pipeline.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder<Long>(5));
    }
}
