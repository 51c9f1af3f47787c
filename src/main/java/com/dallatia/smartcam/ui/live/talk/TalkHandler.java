/*
 * Drives push-to-talk from a touch listener: a press starts a talk session through ChannelTalk and
 * a release stops it. The music stream is muted for the session and restored afterwards. The
 * talking flag pairs press and release, so a repeated down or up does nothing. Both paths need
 * videoViewModel and its functions to be set from outside. As the ProgressListener passed to
 * startTalk, it turns status JSON into a toast or an EventBus post.
 */
package com.dallatia.smartcam.ui.live.talk;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.sdkwrapper.callback.ProgressListener;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.functions.ChannelTalk;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.live.ValueHolder;
import com.dallatia.smartcam.ui.live.video.LiveVideoViewModel;
import com.dallatia.smartcam.c.audio.AudioHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class TalkHandler implements ProgressListener {

    /**
     * talkOpen starts true and is read only by postTalkState, which uses it to choose the event
     * value to post.
     */
    public final ObservableBoolean talkOpen = new ObservableBoolean(true);
    public final ObservableField<String> statusText = new ObservableField<>("");
    public final ObservableField<Integer> buttonBackground = new ObservableField<>(R.drawable.shape_oval_orange_bg);

    /**
     * Set before startTalk runs and kept true even if startTalk reports failure, so a release is
     * still needed to reset it and restore the volume.
     */
    boolean talking = false;
    ChannelTalk talkManager;
    public LiveVideoViewModel videoViewModel;

    public TalkHandler() {
        talkManager = new ChannelTalk();
    }

    /**
     * Returns true for every event, so the view keeps receiving the gesture through ACTION_UP.
     * Actions other than down and up, such as moves, are consumed without effect.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                touchDown();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                touchUp();
            }

            return true;
        }
    };

    private void touchDown() {
        // The background change and the ValueHolder carrying 3 happen on every press, before the
        // checks, so they occur even when no session starts.
        buttonBackground.set(R.drawable.shape_oval_orange_bg);
        EventBus.getDefault().post(new ValueHolder<>(3));
        // Open talk
        if (videoViewModel != null && null != videoViewModel.functions) {
            if (talking) {
                return;
            }
            talking = true;
            // Mute the music stream while talking, remembering the previous volume
            AudioHelper audioController = AudioHelper.getInstance();
            // The current music volume is saved in the shared AudioHelper before being set to 0,
            // and touchUp writes it back. Because a second press is stopped by the talking check,
            // the saved value is never overwritten with the muted 0.
            audioController.savedVolume = audioController.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioController.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
            videoViewModel.functions.closeSound();
            if (talkManager.startTalk(videoViewModel.channel, this) != ModelEnums.ResultCode.rs_success) {
                ToastUtils.showShort("open talk failed");
            }
        }
    }

    private void touchUp() {
        buttonBackground.set(R.drawable.shape_circle_btn_normal_bg);
        EventBus.getDefault().post(new ValueHolder<>(3));
        // Close talk
        if (videoViewModel != null && null != videoViewModel.functions) {
            if (!talking) {
                return;
            }
            talking = false;
            AudioHelper audioController = AudioHelper.getInstance();
            // Reverses the press steps, restoring the saved volume and reopening the video's
            // sound, before the talk itself is stopped.
            audioController.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioController.savedVolume,
                    AudioManager.FLAG_PLAY_SOUND);
            videoViewModel.functions.openSound();
            if (talkManager.stopTalk() != ModelEnums.ResultCode.rs_success) {
                ToastUtils.showShort("close talk failed");
            }
        }
    }

    /**
     * The status "talk close" triggers postTalkState, and any other status, including the empty
     * string from a missing key, goes to ToastUtils.showShort. Unparsable input is printed and ignored.
     */
    @Override
    public void onProgress(String result) {
        String status = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            status = jsonObject.optString("status");
            // 关闭对讲功能
            if ("talk close".equals(status)) {
                postTalkState();
            } else {
                ToastUtils.showShort(status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a ValueHolder carrying 4 while talkOpen is true, and one carrying 2 otherwise.
     */
    private void postTalkState() {
        if (talkOpen.get()) {
            EventBus.getDefault().post(new ValueHolder<>(4));
        } else {
            EventBus.getDefault().post(new ValueHolder<>(2));
            if (videoViewModel != null && null != videoViewModel.functions) {
                return;
            }
        }
    }
}
