package com.dallatia.smartcam.ui.event.video;

import android.content.Context;
import android.databinding.j;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.aa;
import com.blankj.utilcode.util.x;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.base.video.render.RenderListener;
import com.dallatia.smartcam.base.video.render.ViewerUi;
import com.dallatia.smartcam.base.video.playback.BaseVideoViewerModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.util.StreamUtil;

/**
 * View model behind HistoryVideoViewer. The ViewerUi callbacks only set observable fields, and the
 * binding turns those into view changes.
 */
public final class HistoryVideoViewModel extends BaseVideoViewerModel {

    public j<String> titleText;
    public j<String> playModeText;

    public final VisibilityState state = new VisibilityState();

    /**
     * All flags start as GONE. Only the title, progress and status visibilities are bound in
     * VideoViewerBindingImpl; icon and pause are not read there.
     */
    public static final class VisibilityState {
        public final j<Integer> titleVisibility = new j<>(View.GONE);
        public final j<Integer> progressVisibility = new j<>(View.GONE);
        public final j<Integer> statusVisibility = new j<>(View.GONE);
        public final j<Integer> iconVisibility = new j<>(View.GONE);
        public final j<Integer> pauseVisibility = new j<>(View.GONE);
    }

    public HistoryVideoViewModel(Context context, RenderListener listener) {
        super(context, listener);
        // titleText starts with no value, and playModeText starts as "".
        titleText = new j<>();
        playModeText = new j<>("");
    }

    @Override
    public final ViewerUi createViewerUi() {
        return new ViewerUi() {

            @Override
            public void onCapture(ModelEnums.ResultCode result, String msg) {
                super.onCapture(result, msg);
                // Success hands the message to the handler. Any other result reports the capture
                // error string.
                if (ModelEnums.ResultCode.rs_success == result) {
                    handler.onCaptureSuccess(msg);
                } else {
                    aa.a(R.string.IDS_LIVE_CAPTURE_ERROR);
                }
            }

            @Override
            public void onStatusMessage(String msg) {
                String tip = StreamUtil.getPlaybackMessage(msg, context);
                // The title changes only for a non-empty mapped tip, but the spinner is hidden
                // either way.
                if (!TextUtils.isEmpty(tip)) {
                    titleText.a(tip);
                    state.titleVisibility.a(View.VISIBLE);
                }
                state.progressVisibility.a(View.GONE);
            }

            @Override
            public void onStartLoading() {
                // Loading shows the spinner and clears any previous title message.
                state.progressVisibility.a(View.VISIBLE);
                titleText.a("");
                state.titleVisibility.a(View.GONE);
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onIconHide() {
                state.iconVisibility.a(View.GONE);
            }

            @Override
            public void onIconShowResult(ModelEnums.ResultCode result) {
                if (ModelEnums.ResultCode.rs_success == result) {
                    state.iconVisibility.a(View.VISIBLE);
                } else {
                    state.iconVisibility.a(View.GONE);
                }
            }

            @Override
            public void onClearMessage() {
                titleText.a("");
                state.titleVisibility.a(View.GONE);
            }

            @Override
            public void onDeviceOffline() {
                titleText.a(context.getResources().getString(R.string.IDS_EVENT_DEVICE_OFFLINE));
                state.titleVisibility.a(View.VISIBLE);
            }

            @Override
            public void onNoPermission() {
                titleText.a(context.getResources().getString(R.string.IDS_NO_PERMISSION));
                state.titleVisibility.a(View.VISIBLE);
            }

            @Override
            public void onPlayStart() {
                titleText.a("");
                state.titleVisibility.a(View.GONE);
                state.progressVisibility.a(View.GONE);
                // Time tracking starts only when playback actually begins.
                startTimeTracking();
            }

            @Override
            public void onPlayModeChanged(String mode) {
                String playModeTextGet = "";
                int statusVisibility = View.VISIBLE;
                // An empty mode hides the status label. No branch below matches it, so the text is
                // "".
                if (TextUtils.isEmpty(mode)) {
                    statusVisibility = View.GONE;
                }
                // "normal" hides the label. Speed modes map to short labels, for example "4 times
                // slower" to "1/4" and "8 times faster" to "x8". An unknown non-empty mode shows
                // the label with empty text.
                if (mode.equals("normal")) {
                    statusVisibility = View.GONE;
                    playModeTextGet = "";
                } else if (mode.equals("pause")) {
                    playModeTextGet = x.a(R.string.IDS_PLAYBACK_PLAYMODE_PAUSE);
                } else if (mode.equals("single frame")) {
                    playModeTextGet = x.a(R.string.IDS_PLAYBACK_PLAYMODE_SIGNLEFRAME);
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
                playModeText.a(playModeTextGet);
                state.statusVisibility.a(statusVisibility);
            }

            @Override
            public void onShowPause() {
                state.pauseVisibility.a(View.VISIBLE);
            }

            @Override
            public void onHidePause() {
                state.pauseVisibility.a(View.GONE);
            }

            @Override
            public void onMessage(String msg) {
                // Messages are dropped when no listener is set.
                if (listener != null) {
                    listener.onMessage(msg);
                }
            }

            @Override
            public void onSearchStart() {
                super.onSearchStart();
                state.progressVisibility.a(View.VISIBLE);
            }

            @Override
            public void onOtherPlaying() {
                super.onOtherPlaying();
                state.progressVisibility.a(View.GONE);
                // This callback and onSearchOffline read their strings from the application
                // resources, not from the given context.
                titleText.a(DallaTiaApplication.getInstance().getResources().getString(R.string.IDS_PLAYBACK_OTHER_IS_PLAYING));
                state.titleVisibility.a(View.VISIBLE);
            }

            @Override
            public void onSearchOffline() {
                super.onSearchOffline();
                titleText.a(DallaTiaApplication.getInstance().getResources().getString(R.string.IDS_PLAYBACK_SEARCH_RECORD_MSG_OFFLINE));
                state.titleVisibility.a(View.VISIBLE);
                state.progressVisibility.a(View.GONE);
            }

        };
    }

}
