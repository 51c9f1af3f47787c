/*
 * Drives a live preview for one channel through the generic functions object and reports each
 * outcome to a StateCallback that the subclass builds in createCallback. Every action first calls
 * isDeviceMissing, so a null functions turns the action into rs_fail, usually with a callback
 * notice. startPreview checks the channel, its device state, its abilities and its streams in that
 * order. It then opens the stream, sets previewing, saves a changed stream type and starts
 * rendering with the session id; stopPreview tears rendering down before closing the stream.
 * functions and channel must be assigned before these actions run.
 */
package com.dallatia.smartcam.base.video.live;

import android.content.Context;
import android.databinding.ObservableBoolean;

import com.blankj.utilcode.util.StringUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.video.VideoViewModel;
import com.dallatia.smartcam.base.video.render.RenderListener;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.functions.RemotePreview;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.util.CommandExecutor;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.util.StreamUtil;

import org.json.JSONException;

public abstract class BaseLiveVideoViewModel<T extends RemotePreview> extends VideoViewModel {

    /**
     * Assigned once from createCallback in the constructor and never replaced; every action
     * reports through it.
     */
    private StateCallback callback;

    protected Context context;

    private static String tag = "BaseLiveVideoViewModel";

    /**
     * Null means no device: isDeviceMissing tests exactly this field, and callers then return
     * rs_fail instead of dereferencing it.
     */
    public T functions;

    /**
     * 是否正在预览
     */
    public final ObservableBoolean previewing = new ObservableBoolean(false);

    /**
     * createCallback runs here, inside the superclass part of construction, so a subclass override
     * still sees its own fields at their default values.
     */
    public BaseLiveVideoViewModel(Context context, RenderListener listener) {
        super(listener);
        this.context = context;
        this.callback = createCallback();
    }

    public ChannelViewModel channel;
    
    /**
     * 初始化 Callback
     */
    public abstract StateCallback createCallback();

    /**
     * 开始远程播放
     */
    protected final ModelEnums.ResultCode startPreview(ModelEnums.StreamType streamType) {
        // Guard order matters: functions and then channel must exist before any channel field is
        // read below; both failures report rs_fail with an empty message.
        if (isDeviceMissing()) {
            callback.onFailed(ModelEnums.ResultCode.rs_fail, "");
            return ModelEnums.ResultCode.rs_fail;
        }
        if (null == channel) {
            callback.onFailed(ModelEnums.ResultCode.rs_fail, "");
            return ModelEnums.ResultCode.rs_fail;
        }

        Logger.log("channelStatus", "online:" + channel.channel.channelNO + "," + channel.online.get());
        Logger.log("channelStatus", "sleep:" + channel.channel.channelNO + "," + channel.audioEnabled.get());

        // An offline IPC channel returns rs_fail without any callback, and an IPC channel with
        // audioEnabled set also fails; other device types that are offline report the localized
        // offline text.
        if (channel.device.deviceType == ModelEnums.DeviceType.IPC) {
            if (!channel.online.get()) {
                return ModelEnums.ResultCode.rs_fail;
            }

            if (channel.audioEnabled.get()) {
                callback.onFailed(ModelEnums.ResultCode.rs_fail, "");
                return ModelEnums.ResultCode.rs_fail;
            }
        } else {
            if (!channel.online.get()) {
                callback.onFailed(ModelEnums.ResultCode.rs_fail, context.getResources().getString(R.string.IDS_EVENT_DEVICE_OFFLINE));
                return ModelEnums.ResultCode.rs_fail;
            }
        }

        // Preview also needs a connected device and at least one of the three named preview
        // abilities on the channel, otherwise the no-permission text is reported.
        if (!channel.device.connected.get() || !channel.isAbilityEnabled("UserPreview", "PreviewChannel", "PreviewChannel_EX")) {
            callback.onFailed(ModelEnums.ResultCode.rs_fail, StringUtils.getString(R.string.IDS_NO_PERMISSION));
            return ModelEnums.ResultCode.rs_fail;
        }

        // With an empty stream list the call stops here, before any video surface is created.
        if (channel.getStreams().size() == 0) {
            callback.onFailed(ModelEnums.ResultCode.rs_fail, StringUtils.getString(R.string.IDS_LIVE_STREAM_TYPE_ERROR));
            return ModelEnums.ResultCode.rs_fail;
        }

        // The video surface is created only after every check passes, so failed attempts leave
        // rendering untouched.
        renderListener.onCreateVideo();

        // Stream events are mapped onto the callback: stream start goes to onRetry, stream success
        // to onStopped and status text to onMessage, while frame and open-failure events are
        // ignored.
        ModelEnums.ResultCode result = functions.startPreview(channel, streamType, new RemotePreview.PreviewCallback() {

            @Override
            public void onOpenStreamSuccess() {
                callback.onStopped();
            }

            @Override
            public void onFrameArrived() {

            }

            @Override
            public void onOpenStreamFailed() {

            }

            @Override
            public void onOpenStreamStart() {
                callback.onRetry();
            }

            @Override
            public void onStatus(String data) {
                //播放提示
                String message = StreamUtil.getPlaybackMessage(data, context);
                // Status text that maps to an empty message is not forwarded.
                if (!message.isEmpty()) {
                    callback.onMessage(message);
                }
            }
        });

        // previewing becomes true whatever result functions.startPreview returned.
        previewing.set(true);

        //码流类型与通道记录不同时更新
        if (streamType.ordinal() != channel.channel.streamType) {
            // The channel stores the stream type as an ordinal; a request with ordinal 1 on a
            // channel recorded as 0 rewrites the record to 1 and saves it, while a matching
            // ordinal skips the database write.
            updateStreamType(streamType);
        }

        renderListener.onStartRender(functions.getSessionId());
        // The result goes to onFailed with an empty message whether it is success or failure, so
        // implementations must inspect the code themselves.
        callback.onFailed(result, "");
        return result;
    }

