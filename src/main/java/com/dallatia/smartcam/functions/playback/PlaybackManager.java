package com.dallatia.smartcam.functions.playback;

import android.databinding.j;
import android.text.TextUtils;
import android.util.Log;

import com.dallatia.common.log.Logger;
import com.dallatia.common.util.DelayUtil;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.util.CommandExecutor;

import java.text.SimpleDateFormat;

import org.json.JSONException;

/**
 * Owns at most one PlaybackStreamManager and exposes the playing, recording, sound and current
 * time state as j fields.
 */
public final class PlaybackManager {

    private final long startTime;
    final long endTime;
    public j<Boolean> playing = new j<>(Boolean.FALSE);
    public j<Boolean> recording = new j<>(Boolean.FALSE);
    public j<Boolean> soundOpen = new j<>(Boolean.TRUE);
    public PlaybackStreamManager playback;
    public j<String> currentTimeText = new j<>("");
    PlaybackStreamManager.PlaybackStreamListener listener;

    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public io.a.b.b_2 timeSubscription;

    public PlaybackTimeListener timeListener;

    /**
     * Throws IllegalArgumentException when endTime is before startTime; equal values are allowed.
     * CurrentTimeTask clamps reported times to endTime.
     */
    public PlaybackManager(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        if (this.endTime < this.startTime) {
            throw new IllegalArgumentException("播放开始时间不能大于播放结束时间！ start: " + this.startTime + "  end: " + this.endTime);
        }
    }

    public boolean isPlaying() {
        return this.playing.a;
    }

    public String getCurrentTime() {
        return this.currentTimeText.a;
    }

    /**
     * Always tears down the previous stream first. playing is true only on rs_success, and the
     * time text starts as "normal".
     */
    public ResultCode play(PlaybackInfo playbackInfo, PlaybackStreamManager.PlaybackStreamListener playbackListener) {
        this.stop();
        this.listener = playbackListener;
        playback = new PlaybackStreamManager();
        ResultCode result = this.playback.startPlayback(playbackInfo, listener);
        this.playing.a(ResultCode.rs_success == result);
        this.currentTimeText.a("normal");
        return result;
    }

    /**
     * Recording, sound and the time task are stopped while playback still exists. After it is
     * nulled, stopRecording and closeSound return rs_fail.
     */
    public void stop() {
        this.stopAll();
        this.stopPlayback();
        this.playback = null;
        this.listener = null;
        this.playing.a(Boolean.FALSE);
        this.currentTimeText.a("");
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

    /**
     * Also drops timeListener, so it must be set again for the next task.
     */
    public void stopCurrentTimeTask() {
        Logger.debug("TAG", "Stop get current time!");
        DelayUtil.dispose(this.timeSubscription);
        timeSubscription = null;
        timeListener = null;
    }

    /**
     * Needs a playing stream. It calls capturePicture with the timestamp and returns rs_fail on a
     * JSON error.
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
     * The recording flag is cleared even if the stop command fails.
     */
    public ResultCode stopRecording() {
        if (this.playback == null)
            return ResultCode.rs_fail;
        recording.a(Boolean.FALSE);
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
        // soundOpen reflects whether the open succeeded.
        soundOpen.a(ResultCode.rs_success == result);
        return result;
    }

    public ResultCode closeSound() {
        // soundOpen starts as TRUE, so the first close goes through without an earlier openSound.
        if (!isSoundOpen()) {
            Log.e("PlaybackManager", "Sound no open!");
            return ResultCode.rs_fail;
        }
        if (this.playback == null) {
            return ResultCode.rs_fail;
        }

        // The flag is cleared before the call, whatever its result.
        this.soundOpen.a(Boolean.FALSE);
        return this.playback.closeSound();
    }

    public boolean isSoundOpen() {
        return this.soundOpen.a;
    }

    /**
     * Returns nextTime on success and null otherwise. playback must be non-null.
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

        String currentTime = this.currentTimeText.a;
        String nextTime = "normal";

        if (nextTime != this.currentTimeText.a) {
            currentTime = resolveTime(nextTime);
        }

        // A null or empty result from resolveTime leaves the stored text unchanged.
        if (!TextUtils.isEmpty(currentTime)) {
            this.currentTimeText.a(currentTime);
        }

        return this.currentTimeText.a;
    }

    public interface PlaybackTimeListener {
        void onTimeChanged(String currentTime);
    }
}
