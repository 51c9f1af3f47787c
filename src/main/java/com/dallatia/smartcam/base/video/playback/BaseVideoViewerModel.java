/*
 * Plays recorded video for one channel between a begin and an end time, showing progress and state
 * through a ViewerUi made by the subclass. startPlayback stops whatever was playing, stores the
 * PlaybackInfo, moves the online listener from the previous channel to the new one and calls
 * beginPlayback. beginPlayback checks access and availability, builds a fresh PlaybackManager and
 * routes its stream events to the render listener and ViewerUi. The online listener later restarts
 * or stops playback as the channel goes online or offline. Capture, record, speed, pause, sound
 * and seek all act on playbackController, and most report rs_fail or an empty state when nothing
 * is playing.
 */
package com.dallatia.smartcam.base.video.playback;

import android.content.Context;
import android.databinding.Observable;
import android.text.TextUtils;

import com.dallatia.common.log.Logger;
import com.dallatia.common.util.DelayUtil;
import com.dallatia.smartcam.base.StringCallback;
import com.dallatia.smartcam.base.video.VideoViewModel;
import com.dallatia.smartcam.base.video.render.RenderListener;
import com.dallatia.smartcam.base.video.render.ViewerUi;
import com.dallatia.smartcam.functions.playback.CurrentTimeTask;
import com.dallatia.smartcam.functions.playback.PlaybackInfo;
import com.dallatia.smartcam.functions.playback.PlaybackManager;
import com.dallatia.smartcam.functions.playback.PlaybackStreamManager;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.util.CommandExecutor;
import com.dallatia.smartcam.util.DateTimeUtils;
import com.dallatia.smartcam.util.FileUtil;

public abstract class BaseVideoViewerModel extends VideoViewModel {

    public ChannelViewModel channel;

    public PlaybackInfo playbackInfo;

    /**
     * Null until the first beginPlayback that passes its checks, and every getter below returns a
     * default (false, "normal" or -1) while it is null; stopPlayback keeps the reference.
     */
    protected PlaybackManager playbackController;

    ViewerUi viewerUi;

    public final Context context;

    public StringCallback stringCallback;

    public TimeCallback listener;

    public BaseVideoViewerModel(Context context, RenderListener listener) {
        super(listener);
        this.context = context;
        // createViewerUi runs during superclass construction, so a subclass override executes
        // before its own fields are initialized.
        viewerUi = createViewerUi();
    }

    protected abstract ViewerUi createViewerUi();

    /**
     * 停止播放
     */
    public final void stopPlayback() {
        // Rendering is stopped and the video surface destroyed before the controller stops, and
        // viewerUi.onStopped fires even when nothing was playing.
        renderListener.onStopRender();
        renderListener.onDestroyVideo();
        if (null != playbackController) {
            playbackController.stop();
        }

        viewerUi.onStopped();
    }

