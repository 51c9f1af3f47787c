/*
 * Runs the live preview for one channel. It opens and closes a RemotePreview session held in
 * functions, turns channel and device changes into start or stop calls, and publishes status,
 * messages and stream statistics through observable fields bound by the layout. The StateCallback
 * from createCallback feeds preview, record and capture results back into those fields. Once the
 * picture is up, it can start a periodic task that shows frame rate and bitrate and appends one
 * line per tick to a log file. A null functions means no session: startPreview creates it and
 * finishStop clears it.
 */
package com.dallatia.smartcam.ui.live.video;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.common.util.DelayUtil;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.video.live.BaseLiveVideoViewModel;
import com.dallatia.smartcam.base.video.render.RenderListener;
import com.dallatia.smartcam.functions.RemotePreview;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.util.DateTimeUtils;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.util.StreamTypeUtils;
import com.dallatia.smartcam.c.policy.PolicyHolder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public final class LiveVideoViewModel extends BaseLiveVideoViewModel<RemotePreview> {
    public final ObservableBoolean recording = new ObservableBoolean(false);
    public final ObservableBoolean capturing = new ObservableBoolean(false);
    public final ObservableBoolean messageVisible = new ObservableBoolean(false);
    public final ObservableField<String> messageText = new ObservableField<>("");
    public final ObservableBoolean liveVisible = new ObservableBoolean(false);
    public final ObservableBoolean connecting = new ObservableBoolean(false);
    public final ObservableBoolean captureEnabled = new ObservableBoolean(false);
    public final ObservableBoolean resumeAvailable = new ObservableBoolean(false);
    public final ObservableBoolean streamInfoVisible = new ObservableBoolean(false);
    public final ObservableField<String> frameRateText = new ObservableField<>("");
    public final ObservableField<String> p2pModeText = new ObservableField<>("");

    /**
     * Shows the picture once the stream is open: start makes the live view visible and tells the
     * page the video is up, reset hides it and tells the page it is down.
     */
    final Loader loader = new Loader();

    final class Loader {
        /**
         * Fires onVideoReady on every call, even when the view is already visible.
         */
        void start() {
            liveVisible.set(true);
            if (surfaceListener != null) {
                surfaceListener.onVideoReady();
            }
        }

        void reset() {
            // The old visibility is read before hiding, so onVideoClosed fires only on a change
            // from shown to hidden, and a second reset reports nothing.
            boolean shown = liveVisible.get();
            liveVisible.set(false);
            if (shown && surfaceListener != null) {
                surfaceListener.onVideoClosed();
            }
        }
    }

    android.content.Context context;
    /**
     * Append stream for the stream info log. onStopped opens it lazily, and closeLogFile writes a
     * separator, closes it and sets it back to null, so the next open starts a new stream on the
     * same file.
     */
    FileOutputStream logStream;

    public LiveVideoViewModel(Context context, RenderListener renderListener) {
        super(context, renderListener);
        this.context = context;
    }

    /**
     * Compares the sender against channel.online, device.connected and device.connectionState and
     * ignores anything else, returning early while channel is null. A connected change acts only
     * when the new value is true, so a disconnect alone does not stop the preview here;
     * channel.online going false does that through updateChannelState.
     */
    public Observable.OnPropertyChangedCallback propertyListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (null == channel) {
                return;
            }
            if (sender == channel.online) {
                updateChannelState();
            }
            if (sender == channel.device.connected && channel.device.connected.get()) {
                updateChannelState();
            }
            if (sender == channel.device.connectionState) {
                if (null == functions) {
                    return;
                }
                // A connection state change refreshes the p2p mode label only while a preview
                // session exists.
                updateConnectionMode();
                String address = channel.device.device.address;
                if (address.length() >= 3 && false == address.contains(".")) {
                    String prefixStr = address.substring(0, 3);
                    if (prefixStr.equals("RSV") && address.length() != 20) {
                        ModelEnums.ConnectionType relayType = ModelEnums.ConnectionType.CONNECTION_RELAY;
                    }
                }
            }
        }
    };

    /**
     * Online with no session starts one, and online with a session running leaves it alone, so
     * repeated online notices do not restart it. Offline stops any session, hides the picture,
     * shows the offline text and clears resumeAvailable and liveVisible.
     */
    private void updateChannelState() {
        if(channel.online.get()) {
            if(functions == null){
                startPreview();
            }
        } else {
            if (functions != null) {
                stopPreview2();
            }
            loader.reset();
            showMessage(context.getResources().getString(R.string.IDS_LIVE_PLAY_CHANNEL_OFFLINE));
            resetPreview();
        }
    }

    @Override
    public final BaseLiveVideoViewModel<RemotePreview>.StateCallback createCallback() {
        return new BaseLiveVideoViewModel<RemotePreview>.StateCallback() {
            @Override
            public void onFailed(ModelEnums.ResultCode result, String info) {
                // Only rs_fail is handled: the info text is shown, connecting is cleared and the
                // picture is hidden. Other codes are ignored.
                if(ModelEnums.ResultCode.rs_fail.equals(result)) {
                    showMessage(info);
                    endConnecting();
                    loader.reset();
                }
            }

            @Override
            public void onStart() {
                ModelEnums.ResultCode resultCode = ModelEnums.ResultCode.rs_success;
            }

            @Override
            public void onStarted(ModelEnums.ResultCode result) {
                // Success sets both the channel's recordingEnabled and the local recording flag.
                // Failure clears the channel flag but leaves recording as it was.
                if(ModelEnums.ResultCode.rs_success == result) {
                    ToastUtils.showShort(R.string.IDS_RECORD_START);
                    channel.recordingEnabled.set(true);
                    recording.set(true);
                } else {
                    channel.recordingEnabled.set(false);
                    ToastUtils.showShort(R.string.IDS_RECORD_EXCEPTION);
                }
            }

            @Override
            public void onStopResult(ModelEnums.ResultCode result) {
                // Only success clears the two recording flags. On failure both stay set and only a
                // toast is shown.
                if (ModelEnums.ResultCode.rs_success == result) {
                    channel.recordingEnabled.set(false);
                    recording.set(false);
                    ToastUtils.showShort(R.string.IDS_RECORD_END);
                } else {
                    ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
                }
            }

            @Override
            public void onCaptureResult(ModelEnums.ResultCode result) {
                // capturing mirrors whether the last capture result succeeded. onRecordResult
                // clears it only on success.
                if(ModelEnums.ResultCode.rs_success == result) {
                    capturing.set(true);
                } else {
                    capturing.set(false);
                }
            }

            @Override
            public void onRecordResult(ModelEnums.ResultCode result) {
                if (ModelEnums.ResultCode.rs_success == result) {
                    capturing.set(false);
                }
            }

            @Override
            public void onStopped() {
                // Clears connecting and the message, optionally starts stream info, and always
                // ends with loader.start, which shows the picture and notifies the listener.
                endConnecting();
                clearMessage();
                // Stream info runs only when the enableStreamInfo preference is set and the policy
                // supports it. The log file is created if missing and opened in append mode only
                // when no stream is open yet, so repeated calls reuse one stream.
                if (PreferenceHelper.getBoolean(context, "enableStreamInfo", false) && PolicyHolder.policy.supportsStreamInfo()) {
                    if (PreferenceHelper.getBoolean(context, "enableStreamInfo", false) && PolicyHolder.policy.supportsStreamInfo()) {
                        streamInfoVisible.set(true);
                    } else {
                        streamInfoVisible.set(false);
                    }
                    String path = FileUtil.getStreamInfoFile();
                    com.blankj.utilcode.util.FileUtils.createOrExistsFile(path);
                    try {
                        if(logStream == null){
                            logStream = new FileOutputStream(path, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    DelayUtil.cancel();
                    DelayUtil.start(new DelayUtil.TimeListener() {
                        @Override
                        public void onTick(long stamp) {
                            // Each tick returns at once while no session exists, so ticks after
                            // finishStop clears functions do nothing.
                            if (null == functions) {
                                return;
                            }
                            JSONObject jsonObject = null;
                            String info = functions.getNetStreamInfo();
                            try {
                                // A reply that is not JSON leaves jsonObject null and skips the
                                // tick. Missing keys read as 0 through optInt.
                                jsonObject = new JSONObject(info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (null != jsonObject) {
                                int frameRate = jsonObject.optInt("frame rate");
                                int bitRate = jsonObject.optInt("bit rate");
                                frameRateText.set(String.valueOf(frameRate));
                                String strBitrate = null;
                                // The rate is divided by 1024*1024 for Mb and by 1024 for Kb.
                                // Above 0.6 the label uses Mb with one decimal, otherwise Kb. For
                                // example, 1048576 shows 1.0Mb, while 524288 is 0.5 and shows
                                // 512.0Kb.
                                float fBitrate = (float)(bitRate * 1.0);
                                float bitrateM = fBitrate / (1024 * 1024);
                                if(bitrateM > 0.6f) {
                                    strBitrate = String.format("%.1f", bitrateM) + "Mb";
                                    strBitrate = String.format(strBitrate);
                                }else {
                                    strBitrate = String.format("%.1f", (fBitrate / 1024)) + "Kb";
                                }
                                // Overwrites the bare frame rate set above with three lines: FPS,
                                // bitrate and the current p2p mode label.
                                String tempStr = "FPS: " + frameRate
                                        + "\nBitrate: " + strBitrate
                                        + "\nP2P Mode: " + p2pModeText.get();
                                tempStr = tempStr.replaceAll("\\n", "\n");
                                frameRateText.set(tempStr);
                                if(logStream != null) {
                                    // FPS is padded to two digits and Kb to the 0000.0 pattern. So
                                    // 25 fps at 524288 logs " FPS: 25 Bitrate: 0512.0", prefixed
                                    // by the time and device name and followed by the p2p label
                                    // and the primary stream type.
                                    String strFps = String.format("%02d", frameRate);
                                    DecimalFormat decimalFormat = new DecimalFormat("0000.0");
                                    String strBitrateKb = decimalFormat.format(bitRate * 1.0f/ 1024);
                                    String strInfo = "[" + DateTimeUtils.now() + "]"
                                            + "[" + channel.device.deviceName.get() + "]"
                                            + " FPS: " + strFps
                                            + " Bitrate: " + strBitrateKb
                                            + " P2P Mode: " + p2pModeText.get()
                                            + " StreamType: " + channel.primaryStream.get()
                                            + "\n";
                                    try {
                                        logStream.write(strInfo.getBytes());
                                        logStream.flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }
                loader.start();
            }

            @Override
            public void onRetry() {
                loader.reset();
            }

            @Override
            public void onMessage(String info) {
                // The stop runs first because finishStop clears the message; showing the text
                // afterwards keeps it visible.
                stopPreview2();
                showMessage(info);
            }
        };
    }

    /**
     * Maps the device connection state to the label used in stream info: empty for normal,
     * otherwise p2p, relay or lan. Any other state keeps the previous label.
     */
    private void updateConnectionMode() {
        if (ModelEnums.ConnectionType.CONNECTION_NORMAL.equals(channel.device.getConnectionState())) {
            p2pModeText.set("");
        } else if (ModelEnums.ConnectionType.CONNECTION_P2P.equals(channel.device.getConnectionState())) {
            p2pModeText.set("p2p");
        } else if (ModelEnums.ConnectionType.CONNECTION_RELAY.equals(channel.device.getConnectionState())) {
            p2pModeText.set("relay");
        } else if (ModelEnums.ConnectionType.CONNECTION_LAN.equals(channel.device.getConnectionState())) {
            p2pModeText.set("lan");
        }
    }

    public final void resetPreview() {
        resumeAvailable.set(false);
        liveVisible.set(false);
    }

    private void showMessage(String message) {
        messageVisible.set(true);
        messageText.set(message);
    }

    public final void clearMessage() {
        messageVisible.set(false);
        messageText.set("");
    }

    /**
     * A second call while connecting does nothing. Otherwise the live view is hidden for the
     * duration of the connect.
     */
    private void beginConnecting() {
        if(connecting.get()) {
            return;
        }
        connecting.set(true);
        liveVisible.set(false);
    }

    final void endConnecting() {
        connecting.set(false);
    }

    private void closeLogFile() {
        // The stats timer is cancelled even when no log is open. The stream is set to null even if
        // writing the separator failed, so the next onStopped opens a new one.
        DelayUtil.cancel();
        if(logStream == null) {
            return;
        }
        try {
            String close = "====================================\n";
            logStream.write(close.getBytes());
            logStream.flush();
            logStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        logStream = null;
    }

    private void hideStreamInfo() {
        streamInfoVisible.set(false);
    }

    public final ModelEnums.ResultCode startPreview() {
        if(!isDeviceMissing()) {
            return ModelEnums.ResultCode.rs_fail;
        }
        if(null == channel) {
            return ModelEnums.ResultCode.rs_fail;
        }
        // Connecting state, message and picture are reset before a new RemotePreview is created.
        // The stream type comes from the configMaxSizeStreamType preference, defaulting to the
        // policy's maximum, and StreamTypeUtils maps it for this channel.
        beginConnecting();
        clearMessage();
        loader.reset();

        functions = new RemotePreview();
        int defaultMaxStream = PolicyHolder.policy.getMaxStreamType();
        int streamType = PreferenceHelper.getInt(context, "configMaxSizeStreamType", defaultMaxStream);
        ModelEnums.StreamType type = StreamTypeUtils.getStreamType(channel, streamType);
        startPreview(type);
        updateStreamType(type);
        updateConnectionMode();
        return ModelEnums.ResultCode.rs_success;
    }

    public final ModelEnums.ResultCode stopPreview2() {
        // Stream info and the log are shut down before the channel check, so they stop even when
        // channel is null.
        hideStreamInfo();
        closeLogFile();

        if(null == channel) {
            return ModelEnums.ResultCode.rs_fail;
        }

        // The page is told the video is down before the preview itself is stopped.
        loader.reset();

        return finishStop();
    }

    private ModelEnums.ResultCode finishStop() {
        // Starts as rs_fail and takes the stopPreview result only when isDeviceMissing returns
        // false; functions is cleared only on that path. Connecting, the message and
        // captureEnabled are reset in every case.
        ModelEnums.ResultCode resultCode = ModelEnums.ResultCode.rs_fail;
        if (!isDeviceMissing()) {
            stopRecording();
            startAudio();
            stopCaptureImage();
            resultCode = stopPreview();
            functions = null;
        }
        endConnecting();
        clearMessage();
        captureEnabled.set(false);
        return resultCode;
    }

    private String stopCaptureImage() {
        Logger.log("LiveVideoViewModel",
                "previewStopCapture, Device [%s] primaryKey: %d, Channel [%d]",
                channel.device.device.address, channel.device.device.primaryKey,
                channel.channel.channelNO);
        // Builds a media name from the channel and passes it to startFromJson. It returns that
        // name on rs_success and null otherwise, as captureImage does with the first path from
        // buildMediaPaths.
        String fileName = FileUtil.buildMediaName(channel, "IMAGE");
        ModelEnums.ResultCode result = startFromJson(fileName);
        if (ModelEnums.ResultCode.rs_success == result) {
            return fileName;
        }
        return null;
    }

    public final String captureImage() {
        String fileName = FileUtil.buildMediaPaths(channel, "IMAGE")[0];
        ModelEnums.ResultCode result = startFromJson(fileName);
        if (ModelEnums.ResultCode.rs_success == result) {
            return fileName;
        }
        return null;
    }

    public final boolean takeSnapshot() {
        // Reduces the capture result code to a boolean, true only for rs_success.
        ModelEnums.ResultCode result = capture();
        return ModelEnums.ResultCode.rs_success == result;
    }

    public final void stopRecording() {
        // Does nothing unless the recording flag is set.
        if (recording.get()) {
            startRecord();
        }
    }

    /**
     * Marks connecting, then switches stream. On success the stream type is updated. On failure,
     * including a JSONException, the result stays rs_fail and IDS_SAVE_FAILED goes to ToastUtils.showShort.
     */
    public final ModelEnums.ResultCode startPlayback(ModelEnums.StreamType streamType) {
        if (isDeviceMissing()) {
            return ModelEnums.ResultCode.rs_fail;
        }

        ModelEnums.ResultCode resultCode = ModelEnums.ResultCode.rs_fail;
        beginConnecting();

        try {
            // functions is used without a null check, so a session must already exist, normally
            // from startPreview.
            resultCode = functions.switchStreamType(channel, streamType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (resultCode == ModelEnums.ResultCode.rs_success) {
            updateStreamType(streamType);
        } else {
            ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
        }

        return resultCode;
    }
}
