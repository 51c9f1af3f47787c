/*
 * Turns player callbacks into observable UI state that the data-bound playback layout reads.
 * createViewerUi returns the handler for those callbacks; each sets statusText, speedText or a
 * visibility in uiState, and some also call the base class, the render listener, the time listener
 * or the event bus. startPlayback tears down the previous video first, then shows the event
 * controls according to the device's page-control flag.
 */
package com.dallatia.smartcam.ui.remoteplayback.widget;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.base.video.playback.BaseVideoViewerModel;
import com.dallatia.smartcam.base.video.render.RenderListener;
import com.dallatia.smartcam.base.video.render.ViewerUi;
import com.dallatia.smartcam.functions.playback.PlaybackInfo;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.remoteplayback.ValueHolder;
import com.dallatia.smartcam.util.StreamUtil;

import org.greenrobot.eventbus.EventBus;

public final class RemotePlayPresenter extends BaseVideoViewerModel {

    /**
     * Text for the status message; showMessage always sets it together with messageVisibility.
     */
    public ObservableField<String> statusText = new ObservableField<>();
    /**
     * Short speed label from updatePlaySpeed; empty at normal speed.
     */
    public ObservableField<String> speedText = new ObservableField<>("");
    public final PlaybackUiState uiState = new PlaybackUiState();

    public RemotePlayPresenter(Context context, RenderListener listener) {
        super(context, listener);
    }

    @Override
    public final ViewerUi createViewerUi() {
        return new ViewerUi() {

            @Override
            public final void onPlaying() {
                // Reporting normal speed here also clears and hides the speed label.
                setControlsVisibility(View.GONE);
                updatePlaySpeed("normal", View.GONE);
            }

            @Override
            public final void onReady() {
                setControlsVisibility(View.VISIBLE);
                showMessage("", View.GONE);
            }

            @Override
            public final void onChannelOffline() {
                showMessage(context.getResources().getString(R.string.IDS_EVENT_DEVICE_OFFLINE), View.VISIBLE);
            }

            @Override
            public final void onNoPermission() {
                showMessage(context.getResources().getString(R.string.IDS_NO_PERMISSION), View.VISIBLE);
            }

            @Override
            public final void onPlayStarted() {
                showMessage("", View.GONE);

                setControlsVisibility(View.GONE);

                startTimeTracking();

                renderListener.onStartRender(playbackController.playback.getSessionId());
            }

            @Override
            public final void onClearMessage() {
                showMessage("", View.GONE);
            }

            @Override
            public final void onMessage(String error) {
                // An empty translation leaves the current message in place, yet the controls are
                // hidden either way.
                String msg = StreamUtil.getPlaybackMessage(error, context);
                if (!TextUtils.isEmpty(msg)) {
                    showMessage(msg, View.VISIBLE);
                }

                setControlsVisibility(View.GONE);
            }

            @Override
            public final void onPlayFinished() {
                showMessage(DallaTiaApplication.getInstance().getResources().getString(R.string.IDS_EVENT_FILE_PLAY_END), View.VISIBLE);
            }

            @Override
            public final void onCaptureResult(ModelEnums.ResultCode result, String filePath) {
                super.onCaptureResult(result, filePath);

                // Success passes the file path to stringCallback and returns, so only failures
                // show the toast.
                if (ModelEnums.ResultCode.rs_success == result) {
                    stringCallback.onText(filePath);
                    return;
                }

                ToastUtils.showShort(R.string.IDS_LIVE_CAPTURE_ERROR);
            }

            @Override
            public final void onRecordResult(ModelEnums.ResultCode resultCode) {
                // The capture control shows only after a successful record result, and hides again
                // on the next frame.
                if (ModelEnums.ResultCode.rs_success == resultCode) {
                    uiState.captureVisibility.set(View.VISIBLE);
                } else {
                    uiState.captureVisibility.set(View.GONE);
                }
            }

            @Override
            public final void onNextFrame() {
                uiState.captureVisibility.set(View.GONE);
            }

            @Override
            public final void onPlayStateChanged(String speed) {
                // An empty speed gives GONE, and since it matches no name the text is empty too;
                // for example "4 times faster" shows "x4".
                updatePlaySpeed(speed, TextUtils.isEmpty(speed) ? View.GONE : View.VISIBLE);
            }

            @Override
            public final void showLoading() {
                uiState.loadingVisibility.set(View.VISIBLE);
            }

            @Override
            public final void onLoadingEnd() {
                uiState.loadingVisibility.set(View.GONE);
            }

            @Override
            public final void onTimeChanged(String decoderTag) {
                // The decoder tag is forwarded only when a time listener is set.
                if (listener != null) {
                    listener.onTimeChanged(decoderTag);
                }
            }

            @Override
            public final void onStopped() {
                super.onStopped();

                setControlsVisibility(View.VISIBLE);
            }

            @Override
            public final void onChannelUnavailable() {
                super.onChannelUnavailable();

                showMessage(DallaTiaApplication.getInstance().getResources().getString(R.string.IDS_PLAYBACK_SEARCH_RECORD_MSG_OFFLINE),
                        View.VISIBLE);
            }

            @Override
            public final void onPlayInterrupted() {
                super.onPlayInterrupted();

                setControlsVisibility(View.GONE);

                showMessage(DallaTiaApplication.getInstance().getResources().getString(R.string.IDS_PLAYBACK_OTHER_IS_PLAYING),
                        View.VISIBLE);

                // Posts a ValueHolder on the default EventBus so its subscribers learn of the
                // interruption.
                EventBus.getDefault().post(new ValueHolder<>(16));
            }

        };
    }