    /**
     * Registered on channel.online only, and it reads the current channel field, so it follows
     * whichever channel startPlayback last attached. Going online with no stored playbackInfo does
     * nothing; going offline stops playback and then reports the offline state.
     */
    Observable.OnPropertyChangedCallback channelListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable mObservable, int mId) {
            if (mObservable == channel.online) {
                if (channel.online.get()) {
                    if (null == playbackInfo) {
                        return;
                    }
                    beginPlayback();
                } else {
                    stopPlayback();
                    viewerUi.onChannelOffline();
                }
            }
        }
    };

    /**
     * 解绑 ChannelViewModel 状态
     */
    public final void unregisterChannelListener() {
        if (channel == null) {
            return;
        }

        // Must run before channel is reassigned, since afterwards the old channel can no longer be
        // reached to remove the listener.
        channel.online.removeOnPropertyChangedCallback(channelListener);
    }

    /**
     * 通用开始回放 接口
     */
    public void startPlayback(PlaybackInfo playbackInfo) {
        // Playback is stopped before the null check, so passing null ends the current session but
        // keeps the old playbackInfo and channel listener.
        stopPlayback();

        if (null == playbackInfo) {
            Logger.d("BaseVideoViewerModel", "PlaybackInfo is null!");
            return;
        }

        this.playbackInfo = playbackInfo;
        // unregister last registered listener
        unregisterChannelListener();
        // register new listener
        channel = this.playbackInfo.getRsChannel();
        if (channel != null) {
            channel.online.addOnPropertyChangedCallback(channelListener);
        }
        beginPlayback();
    }

    private void beginPlayback() {
        // Access is checked before availability: a null channel, a null device or a disconnected
        // device yields onNoPermission, and only after that does canPlayback decide
        // onChannelUnavailable.
        if (!hasChannelAccess(channel)) {
            viewerUi.onNoPermission();
            return;
        }

        if (!isChannelAvailable(channel)) {
            viewerUi.onChannelUnavailable();
            return;
        }

        viewerUi.showLoading();
        renderListener.onCreateVideo();

        // 开始播放
        long start = DateTimeUtils.parseTime(playbackInfo.getBeginTime());
        // Begin and end times are parsed from the info's text into longs and fix the range of the
        // new PlaybackManager; each call replaces the previous controller.
        long end = DateTimeUtils.parseTime(playbackInfo.getEndTime());

        playbackController = new PlaybackManager(start, end);
        playbackController.play(playbackInfo, new PlaybackStreamManager.PlaybackStreamListener() {
            @Override
            public void onOpenStreamSuccess() {
                // Rendering starts only once the stream opens, using the playback session id, and
                // sound is reopened when the info was saved with sound on, which carries sound
                // across restarts from the online listener.
                renderListener.onStartRender(playbackController.playback.getSessionId());
                viewerUi.onPlayStarted();
                viewerUi.onPlayStateChanged(getPlayState());

                if (playbackInfo.isOpenSound()) {
                    enableSound();
                }
            }

            @Override
            public void onNetworkFrame() {
                // The first network frame ends the loading indicator shown before play began.
                viewerUi.onLoadingEnd();
            }

            @Override
            public void onStatus(String msg) {
                viewerUi.onMessage(msg);
            }

            @Override
            public void onFilePlayEnd() {
                viewerUi.onPlayFinished();
            }

            // End of file and the maximum playback count surface as onPlayFinished and
            // onPlayInterrupted respectively.
            @Override
            public void onMaxPlaybackNumber() {
                viewerUi.onPlayInterrupted();
            }
        });
    }

    public final void seek(long time) {
        if (!isPlaying()) {
            return;
        }

        // When the reported state is "pause", refreshPlayState pushes the controller's refreshed
        // state to the UI before seeking.
        if ("pause".equals(getPlayState())) {
            refreshPlayState();
        }

        viewerUi.onSeeking();
        // The current-time task is stopped and not restarted here, so startTimeTracking must run
        // again for time updates after a seek; the millisecond target is formatted to text, and
        // nothing is sent when playing is false or playback is null.
        playbackController.stopCurrentTimeTask();
        if (playbackController.playing.get()) {
            String timeText = DateTimeUtils.formatMillis(time);
            if (playbackController.playback != null) {
                playbackController.playback.seekByTime(timeText);
            }
        }
    }

    /**
     * 开始获取当前时间
     */
    public final void startTimeTracking() {
        // Requires a controller; stopCurrentTimeTask is called before timeSubscription is
        // overwritten with the new schedule.
        if (null != playbackController) {
            playbackController.stopCurrentTimeTask();
        }

        if (null == playbackController) {
            return;
        }

        PlaybackManager.PlaybackTimeListener timeListener = new PlaybackManager.PlaybackTimeListener() {
            @Override
            public void onTimeChanged(String currentTime) {
                // Each tick stores the time in playbackInfo, so later state queries see it, and
                // forwards it to the UI.
                playbackInfo.setCurrentTime(currentTime);
                viewerUi.onTimeChanged(currentTime);
            }
        };
        playbackController.stopCurrentTimeTask();
        playbackController.timeListener = timeListener;
        // The listener is installed before the task is scheduled, so the first tick already has a
        // receiver.
        playbackController.timeSubscription = DelayUtil.schedule(new CurrentTimeTask(playbackController));
        Logger.d("TAG", "Start get current time!");
    }

    private static boolean isChannelAvailable(ChannelViewModel channel) {
        if (null == channel) {
            return false;
        }
        return channel.canPlayback();
    }

    private static boolean hasChannelAccess(ChannelViewModel channel) {
        if (null == channel) {
            return false;
        }

        if (null == channel.device) {
            return false;
        }

        return channel.device.connected.get();
    }


    // ********************************************** Actions *****************************************


    public final boolean isRecording() {
        if (null == playbackController) {
            return false;
        }
        return playbackController.recording.get();
    }

    public final boolean isPlaying() {
        if (null == playbackController) {
            return false;
        }
        return playbackController.isPlaying();
    }

    /**
     * 音频是否开启
     */
    public final boolean isBusy() {
        // Reports whether sound is open, or false with no controller; toggleSound uses it to
        // choose between closing and opening.
        if (null == playbackController) {
            return false;
        }
        return playbackController.isSoundOpen();
    }

    /**
     * Get current playing status
     *
     */
    public final String getPlayState() {
        // Gives "normal" when there is no controller, otherwise the controller's getCurrentTime
        // text; togglePause and seek compare this against "normal" and "pause".
        if (null == playbackController) {
            return "normal";
        } else {
            return playbackController.getCurrentTime();
        }
    }

    /**
     * Get current play time
     *
     * @return current playing time(millisecond)
     */
    public final long getCurrentTime() {
        // -1 marks a missing controller or playback; otherwise the playback's time text is parsed
        // to milliseconds.
        if (null == playbackController) {
            return -1;
        }
        if (null == playbackController.playback) {
            return -1;
        }
        return DateTimeUtils.parseTime(playbackController.playback.getCurrentTime());
    }

    /**
     * 截图
     */
    public final ModelEnums.ResultCode captureImage() {
        if (!isPlaying()) {
            viewerUi.onCaptureResult(ModelEnums.ResultCode.rs_fail, "");
            return ModelEnums.ResultCode.rs_fail;
        }

        // Builds IMAGE paths for the channel and passes the first one to seekTo; that same path is
        // sent to the UI along with the result.
        String[] pairs = FileUtil.buildMediaPaths(channel, "IMAGE");

        ModelEnums.ResultCode result = playbackController.seekTo(pairs[0]);
        viewerUi.onCaptureResult(result, pairs[0]);
        return result;
    }

    /**
     * 录像
     */
    public final ModelEnums.ResultCode recordVideo() {
        if (!isPlaying()) {
            viewerUi.onRecordResult(ModelEnums.ResultCode.rs_fail);
            return ModelEnums.ResultCode.rs_fail;
        }

        // A session already recording returns rs_success without calling viewerUi, so a repeated
        // request produces no record result in the UI.
        if (isRecording()) {
            Logger.d("BaseVideoViewerModel", "recording");
            return ModelEnums.ResultCode.rs_success;
        }

        String[] pairs = FileUtil.buildMediaPaths(channel, "VIDEO");

        ModelEnums.ResultCode result;
        if (playbackController.playback == null) {
            result = ModelEnums.ResultCode.rs_fail;
        } else if (!playbackController.isPlaying()) {
            result = ModelEnums.ResultCode.rs_fail;
        } else {
            // The recording flag follows the command result, so a failed start leaves it false and
            // the next call tries again.
            result = CommandExecutor.INSTANCE.executeCommand(playbackController.playback, pairs[0], pairs[1]);
            playbackController.recording.set(ModelEnums.ResultCode.rs_success == result);
        }
        viewerUi.onRecordResult(result);
        return result;
    }

    public final ModelEnums.ResultCode nextFrame() {
        if (!isPlaying()) {
            viewerUi.onNextFrame();
            return ModelEnums.ResultCode.rs_fail;
        }

        // viewerUi.onNextFrame is called on both paths; the result comes from
        // playbackController.stopRecording.
        ModelEnums.ResultCode result = playbackController.stopRecording();
        viewerUi.onNextFrame();
        return result;
    }

    public final void slowPlayback() {
        if (!isPlaying()) {
            viewerUi.onPlayStateChanged("");
            return;
        }

        String playState;
        if (playbackController.playback == null) {
            playState = "";
        } else if (!playbackController.isPlaying()) {
            playState = "";
        } else {
            String nextState;
            // Steps through 2, 4, 8 and 16 times slower, and any other state, including 16 times
            // slower or a faster speed, restarts at 2 times slower. For example "4 times slower"
            // asks resolveTime for "8 times slower"; an empty answer leaves the text unchanged and
            // that old text is sent to the UI.
            if ("2 times slower" == playbackController.currentTimeText.get()) {
                nextState = playbackController.resolveTime("4 times slower");
            } else if ("4 times slower" == playbackController.currentTimeText.get()) {
                nextState = playbackController.resolveTime("8 times slower");
            } else if ("8 times slower" == playbackController.currentTimeText.get()) {
                nextState = playbackController.resolveTime("16 times slower");
            } else {
                nextState = playbackController.resolveTime("2 times slower");
            }
            if (!TextUtils.isEmpty(nextState)) {
                playbackController.currentTimeText.set(nextState);
            }
            playState = playbackController.currentTimeText.get();
        }
        viewerUi.onPlayStateChanged(playState);
    }

    /**
     * 快速播放
     */
    public final void fastPlayback() {
        if (!isPlaying()) {
            viewerUi.onPlayStateChanged("");
            return;
        }

        String playState;
        if (playbackController.playback == null) {
            playState = "";
        } else if (!playbackController.isPlaying()) {
            playState = "";
        } else {
            String nextState;
            // Same cycle as slowPlayback for faster speeds: 2 to 4 to 8 to 16, then back to 2
            // times faster from any other state.
            if ("2 times faster" == playbackController.currentTimeText.get()) {
                nextState = playbackController.resolveTime("4 times faster");
            } else if ("4 times faster" == playbackController.currentTimeText.get()) {
                nextState = playbackController.resolveTime("8 times faster");
            } else if ("8 times faster" == playbackController.currentTimeText.get()) {
                nextState = playbackController.resolveTime("16 times faster");
            } else {
                nextState = playbackController.resolveTime("2 times faster");
            }
            if (!TextUtils.isEmpty(nextState)) {
                playbackController.currentTimeText.set(nextState);
            }
            playState = playbackController.currentTimeText.get();
        }
        viewerUi.onPlayStateChanged(playState);
    }

    public final void toggleSound() {
        if (isBusy()) {
            disableSound();
        } else {
            enableSound();
        }
    }

    private void enableSound() {
        // disableSound runs first, so while playing the UI sees onSoundClosed before
        // onSoundOpened; when nothing plays, both UI calls still fire without touching the
        // controller.
        disableSound();

        if (!isPlaying()) {
            viewerUi.onSoundOpened();
            return;
        }

        ModelEnums.ResultCode result = playbackController.openSound();
        // The saved flag follows success, so onOpenStreamSuccess reopens sound only when this open
        // worked.
        playbackInfo.setOpenSound(ModelEnums.ResultCode.rs_success == result);

        viewerUi.onSoundOpened();
    }

    private void disableSound() {
        if (!isPlaying()) {
            viewerUi.onSoundClosed();
            return;
        }

        ModelEnums.ResultCode result = playbackController.closeSound();
        // A failed close leaves openSound true, so the info still records sound as on.
        playbackInfo.setOpenSound(ModelEnums.ResultCode.rs_success != result);

        viewerUi.onSoundClosed();
    }

    /**
     * 设置 PAUSE or XXX x Speed
     */
    public final void togglePause() {
        String playState = getPlayState();
        // Only the "normal" state leads to pausing; any other state text goes to refreshPlayState
        // instead.
        if ("normal".equals(playState)) { //设置PAUSE
            if (!isPlaying()) {
                viewerUi.onPlayStateChanged("");
                return;
            }

            String state;
            if (playbackController.playback == null) {
                state = "";
            } else if (!playbackController.isPlaying()) {
                state = "";
            } else {
                String pauseState = playbackController.currentTimeText.get();
                // resolveTime("pause") is asked only when the text is not already pause; an empty
                // answer keeps the current text, which is then sent to the UI.
                if ("pause" != playbackController.currentTimeText.get()) {
                    pauseState = playbackController.resolveTime("pause");
                }
                if (!TextUtils.isEmpty(pauseState)) {
                    playbackController.currentTimeText.set(pauseState);
                }
                state = playbackController.currentTimeText.get();
            }
            viewerUi.onPlayStateChanged(state);
        } else { // XXX x Speed
            refreshPlayState();
        }

    }

    private void refreshPlayState() {
        if (!isPlaying()) {
            viewerUi.onPlayStateChanged("");
            return;
        }
        // Sends the controller's refreshed time text as the play state, or an empty state when
        // nothing is playing.
        String text = playbackController.refreshCurrentTime();
        viewerUi.onPlayStateChanged(text);
    }

    /**
     * Type of the public listener field; receives the time as text.
     */
    public interface TimeCallback {
        void onTimeChanged(String time);
    }
}
