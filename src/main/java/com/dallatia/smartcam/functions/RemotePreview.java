/*
 * Runs one live preview stream for a channel and reports its progress to a PreviewCallback.
 * startPreview stores the callback, builds a JSON request from the channel and stream type, and
 * hands streamCallback to native code. Status strings that arrive there are moved to the Android
 * main thread and dispatched to the callback. The positive handle returned becomes sessionId,
 * which the other methods use. stopPreview clears both sessionId and the callback, so later status
 * messages are dropped.
 */
package com.dallatia.smartcam.functions;

import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.ResultListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.tencent.bugly.crashreport.BuglyLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时预览
 */
public final class RemotePreview extends BasePlay {

    private PreviewCallback callback;

    /**
     * onValue hands each string to Observable.just with observeOn(mainThread), so handleCallback
     * and the PreviewCallback methods run on the Android main thread whatever thread delivered the
     * string.
     */
    private ResultListener streamCallback = new ResultListener() {
        @Override
        public final void onValue(String value) {
            Observable.just(value).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> handleCallback(s));
        }

        private void handleCallback(String s) {
            Logger.debug("preview_callback", s+"===channelNo: ");
            // callback is null after stopPreview, so messages that arrive after a stop are
            // ignored.
            if (callback == null) {
                return;
            }
            try {
                String status = new JSONObject(s).getString("status");
                if (status.equals("network frame arrieved")) {
                    callback.onFrameArrived();
                } else if (s.contains("start open stream")) {
                    callback.onOpenStreamStart();
                } else if (status.equals("open stream success")) {
                    callback.onOpenStreamSuccess();
                    BuglyLog.i("RSPreview", "===>>  Open stream success ");
                } else if (status.equals("open stream failed")) {
                    callback.onOpenStreamFailed();
                    BuglyLog.i("RSPreview", "===>>  Open stream failed!");
                } else if (status.equals("preivew closed")) {

                    BuglyLog.i("RSPreview", "===>>  preivew closed");
                } else {
                    callback.onStatus(status);
                    // 关闭预览
                    stopPreview();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    public final ResultCode startPreview(ChannelViewModel channelVM, ModelEnums.StreamType streamType, PreviewCallback callback) {
        // The callback is stored before the checks, so it stays assigned even when this method
        // returns rs_fail.
        this.callback = callback;
        if (channelVM == null || channelVM.device == null || channelVM.device.loginSession == null) {
            return ResultCode.rs_fail;
        }
        long loginId = channelVM.device.loginSession.sessionHandle;

        if (loginId == -1) {
            return ResultCode.rs_fail;
        }

        JSONObject previewInfo = new JSONObject();
        try {
            previewInfo.put("channel", channelVM.channel.channelNO);
            previewInfo.put("auto connect", true);
            // A stream type other than these three leaves the "stream type" key out of the
            // request.
            if (streamType == ModelEnums.StreamType.MainStream) {
                previewInfo.put("stream type", "main stream");
            } else if (streamType == ModelEnums.StreamType.SubStream) {
                previewInfo.put("stream type", "sub stream");
            } else if (streamType == ModelEnums.StreamType.MobileStream) {
                previewInfo.put("stream type", "mobile stream");
            }
            previewInfo.put("disable hardware decode", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // primaryStream is set before the native call and stays set even if the start fails.
        channelVM.primaryStream.set(streamType);

        // 开始预览
        long ret = JniHandler.rs_start_preview(loginId, previewInfo.toString(), streamCallback);
        Logger.info("RSPreview", "start_preview ret: %s", ret);
        if (ret > 0) {
            sessionId = ret;
            return ResultCode.rs_success;
        } else {
            return ResultCode.rs_fail;
        }
    }

    public final ResultCode stopPreview() {
        // The handle is copied to a final local because the stop runs later on an io thread, after
        // sessionId has already been reset to -1 below.
        final long session = sessionId;
        if (sessionId > 0) {
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    JniHandler.rs_stop_preview(session);
                    Logger.info("RSPreview", "stop_preview session: %s", session);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();

            sessionId = -1;
            callback = null;
            return ResultCode.rs_success;
        } else {
            return ResultCode.rs_fail;
        }
    }

    public final ResultCode switchStreamType(ChannelViewModel channelVM, ModelEnums.StreamType type) throws JSONException {

        if (sessionId <= 0) {
            return ResultCode.rs_fail;
        }

        ResultCode ret;
        if (sessionId > 0) {
            JSONObject obj = new JSONObject();
            String streamType = "sub stream";
            if (type == ModelEnums.StreamType.MainStream) {
                streamType = "main stream";
            } else if (type == ModelEnums.StreamType.SubStream) {
                streamType = "sub stream";
            } else if (type == ModelEnums.StreamType.MobileStream) {
                streamType = "mobile stream";
            }
            obj.put("stream type", streamType);
            ret = ResultCode.fromValue(JniHandler.rs_switch_stream_type(sessionId, obj.toString()));
        } else {
            ret = ResultCode.rs_fail;
        }
        // The channel's recorded stream type changes only after the native switch reports
        // rs_success.
        if (ResultCode.rs_success == ret) {
            channelVM.primaryStream.set(type);
        }
        return ret;
    }

    public final String getNetStreamInfo() {
        // Only a negative sessionId returns null here, so a sessionId of 0 still reaches the
        // native call.
        if (sessionId < 0) {
            return null;
        }
        return JniHandler.rs_get_net_stream_info(sessionId);
    }


    /**
     * Receives preview progress on the main thread. Any status other than the named ones goes to
     * onStatus and is followed by the preview being stopped.
     */
    public interface PreviewCallback {
        void onFrameArrived();

        void onStatus(String status);

        void onOpenStreamStart();

        void onOpenStreamSuccess();

        void onOpenStreamFailed();
    }
}