    @Override
    public final void startPlayback(PlaybackInfo playbackInfo) {
        // onDestroyVideo runs before super starts playback. eventsVisibility is set afterwards from
        // channel.device.pageControl, which must be non-null to unbox.
        renderListener.onDestroyVideo();

        super.startPlayback(playbackInfo);

        uiState.eventsVisibility.set(channel.device.pageControl.booleanValue() ? View.VISIBLE : View.GONE);
    }

    public final void showMessage(String msg, int visibility) {
        statusText.set(msg);
        uiState.messageVisibility.set(visibility);
    }

    public final void setControlsVisibility(int state) {
        uiState.controlsVisibility.set(state);
    }

    /**
     * Maps a player speed name to a short label, e.g. "16 times slower" gives "1/16". "normal"
     * forces GONE whatever visibility was passed, unknown names give empty text but keep the given
     * visibility, and "pause" is shown through a localized string. The speed must be non-null.
     */
    private void updatePlaySpeed(String speed, int visibility) {
        String text = "";
        if (speed.equals("normal")) {
            text = "";
            visibility = View.GONE;
        } else if (speed.equals("pause")) {
            text = "pause";
        } else if (speed.equals("single frame")) {
            text = "SingleFrame";
        } else if (speed.equals("16 times slower")) {
            text = "1/16";
        } else if (speed.equals("8 times slower")) {
            text = "1/8";
        } else if (speed.equals("4 times slower")) {
            text = "1/4";
        } else if (speed.equals("2 times slower")) {
            text = "1/2";
        } else if (speed.equals("2 times faster")) {
            text = "x2";
        } else if (speed.equals("4 times faster")) {
            text = "x4";
        } else if (speed.equals("8 times faster")) {
            text = "x8";
        } else if (speed.equals("16 times faster")) {
            text = "x16";
        }

        if ("pause".equals(text)) {
            speedText.set(context.getResources().getString(R.string.IDS_PLAYBACK_PLAYMODE_PAUSE));
        } else {
            speedText.set(text);
        }

        uiState.speedVisibility.set(visibility);
    }

    /**
     * Visibility flags the layout binds to; every one starts GONE until a callback changes it.
     */
    public static final class PlaybackUiState {
        public final ObservableField<Integer> messageVisibility = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> controlsVisibility = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> speedVisibility = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> captureVisibility = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> loadingVisibility = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> eventsVisibility = new ObservableField<>(View.GONE);
        public final ObservableBoolean isPlaying = new ObservableBoolean(false);
    }
}
