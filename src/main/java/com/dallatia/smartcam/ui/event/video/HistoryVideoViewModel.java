/*
 * Holds the observable texts and visibility flags that a playback viewer layout binds to, and
 * builds the ViewerUi callbacks that the playback base class drives. Each callback turns a
 * playback event into a change of titleText, playModeText or one of the VisibilityState fields, so
 * the bound views update without touching views directly. Loading, play start, messages and
 * failures trade the progress spinner off against the title message, and play-mode changes map a
 * mode string to a short speed label.
 */
package com.dallatia.smartcam.ui.event.video;

import android.content.Context;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.base.video.render.RenderListener;
import com.dallatia.smartcam.base.video.render.ViewerUi;
import com.dallatia.smartcam.base.video.playback.BaseVideoViewerModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.util.StreamUtil;

/**
 * The base class supplies context, listener, stringCallback and startTimeTracking, which are used
 * below.
 */
public final class HistoryVideoViewModel extends BaseVideoViewerModel {

    /**
     * Starts with no value; it is reset to an empty string whenever playback starts, loading
     * begins or messages are cleared.
     */
    public ObservableField<String> titleText;
    /**
     * Short speed or mode label, e.g. "x4" or "1/16"; it starts empty.
     */
    public ObservableField<String> playModeText;

    public final VisibilityState state = new VisibilityState();

    /**
     * Every flag starts as View.GONE, so nothing overlays the video until a callback shows it.
     */
    public static final class VisibilityState {
        public final ObservableField<Integer> titleVisibility = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> progressVisibility = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> statusVisibility = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> iconVisibility = new ObservableField<>(View.GONE);
        public final ObservableField<Integer> pauseVisibility = new ObservableField<>(View.GONE);
    }

    public HistoryVideoViewModel(Context context, RenderListener listener) {
        super(context, listener);
        titleText = new ObservableField<>();
        playModeText = new ObservableField<>("");
    }

