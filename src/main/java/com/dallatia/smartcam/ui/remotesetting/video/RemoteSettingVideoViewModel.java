/*
 * View model for the remote-setting live preview. The preview's state callback writes progress,
 * error flag and error text into observable fields that the layout binding reads, and reports
 * readiness or closure to surfaceListener. startStream opens a channel with a new RemotePreview
 * and a stream type from saved preferences. resetState hides the progress bar and stops the
 * preview.
 */
package com.dallatia.smartcam.ui.remotesetting.video;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.base.video.render.RenderListener;
import com.dallatia.smartcam.base.video.live.BaseLiveVideoViewModel;
import com.dallatia.smartcam.util.StreamTypeUtils;
import com.dallatia.smartcam.c.policy.PolicyHolder;
import com.dallatia.smartcam.functions.RemotePreview;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;

public final class RemoteSettingVideoViewModel extends BaseLiveVideoViewModel<RemotePreview>{

    /**
     * Holds a View visibility constant that the binding passes straight to the progress bar.
     */
    public final ObservableField<Integer> progressVisibility = new ObservableField<>(View.GONE);
    /**
     * The binding shows the error text (VISIBLE, 0) when true and hides it (GONE, 8) when false.
     */
    public final ObservableBoolean errorVisible = new ObservableBoolean(false);
    public final ObservableField<String> errorMessage = new ObservableField<>("");

    /**
     * Kept for reading the stream type preference in startStream.
     */
    private Context context3;

    public RemoteSettingVideoViewModel(Context context, RenderListener renderListener) {
        super(context, renderListener);
        this.context3 = context;
    }

    /**
     * Maps preview states onto the observable fields and forwards them to surfaceListener when one
     * is set.
     */
    @Override
    public final StateCallback createCallback() {
        return new StateCallback() {
            @Override
            public void onStopped() {
                errorVisible.set(false);
                errorMessage.set("");
                progressVisibility.set(View.GONE);
                if (surfaceListener != null){
                    surfaceListener.onVideoReady();
                }
            }

            @Override
            public void onFailed(ModelEnums.ResultCode code, String message) {
                // Only rs_fail is treated as final and shows the error; any other code shows the
                // progress bar instead.
                if (ModelEnums.ResultCode.rs_fail.equals(code)){

                    progressVisibility.set(View.GONE);
                    errorVisible.set(true);
                    errorMessage.set(message);
                    if (surfaceListener != null){
                        surfaceListener.onVideoClosed();
                    }

                }else {
                    progressVisibility.set(View.VISIBLE);
                }
            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onRetry() {

            }
        };
    }

    /**
     * Returns stopPreview's result after hiding the progress bar; the error fields keep their
     * values.
     */
    public ModelEnums.ResultCode resetState() {
        progressVisibility.set(View.GONE);
        return stopPreview();
    }

    public ModelEnums.ResultCode startStream(ChannelViewModel channelViewModel) {

        // The outer listener gets onVideoClosed before the new stream starts.
        if (surfaceListener != null){
            surfaceListener.onVideoClosed();
        }

        // channel must be set before StreamTypeUtils.getStreamType reads it; a fresh RemotePreview
        // is made for every start.
        channel = channelViewModel;
        functions = new RemotePreview();
        // The stored stream type, defaulting to the policy's default stream type, is then adjusted
        // for the channel.
        int streamtype = PreferenceHelper.getInt(context3, "configMaxSizeStreamType", PolicyHolder.policy.getDefaultStreamType());
        ModelEnums.StreamType type = StreamTypeUtils.getStreamType(channel, streamtype);

        return startPreview(type);
    }
}
