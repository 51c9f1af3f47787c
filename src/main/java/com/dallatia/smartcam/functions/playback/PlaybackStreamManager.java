/*
 * Starts a remote playback stream and turns its native status callbacks into listener calls.
 * startPlayback checks the channel and login handle, then starts the stream with streamCallback.
 * Each callback is moved to the main thread and handled by handleEvent. Known progress statuses
 * are either ignored or forwarded. The max-number status and any unknown status stop the stream.
 */
package com.dallatia.smartcam.functions.playback;

import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.StringHandler;
import com.dallatia.sdkwrapper.callback.StringHandlerAdapter;
import com.dallatia.smartcam.functions.FlagMapper;
import com.dallatia.smartcam.functions.RemotePlayback;
import com.dallatia.smartcam.model.alarm.ModelEnums.DeviceType;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.util.StreamUtil;
import com.tencent.bugly.crashreport.BuglyLog;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaybackStreamManager extends RemotePlayback {

    /**
     * Set at the start of startPlayback, even when that call then fails.
     */
    private PlaybackStreamListener eventListener;

    private StringHandler streamCallback = new StringHandlerAdapter() {
        @Override
        public void onCallback(String param) {
            // Moves native callbacks onto the Android main thread before any listener is called.
            Observable.just(param).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(PlaybackStreamManager.this::handleEvent);
        }
    };

    public ResultCode startPlayback(PlaybackInfo playbackInfo, PlaybackStreamListener listener) {
        eventListener = listener;
        if (playbackInfo == null) {
            return ResultCode.rs_fail;
        }

        if (playbackInfo.getRsChannel() == null) {
            return ResultCode.rs_fail;
        }

        // A session handle of -1 means the device is not logged in, so no stream is opened.
        long loginHandle = playbackInfo.getRsChannel().device.loginSession.sessionHandle;

        if (loginHandle == -1) {
            return ResultCode.rs_fail;
        }

        // Starts at currentTime rather than beginTime, and ends at endTime.
        return super.startPlayback(loginHandle, playbackInfo.getRsChannel().channel.channelNO,
                StreamUtil.streamTypeName(playbackInfo.getStreamType()), FlagMapper.convertPlaybackFlags(playbackInfo.getRecordType(), playbackInfo.getRsChannel().device.deviceType == DeviceType.IPC),
                playbackInfo.getCurrentTime(), playbackInfo.getEndTime(), streamCallback);
    }

    /**
     * Events are ignored while sessionId is negative.
     */
    private void handleEvent(String param) {
        if (this.sessionId < 0)
            return;

        Logger.debug("EventPlayback", param);
        try {
            JSONObject jsonObject = new JSONObject(param);
            // A missing status key throws JSONException, which is printed and the event dropped.
            String status = jsonObject.getString("status");

            if (status.equals("network frame arrieved")) {
                if (this.eventListener != null) {
                    this.eventListener.onNetworkFrame();
                }
                return;
            }

            // Checks the whole message, not just the status field.
            if (param.contains("start open stream")) {
                return;
            }

            if (status.equals("open stream success")) {
                BuglyLog.i("EventPlayback", "===>>  Open stream successfully!");
                if (this.eventListener != null) {
                    this.eventListener.onOpenStreamSuccess();
                }
                return;
            }

            if (status.equals("open stream failed")) {
                BuglyLog.i("EventPlayback", "===>>  Open stream failed!");
                return;
            }

            if (status.equals("preivew closed") || status.equals("record no data")) {
                return;
            }

            // End of file is not acted on here; CurrentTimeTask raises onFilePlayEnd when the
            // clock passes endTime.
            if (status.equals("file play end")) {
                return;
            }

            boolean maxConn = status.equals("max playback number");

            // The listener hears about the limit before the stream is stopped.
            if (maxConn) {
                if (this.eventListener != null) {
                    this.eventListener.onMaxPlaybackNumber();
                }
                stopPlayback();
                return;
            }

            // Any other status is treated as fatal: the stream stops first, then the listener gets
            // the raw status text.
            this.stopPlayback();

            if (this.eventListener != null) {
                this.eventListener.onStatus(status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface PlaybackStreamListener {
        void onFilePlayEnd();

        void onMaxPlaybackNumber();

        void onNetworkFrame();

        void onOpenStreamSuccess();

        void onStatus(String status);
    }
}