    @Override
    public final ViewerUi createViewerUi() {
        return new ViewerUi() {

            @Override
            public void onCaptureResult(ModelEnums.ResultCode result, String msg) {
                super.onCaptureResult(result, msg);
                if (ModelEnums.ResultCode.rs_success == result) {
                    // On success the capture message is handed to stringCallback; a failure only
                    // raises a toast.
                    stringCallback.onText(msg);
                } else {
                    ToastUtils.showShort(R.string.IDS_LIVE_CAPTURE_ERROR);
                }
            }

            @Override
            public void onMessage(String msg) {
                // Only a non-empty translated tip replaces the title, but the spinner is hidden
                // either way, so an unmapped message still ends the loading state.
                String tip = StreamUtil.getPlaybackMessage(msg, context);
                if (!TextUtils.isEmpty(tip)) {
                    titleText.set(tip);
                    state.titleVisibility.set(View.VISIBLE);
                }
                state.progressVisibility.set(View.GONE);
            }

            // Clears any earlier message so the spinner is not shown under stale text.
            @Override
            public void showLoading() {
                state.progressVisibility.set(View.VISIBLE);
                titleText.set("");
                state.titleVisibility.set(View.GONE);
            }

            @Override
            public void onStopped() {
            }

            // Each new frame hides the icon again, so it stays visible only until the next frame
            // after onRecordResult succeeds.
            @Override
            public void onNextFrame() {
                state.iconVisibility.set(View.GONE);
            }

            @Override
            public void onRecordResult(ModelEnums.ResultCode result) {
                if (ModelEnums.ResultCode.rs_success == result) {
                    state.iconVisibility.set(View.VISIBLE);
                } else {
                    state.iconVisibility.set(View.GONE);
                }
            }

            @Override
            public void onClearMessage() {
                titleText.set("");
                state.titleVisibility.set(View.GONE);
            }

            // Unlike the failure cases below, this leaves the spinner as it was.
            @Override
            public void onChannelOffline() {
                titleText.set(context.getResources().getString(R.string.IDS_EVENT_DEVICE_OFFLINE));
                state.titleVisibility.set(View.VISIBLE);
            }

            @Override
            public void onNoPermission() {
                titleText.set(context.getResources().getString(R.string.IDS_NO_PERMISSION));
                state.titleVisibility.set(View.VISIBLE);
            }

            // Clears the overlay text and the spinner, then starts the base class's time tracking.
            @Override
            public void onPlayStarted() {
                titleText.set("");
                state.titleVisibility.set(View.GONE);
                state.progressVisibility.set(View.GONE);
                startTimeTracking();
            }

            // Maps the player's mode name to a label. "normal" and an empty mode hide the label,
            // while any other name keeps it visible; e.g. "4 times faster" gives "x4" with
            // statusVisibility VISIBLE, and an unlisted name such as "reverse" stays visible with
            // empty text.
            @Override
            public void onPlayStateChanged(String mode) {
                String playModeTextGet = "";
                int statusVisibility = View.VISIBLE;
                if (TextUtils.isEmpty(mode)) {
                    statusVisibility = View.GONE;
                }
                if (mode.equals("normal")) {
                    statusVisibility = View.GONE;
                    playModeTextGet = "";
                } else if (mode.equals("pause")) {
                    playModeTextGet = StringUtils.getString(R.string.IDS_PLAYBACK_PLAYMODE_PAUSE);
                } else if (mode.equals("single frame")) {
                    playModeTextGet = StringUtils.getString(R.string.IDS_PLAYBACK_PLAYMODE_SIGNLEFRAME);
                } else if (mode.equals("16 times slower")) {
                    playModeTextGet = "1/16";
                } else if (mode.equals("8 times slower")) {
                    playModeTextGet = "1/8";
                } else if (mode.equals("4 times slower")) {
                    playModeTextGet = "1/4";
                } else if (mode.equals("2 times slower")) {
                    playModeTextGet = "1/2";
                } else if (mode.equals("2 times faster")) {
                    playModeTextGet = "x2";
                } else if (mode.equals("4 times faster")) {
                    playModeTextGet = "x4";
                } else if (mode.equals("8 times faster")) {
                    playModeTextGet = "x8";
                } else if (mode.equals("16 times faster")) {
                    playModeTextGet = "x16";
                }
                playModeText.set(playModeTextGet);
                state.statusVisibility.set(statusVisibility);
            }

            @Override
            public void onShowPause() {
                state.pauseVisibility.set(View.VISIBLE);
            }

            @Override
            public void onHidePause() {
                state.pauseVisibility.set(View.GONE);
            }

            @Override
            public void onTimeChanged(String msg) {
                // Times are dropped when no listener is set.
                if (listener != null) {
                    listener.onTimeChanged(msg);
                }
            }

            // Shows the spinner after the base class has handled the search start.
            @Override
            public void onSearchStart() {
                super.onSearchStart();
                state.progressVisibility.set(View.VISIBLE);
            }

            // Another playback has taken over, so the spinner is hidden and a fixed message from
            // the application resources is shown.
            @Override
            public void onPlayInterrupted() {
                super.onPlayInterrupted();
                state.progressVisibility.set(View.GONE);
                titleText.set(DallaTiaApplication.getInstance().getResources().getString(R.string.IDS_PLAYBACK_OTHER_IS_PLAYING));
                state.titleVisibility.set(View.VISIBLE);
            }

            // Same display change as onPlayInterrupted, but with the offline search message.
            @Override
            public void onChannelUnavailable() {
                super.onChannelUnavailable();
                titleText.set(DallaTiaApplication.getInstance().getResources().getString(R.string.IDS_PLAYBACK_SEARCH_RECORD_MSG_OFFLINE));
                state.titleVisibility.set(View.VISIBLE);
                state.progressVisibility.set(View.GONE);
            }

        };
    }

}
