/*
 * Controls one playback session between fixed start and end times, with data-binding fields for
 * playing, recording, sound and the play mode text. play tears down any earlier session, then
 * starts a new PlaybackStreamManager and keeps its listener. stop undoes recording, sound and the
 * time subscription before stopping the stream, because those steps need the stream to still
 * exist. CurrentTimeTask reads endTime, timeFormat, playback, listener and timeListener from here
 * to keep the displayed time within range.
 */
package com.dallatia.smartcam.functions.playback;

import android.databinding.ObservableField;
import android.text.TextUtils;
import android.util.Log;

import com.dallatia.common.log.Logger;
import com.dallatia.common.util.DelayUtil;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.util.CommandExecutor;

import java.text.SimpleDateFormat;

import org.json.JSONException;

public final class PlaybackManager {

    /**
     * Only checked against endTime in the constructor.
     */
    private final long startTime;
    /**
     * Upper bound that CurrentTimeTask uses to cap the shown time and detect playback end.
     */
    final long endTime;
    public ObservableField<Boolean> playing = new ObservableField<>(Boolean.FALSE);
    public ObservableField<Boolean> recording = new ObservableField<>(Boolean.FALSE);
    /**
     * Starts true, so closeSound can run before openSound was ever called.
     */
    public ObservableField<Boolean> soundOpen = new ObservableField<>(Boolean.TRUE);
    public PlaybackStreamManager playback;
    /**
     * Holds the play mode string, "normal" after play and empty after stop, not a clock time.
     */
    public ObservableField<String> currentTimeText = new ObservableField<>("");
    PlaybackStreamManager.PlaybackStreamListener listener;

    /**
     * Pattern CurrentTimeTask uses to parse the stream's time string.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public io.reactivex.disposables.Disposable timeSubscription;

    public PlaybackTimeListener timeListener;

    /**
     * Throws IllegalArgumentException when endTime is before startTime; equal times are allowed.
     */
    public PlaybackManager(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        if (this.endTime < this.startTime) {
            throw new IllegalArgumentException("播放开始时间不能大于播放结束时间！ start: " + this.startTime + "  end: " + this.endTime);
        }
    }

    public boolean isPlaying() {
        return this.playing.get();
    }

    public String getCurrentTime() {
        return this.currentTimeText.get();
    }

    /**
     * playing mirrors whether the start succeeded, but the mode text is set to "normal" even on
     * failure.
     */
    public ResultCode play(PlaybackInfo playbackInfo, PlaybackStreamManager.PlaybackStreamListener playbackListener) {
        this.stop();
        this.listener = playbackListener;
        playback = new PlaybackStreamManager();
        ResultCode result = this.playback.startPlayback(playbackInfo, listener);
        this.playing.set(ResultCode.rs_success == result);
        this.currentTimeText.set("normal");
        return result;
    }

    /**
     * stopAll runs first, since stopRecording and closeSound return rs_fail once playback is null.
     */
    public void stop() {
        this.stopAll();
        this.stopPlayback();
        this.playback = null;
        this.listener = null;
        this.playing.set(Boolean.FALSE);
        this.currentTimeText.set("");
    }

    private void stopPlayback() {
        if (this.playback != null) {
            this.playback.stopPlayback();
        }
    }

    private void stopAll() {
        stopRecording();

        closeSound();

        stopCurrentTimeTask();

    }

    public void stopCurrentTimeTask() {
        Logger.debug("TAG", "Stop get current time!");
        DelayUtil.dispose(this.timeSubscription);
        timeSubscription = null;
        timeListener = null;
    }

    /**
     * Requires an existing stream that is playing; passes the timestamp to capturePicture and
     * returns rs_fail if that throws JSONException.
     */
    public ResultCode seekTo(String timestamp) {
        if (this.playback == null)
            return ResultCode.rs_fail;
        if (!this.isPlaying()) {
            return ResultCode.rs_fail;
        }

        try {
            return playback.capturePicture(timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ResultCode.rs_fail;

    }

    /**
     * The recording flag is cleared before the stop command runs, whatever that command returns.
     */
    public ResultCode stopRecording() {
        if (this.playback == null)
            return ResultCode.rs_fail;
        recording.set(Boolean.FALSE);
        return CommandExecutor.INSTANCE.stopCommand(this.playback);
    }

    public ResultCode openSound() {
        if (this.playback == null) {
            return ResultCode.rs_fail;
        }

        if (!this.isPlaying()) {
            return ResultCode.rs_fail;
        }

        ResultCode result = this.playback.openSound();
        soundOpen.set(ResultCode.rs_success == result);
        return result;
    }

    /**
     * The sound state is checked before the stream, so with sound already off it fails without
     * looking at playback.
     */
    public ResultCode closeSound() {
        if (!isSoundOpen()) {
            Log.e("PlaybackManager", "Sound no open!");
            return ResultCode.rs_fail;
        }
        if (this.playback == null) {
            return ResultCode.rs_fail;
        }

        this.soundOpen.set(Boolean.FALSE);
        return this.playback.closeSound();
    }

    public boolean isSoundOpen() {
        return this.soundOpen.get();
    }

    /**
     * Needs a non-null playback; returns nextTime when setPlayMode succeeds and null otherwise.
     */
    public String resolveTime(String nextTime) {
        ResultCode result = this.playback.setPlayMode(nextTime);
        if (ResultCode.rs_success == result) {
            return nextTime;
        }
        return null;
    }

    public String refreshCurrentTime() {
        if (this.playback == null) {
            return "";
        }

        if (!this.isPlaying()) {
            return "";
        }

        String currentTime = this.currentTimeText.get();
        String nextTime = "normal";

        // This compares references; after play the field holds the same interned "normal" literal,
        // so setPlayMode is skipped. Any other value triggers setPlayMode("normal"), and on
        // failure the null result leaves the text unchanged.
        if (nextTime != this.currentTimeText.get()) {
            currentTime = resolveTime(nextTime);
        }

        if (!TextUtils.isEmpty(currentTime)) {
            this.currentTimeText.set(currentTime);
        }

        return this.currentTimeText.get();
    }

    public interface PlaybackTimeListener {
        void onTimeChanged(String currentTime);
    }
}
