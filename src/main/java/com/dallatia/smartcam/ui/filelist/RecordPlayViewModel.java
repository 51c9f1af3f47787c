/*
 * Drives playback of one local recording file for a player screen. It starts the file through
 * PlaybackController, exposes progress, time, audio and hint state as observables, and maps pause,
 * fast-forward, rewind and single-frame actions to speed commands. Two java.util.Timer pairs run
 * off the main thread: one polls the native current time every 200 ms and one hides the hint after
 * 5 s. Both report back through uiHandler, which alone writes the observables they affect. While
 * the seek bar is dragged, a ThumbnailController streams preview frames into frameBitmap, and the
 * shared static seeking flag decides whether showFrame shows them or the placeholder.
 */
package com.dallatia.smartcam.ui.filelist;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dallatia.common.image.BitmapLoader;
import com.dallatia.sdkwrapper.callback.ByteArrayListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.functions.LocalPlayback;
import com.dallatia.smartcam.functions.ThumbnailController;
import com.dallatia.smartcam.model.alarm.RecordFile;
import com.dallatia.smartcam.util.DateTimeUtils;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.util.OverlayState;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class RecordPlayViewModel extends BaseViewModel implements ByteArrayListener {

    /**
     * Static, so it is shared by every instance and by the static showFrame; beginSeek sets it and
     * onSeekStop clears it.
     */
    private static boolean seeking;
    /**
     * Shared formatter for all timestamps; the constructor sets it to GMT, so times are formatted
     * without a local offset.
     */
    private static final SimpleDateFormat timeFormat;

    /**
     * File start and end times in milliseconds from getFileTimeRange; progress values are offsets
     * from startTime.
     */
    private long startTime;
    private long endTime;

    private ThumbnailController playbackManager; /* 本地缩略图（视频跳转预览）*/

    private Timer progressTimer;
    private TimerTask progressTask;

    static int placeholderResId = 0;
    private static Bitmap placeholderBitmap;
    int rotation;
    public String filePath;

    /**
     * Current speed step, from -4 (16 times slower) to 4 (16 times faster), with 0 as normal; see
     * applySpeed.
     */
    private int speedLevel;

    public ObservableBoolean controlsVisible = new ObservableBoolean();
    public ObservableField<String> titleText = new ObservableField<>();
    public PlaybackController playback;
    public OverlayState overlay;

    private Timer hideTimer;
    private TimerTask hideTask;

    /**
     * Set false by startPlayback, by the resume branch of togglePause and by onSeekStop. It is set
     * true after pausing, changing speed or stepping a frame, so it is false only during
     * normal-speed playback.
     */
    public final ObservableBoolean playing = new ObservableBoolean(false);
    // 是否开启了声音
    public final ObservableBoolean audioEnabled = new ObservableBoolean(true);
    public final ObservableInt progress = new ObservableInt();
    public final ObservableInt duration = new ObservableInt();
    // 时间
    public final ObservableField<String> timeText = new ObservableField<>();
    // 是否显示提示
    public final ObservableBoolean hintVisible = new ObservableBoolean(true);
    public ObservableField<Bitmap> frameBitmap = new ObservableField<>();

    static {
        timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }

    public RecordPlayViewModel() {
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        playbackManager = new ThumbnailController();
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    long time = (long) msg.obj;

                    String sTime = DateTimeUtils.formatWith(time, timeFormat);
                    timeText.set(sTime);
                    // Example: startTime 1,000,000 and time 1,012,000 give progress 12,000.
                    progress.set((int) (time - startTime));

                    break;
                case 2:
                    // Playback has stopped, so the bar is pushed to its end.
                    progress.set(duration.get());
                    break;
                case 3:
                    hintVisible.set(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Restarts the file from the beginning: it resets progress, speed and flags, reloads the time
     * range so duration matches, and starts progress polling. The hint timer is started only while
     * the controls are hidden.
     */
    public final void startPlayback() {
        playback.play(filePath);
        if (audioEnabled.get()) {
            playback.openSound();
        }
        else {
            // pause is the same call toggleAudio uses to turn sound off, so a muted session starts
            // muted.
            playback.pause();
        }

        progress.set(0);
        playing.set(false);
        loadTimeRange();

        speedLevel = 0;

        startProgressTimer();

        if (!controlsVisible.get()) {
            startHideTimer();
        }
    }

    private void loadTimeRange() {
        long[] times = playback.getFileTimeRange(filePath);
        startTime = times[0];
        endTime = times[1];

        String text = DateTimeUtils.formatWith(startTime, timeFormat);
        timeText.set(text);

        // Duration is 500 ms shorter than the file span; for example, 1,000,000 to 1,060,000 gives
        // 59,500.
        duration.set((int) ((endTime - startTime) - 500));
    }

    // 暂停和开始
    public final void togglePause() {

        // When the player has stopped, a pause tap starts the file again instead of toggling.
        if (!playback.playing.get()) {
            startPlayback();
            return;
        }

        if (!playing.get()) {
            playback.setSpeed("pause");
            stopProgressTimer();
        }
        else {
            playback.setSpeed("normal");
            startProgressTimer();
        }
        playing.set(!playing.get());
    }

    private void startProgressTimer() {
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are cancelled and
        // dropped first. The null checks below then always create fresh ones.
        stopProgressTimer();

        if (progressTimer == null) {
            progressTimer = new Timer();
        }

        if (progressTask == null) {

            progressTask = new TimerTask() {
                @Override
                public final void run() {
                    updateProgress();
                }
            };
        }

        // First poll after 100 ms, then every 200 ms on the timer's thread.
        progressTimer.schedule(progressTask, 100, 200);
    }

    final void stopProgressTimer() {

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    public final void fastForward() {

        if (!playback.playing.get()) {
            return;
        }

        // Coming from normal-speed playback, the step count starts over at 0.
        if (!playing.get()) {
            speedLevel = 0;
        }

        //非快进或快退
        if (speedLevel <= 0 || speedLevel >= 4) {
            speedLevel = 1;
        }
        else {
            speedLevel++;
        }
        playing.set(true);
        startProgressTimer();
        applySpeed(speedLevel);
    }

    public final void rewind() {

        if (!playback.playing.get()) {
            return;
        }

        if (!playing.get()) {
            speedLevel = 0;
        }

        //非快进或快退
        if (speedLevel >= 0 || speedLevel <= -4) {
            speedLevel = -1;
        }
        else {
            speedLevel--;
        }
        playing.set(true);
        startProgressTimer();
        applySpeed(speedLevel);
    }

    /**
     * 下一帧
     */
    public final void stepFrame() {

        if (!playback.playing.get()) {
            return;
        }

        playing.set(true);
        // Sets playing true like the other non-normal modes, so the next togglePause returns to
        // normal speed.
        playback.setSpeed("single frame");
    }

    private void applySpeed(int speed) {

        // Levels outside -4..4 send no command.
        switch (speed) {
            case -4:
                playback.setSpeed("16 times slower");
                return;
            case -3:
                playback.setSpeed("8 times slower");
                return;
            case -2:
                playback.setSpeed("4 times slower");
                return;
            case -1:
                playback.setSpeed("2 times slower");
                return;
            case 0:
                playback.setSpeed("normal");
                return;
            case 1:
                playback.setSpeed("2 times faster");
                return;
            case 2:
                playback.setSpeed("4 times faster");
                return;
            case 3:
                playback.setSpeed("8 times faster");
                return;
            case 4:
                playback.setSpeed("16 times faster");
                break;
            default:
                break;
        }
    }

    public final void updateOverlay() {

        RecordFile recordFile = new RecordFile(filePath);

        // Device and channel fields are joined with the %^% separator, ending with one, and
        // resolved by FileUtil.getMediaPath as an IMAGE path; the capture is written there.
        String path = recordFile.channelId.get() + "%^%" + recordFile.deviceName.get() + "%^%" + recordFile.channelNo.get() + "%^%" + recordFile.channelName.get() + "%^%";
        path = FileUtil.getMediaPath(path, "IMAGE");

        String pictureName = playback.capturePicture(path);

        // A null name means no picture was captured, so the overlay is not shown.
        if (pictureName == null) {
            return;
        }

        RecordPlayVideoView videoView = playback.videoView;
        int width = videoView.getWidth();
        int height = videoView.getHeight();

        int[] location = new int[2];
        videoView.getLocationInWindow(location);

        // The overlay gets the capture plus the video view's size, its window position and the
        // current rotation.
        overlay.picturePath = pictureName;
        overlay.viewWidth = width;
        overlay.viewHeight = height;
        overlay.rotation = rotation;
        overlay.location = location;

        overlay.show();
    }

    /**
     * Flips sound: pause mutes, openSound restores, and then the flag follows.
     */
    public final void toggleAudio() {
        if (audioEnabled.get()) {
            playback.pause();
        }
        else {
            playback.openSound();
        }

        audioEnabled.set(!audioEnabled.get());
    }

    public final void startHideTimer() {
        stopHideTimer();

        if (hideTimer == null) {
            hideTimer = new Timer();
        }

        if (hideTask == null) {
            hideTask = new TimerTask() {
                @Override
                public final void run() {
                    Message msg = new Message();
                    msg.what = 3;
                    uiHandler.sendMessage(msg);
                }
            };
        }

        // One-shot: it fires once after 5 s and sends message 3, so the hint is hidden on the
        // handler's thread.
        hideTimer.schedule(hideTask, 5000);
    }

    public final void stopHideTimer() {

        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    // 进度条：滑动预览
    public final void previewSeek(int progress, boolean fromUser) {

        // Only user drags move the shown time and request a preview thumbnail; progress changes
        // made by the poller are ignored.
        if (fromUser) {
            final long time = startTime + progress;
            final String sTime = DateTimeUtils.formatWith(time, timeFormat);
            timeText.set(sTime);
            playbackManager.inputLocalPlaybackTime(time);
        }
    }

    // 进度条：开始跳转
    public final void beginSeek() {

        // Progress polling stops so the poller does not move the bar under the user's finger. The
        // hint timer is stopped only when the controls are hidden, matching where startPlayback
        // started it.
        seeking = true;

        stopProgressTimer();
        if (!controlsVisible.get()) {
            stopHideTimer();
        }

        /* 本地缩略图（视频跳转预览）*/
        playbackManager.startLocalThumbnails(filePath, this);
    }

    // 进度条：结束跳转
    public final void onSeekStop(SeekBar seekBar) {

        // Seek bar progress is an offset, so the absolute target is startTime plus that offset. It
        // is passed to setPlayMode as a formatted GMT stamp.
        long time = startTime + seekBar.getProgress();
        String stamp = DateTimeUtils.formatWith(time, timeFormat);

        // If playback had ended, the file is restarted first and then moved to the target.
        // Otherwise it jumps directly, polling and the hint timer restart, and the normal-speed
        // state is restored.
        if (!playback.playing.get()) {
            startPlayback();
            playback.setPlayMode(stamp);
        }
        else {

            playback.setPlayMode(stamp);

            startProgressTimer();
            startHideTimer();

            playing.set(false);
        }

        playback.speedText.set("");

        seeking = false;
        playbackManager.stopLocalThumbnails();

        // Loaded lazily once and cached statically for all instances.
        if (placeholderBitmap == null) {
            placeholderBitmap = BitmapLoader.load(placeholderResId);
        }
        frameBitmap.set(placeholderBitmap);
    }

    public static void showFrame(ImageView imageView, Bitmap bitmap) {

        // Preview frames appear only while a seek is in progress; otherwise, or for a null bitmap,
        // the placeholder is shown.
        if (bitmap != null && seeking) {
            imageView.setImageBitmap(bitmap);
            return;
        }

        if (placeholderBitmap == null) {
            placeholderBitmap = BitmapLoader.load(placeholderResId);
        }
        imageView.setImageBitmap(placeholderBitmap);
    }

    @Override
    public final void onBytes(byte[] bitmaps) {

        // The decode and the set run as a post to uiHandler, so frameBitmap changes on the
        // handler's thread.
        uiHandler.post(new Runnable() {
            @Override
            public final void run() {
                frameBitmap.set(com.blankj.utilcode.util.ConvertUtils.bytes2Bitmap(bitmaps));
            }
        });
    }

    @Override
    public final void onResume(@NonNull LifecycleOwner owner) {
        // Each resume releases the overlay.
        overlay.release();
    }

    /**
     * Runs on the timer thread every 200 ms.
     */
    private void updateProgress() {

        // When playback has stopped, polling cancels itself and message 2 fills the bar.
        if (!playback.playing.get()) {
            stopProgressTimer();
            Message msg = new Message();
            msg.what = 2;
            uiHandler.sendMessage(msg);
            return;
        }

        long loopPlayTime = 0L;
        if (playback.player != null) {
            LocalPlayback lp = playback.player;
            // Only a positive handle is queried; otherwise the time stays 0.
            if (lp != null && lp.playbackHandle > 0) {
                loopPlayTime = JniHandler.rs_get_current_time_millisecond(lp.playbackHandle);
            }
        }

        // A zero reading sends no update, so the bar keeps its last value.
        if (loopPlayTime != 0L) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = loopPlayTime;
            uiHandler.sendMessage(msg);
        }
    }
}