    protected final ModelEnums.ResultCode stopPreview() {
        if (isDeviceMissing()) {
            return ModelEnums.ResultCode.rs_fail;
        }
        // Rendering is stopped and the video surface destroyed before the stream is closed;
        // previewing is cleared whatever functions.stopPreview returns.
        renderListener.onStopRender();
        renderListener.onDestroyVideo();
        ModelEnums.ResultCode result = functions.stopPreview();
        previewing.set(false);
        return result;
    }

    protected final ModelEnums.ResultCode startFromJson(String json) {
        if (isDeviceMissing()) {
            callback.onStart();
            return ModelEnums.ResultCode.rs_fail;
        }

        // If capturePicture throws JSONException, the stack trace is printed, onStart is skipped
        // and rs_fail is returned; a missing device still calls onStart.
        ModelEnums.ResultCode result = ModelEnums.ResultCode.rs_fail;
        try {
            result = functions.capturePicture(json);
            callback.onStart();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected final ModelEnums.ResultCode capture() {
        if (isDeviceMissing()) {
            callback.onStarted(ModelEnums.ResultCode.rs_fail);
            return ModelEnums.ResultCode.rs_fail;
        }
        // The first two entries of the VIDEO paths built for the channel are handed to
        // CommandExecutor together with functions, and the result goes to onStarted.
        String[] pairs = FileUtil.buildMediaPaths(channel, "VIDEO");

        ModelEnums.ResultCode result = CommandExecutor.INSTANCE.executeCommand(functions, pairs[0], pairs[1]);
        callback.onStarted(result);
        return result;
    }

    protected final ModelEnums.ResultCode startRecord() {
        if (isDeviceMissing()) {
            callback.onStarted(ModelEnums.ResultCode.rs_fail);
            return ModelEnums.ResultCode.rs_fail;
        }

        // Passes functions to CommandExecutor.stopCommand and reports the result through
        // onStopResult, while a missing device is reported through onStarted.
        ModelEnums.ResultCode result = CommandExecutor.INSTANCE.stopCommand(functions);
        callback.onStopResult(result);
        return result;
    }

    public final ModelEnums.ResultCode stopAudio() {
        if (isDeviceMissing()) {
            callback.onCaptureResult(ModelEnums.ResultCode.rs_fail);
            return ModelEnums.ResultCode.rs_fail;
        }
        // Reports the result of functions.openSound, or rs_fail when the device is missing,
        // through onCaptureResult.
        ModelEnums.ResultCode result = functions.openSound();
        callback.onCaptureResult(result);
        return result;
    }

    public final ModelEnums.ResultCode startAudio() {
        if (isDeviceMissing()) {
            callback.onRecordResult(ModelEnums.ResultCode.rs_fail);
            return ModelEnums.ResultCode.rs_fail;
        }
        // Reports the result of functions.closeSound, or rs_fail when the device is missing,
        // through onRecordResult.
        ModelEnums.ResultCode result = functions.closeSound();
        callback.onRecordResult(result);
        return result;
    }

    protected final void updateStreamType(ModelEnums.StreamType streamType) {
        Logger.log(tag, "updateStreamType: " + streamType.ordinal());
        // Mutates the shared channel record in place and persists it, so other holders of
        // channel.channel see the new ordinal.
        channel.channel.streamType = streamType.ordinal();
        DbHelper.saveChannel(channel.channel);
    }

    /**
     * Only tests whether functions has been assigned.
     */
    protected final boolean isDeviceMissing() {
        return functions == null;
    }


    /**
     * 视频状态反馈
     */
    public abstract class StateCallback {

        /**
         * The four abstract methods must be implemented, while the result hooks below do nothing
         * by default, so subclasses override only those they use; as an inner class, each instance
         * belongs to one enclosing view model.
         */
        public abstract void onRetry();

        public abstract void onStopped();

        public abstract void onMessage(String message);

        public abstract void onFailed(ModelEnums.ResultCode resultCode, String message);

        public void onStopResult(ModelEnums.ResultCode code) {

        }

        public void onStart() {

        }

        public void onCaptureResult(ModelEnums.ResultCode code) {
            // Capture result
        }

        public void onRecordResult(ModelEnums.ResultCode code) {
            // Record result
        }

        public void onStarted(ModelEnums.ResultCode code) {
        }
    }
}
