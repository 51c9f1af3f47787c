/*
 * Plays one local recording and exposes its state as observable fields for data binding. play
 * stops any current playback, starts a new LocalPlayback with this object as its message listener,
 * and attaches an OpenGL surface to the video view. stop hides the surface, stops the player, then
 * removes and releases the surface. Every public action does nothing, or returns null or zeros,
 * while no player exists. An end-of-file message from the player is posted to the handler, which
 * clears the speed label and stops playback on the handler's thread.
 */
package com.dallatia.smartcam.ui.filelist;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.StringUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.MessageListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.functions.CaptureHelper;
import com.dallatia.smartcam.functions.LocalPlayback;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.widget.opengl.GlSurfaceFactory;
import com.dallatia.smartcam.widget.opengl.OpenGLSurfaceView;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaybackController implements MessageListener {

    /**
     * playing is true from play until stop or the end of the file; speedVisible and speedText
     * drive the speed label.
     */
    public final ObservableBoolean playing = new ObservableBoolean(false);
    public final ObservableBoolean speedVisible = new ObservableBoolean(false);
    public final ObservableField<String> speedText = new ObservableField<>("");

    RecordPlayVideoView videoView;
    private Context context;
    LocalPlayback player;

    /**
     * Bound to the looper of the thread that builds the controller, so the end-of-file cleanup in
     * onText runs on that thread, and construction needs a looper thread such as the main thread.
     */
    private Handler handler = new Handler();

    public PlaybackController(Context context, RecordPlayVideoView videoView) {
        this.context = context;
        this.videoView = videoView;
    }

    /**
     * Reuses the video view's surface or creates one and inserts it at child index 0, behind the
     * other children; a positive handle shows the surface and a zero or negative one hides it, and
     * the handle is then passed on.
     */
    private void updateSurface(long handle) {
        OpenGLSurfaceView gLSurfaceView = videoView.getOpenGLSurfaceView();
        if (gLSurfaceView == null) {
            gLSurfaceView = GlSurfaceFactory.create(context);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoView.addView(gLSurfaceView, 0, layoutParams);
            videoView.setOpenGLSurfaceView(gLSurfaceView);
        }
        if (handle > 0) {
            gLSurfaceView.setVisibility(View.VISIBLE);
        } else {
            gLSurfaceView.setVisibility(View.GONE);
        }
        gLSurfaceView.setPlayHandle(handle);
    }

    public final void play(String filePath) {
        // Stopping first releases any earlier player and surface, so only one playback exists at a
        // time.
        stop();
        playing.set(true);
        speedVisible.set(false);
        player = new LocalPlayback();
        player.startPlayback(filePath, this);
        // The handle is read after startPlayback returns; if it is not positive, the surface is
        // still created but stays hidden.
        updateSurface(player.playbackHandle);
    }

    public final void stop() {
        if (player == null) {
            return;
        }
        playing.set(false);
        // The surface drops the handle before the player stops it, and this call also makes sure a
        // surface exists for releaseSurface.
        updateSurface(0);
        player.stopPlayback();
        // With player cleared, a second stop returns early.
        player = null;
        releaseSurface();
    }

    private void releaseSurface() {
        videoView.removeView(videoView.getOpenGLSurfaceView());
        GlSurfaceFactory.release(videoView.getOpenGLSurfaceView());
        videoView.setOpenGLSurfaceView(null);
    }

    /**
     * Returns picPath only when the handle is positive and the capture reports rs_success; a JSON
     * error or any other result gives null.
     */
    public final String capturePicture(String picPath) {
        if (player == null) return null;
        ResultCode resultCode = ResultCode.rs_fail;
        try {
            resultCode = player.playbackHandle > 0 ? CaptureHelper.capturePicture(player.playbackHandle, picPath) : ResultCode.rs_fail;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode == ResultCode.rs_success ? picPath : null;
    }


    /**
     * Asks the native layer to open sound on the current handle when it is positive, and logs the
     * handle with the return code.
     */
    public final void openSound() {
        if (player == null) return;
        ResultCode resultCode = ResultCode.rs_fail;
        if (player.playbackHandle > 0) {
            int ret = JniHandler.rs_open_sound(player.playbackHandle);
            Logger.log("RSLocalPlayback", "openSound: %s ret: %s", player.playbackHandle, ret);
            resultCode = ResultCode.fromValue(ret);
        }
    }

    public final void pause() {
        if (player == null) return;
        player.closeSound();
    }


    /**
     * Returns begin and end times in milliseconds from the native JSON for filePath. With no
     * player, or with a handle that is not positive, no JSON is fetched and both stay 0; if begin
     * parses but the end key is missing, the result is begin and 0.
     */
    public final long[] getFileTimeRange(String filePath) {
        if (player == null) return new long[]{0, 0};
        long[] arr = new long[2];
        String resultJson = player.playbackHandle > 0 ? JniHandler.rs_get_file_time(filePath) : "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resultJson);
            arr[0] = jsonObject.getLong("begin time millisecond");
            arr[1] = jsonObject.getLong("end time millisecond");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arr;
    }


    /**
     * The label is updated before the mode name reaches the player; a name that updateSpeedText
     * does not list hides the label.
     */
    public final void setSpeed(String mode) {
        if (player == null) return;
        updateSpeedText(mode);
        player.setPlayMode(mode);
    }


    public final void setPlayMode(String playMode) {
        if (player == null) return;
        player.seekByTime(playMode);
    }

    /**
     * Maps a mode name to a short label: "4 times slower" gives "1/4" and "8 times faster" gives
     * "x8". "normal" and any unlisted name give an empty label, which sets speedVisible to false.
     */
    private void updateSpeedText(String modeName) {
        String visibleText = "";
        switch (modeName) {
            case "normal":
                visibleText = "";
                break;
            case "pause":
                visibleText = StringUtils.getString(R.string.IDS_PLAYBACK_PLAYMODE_PAUSE);
                break;
            case "single frame":
                visibleText = StringUtils.getString(R.string.IDS_PLAYBACK_PLAYMODE_SIGNLEFRAME);
                break;
            case "16 times slower":
                visibleText = "1/16";
                break;
            case "8 times slower":
                visibleText = "1/8";
                break;
            case "4 times slower":
                visibleText = "1/4";
                break;
            case "2 times slower":
                visibleText = "1/2";
                break;
            case "2 times faster":
                visibleText = "x2";
                break;
            case "4 times faster":
                visibleText = "x4";
                break;
            case "8 times faster":
                visibleText = "x8";
                break;
            case "16 times faster":
                visibleText = "x16";
                break;
        }
        speedVisible.set(!TextUtils.isEmpty(visibleText));
        speedText.set(visibleText);
    }


    /**
     * Acts only on messages containing "file play end", and only while a player exists.
     */
    @Override
    public void onText(final String message) {
        if (player == null) return;
        if (message.contains("file play end")) {
            // Posted so that the observable fields and the view removal in stop run on the
            // handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    speedVisible.set(false);
                    speedText.set("");
                    playing.set(false);
                    // set only notifies when the value changes, so notifyChange makes observers
                    // refresh even if playing was already false.
                    playing.notifyChange();
                    // stop checks player again, so if playback was already stopped before this
                    // runs, it does nothing.
                    stop();
                }
            });
        }
    }


}
