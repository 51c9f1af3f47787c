package com.dallatia.smartcam.ui.remotesetting.video;

import android.content.Context;
import android.databinding.i;
import android.databinding.j;
import android.view.View;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.base.video.render.RenderListener;
import com.dallatia.smartcam.base.video.live.BaseLiveVideoViewModel;
import com.dallatia.smartcam.util.StreamTypeUtils;
import com.dallatia.smartcam.c.policy.PolicyHolder;
import com.dallatia.smartcam.functions.RemotePreview;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;

/**
 * Live preview model whose three observable fields drive the progress bar, the error text and the
 * error text's visibility.
 */
public final class RemoteSettingVideoViewModel extends BaseLiveVideoViewModel<RemotePreview>{

    public final j<Integer> progressVisibility = new j<>(View.GONE);
    public final i errorVisible = new i(false);
    public final j<String> errorMessage = new j<>("");

    private Context context3;

    public RemoteSettingVideoViewModel(Context context, RenderListener renderListener) {
        super(context, renderListener);
        this.context3 = context;
    }

    /**
     * Maps preview states onto the observable fields and forwards them to stateCallback when one
     * is set.
     */
    @Override
    public final StateCallback createCallback() {
        return new StateCallback() {
            @Override
            public void onStopped() {
                errorVisible.a(false);
                errorMessage.a("");
                progressVisibility.a(View.GONE);
                if ( stateCallback != null){
                    stateCallback.onStart();
                }
            }

            @Override
            public void onFailed(ModelEnums.ResultCode code, String message) {
                // Only rs_fail shows the error and asks the outer callback to retry; any other
                // code counts as still loading and shows the progress bar.
                if (ModelEnums.ResultCode.rs_fail.equals(code)){

                    progressVisibility.a(View.GONE);
                    errorVisible.a(true);
                    errorMessage.a(message);
                    if (stateCallback != null){
                        stateCallback.onRetry();
                    }

                }else {
                    progressVisibility.a(View.VISIBLE);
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
     * Progress is hidden before stopping, so the bar is gone whatever stopPreview returns.
     */
    public ModelEnums.ResultCode resetState() {
        progressVisibility.a(View.GONE);
        return stopPreview();
    }

    public ModelEnums.ResultCode startStream(ChannelViewModel channelViewModel) {

        // The outer callback gets onRetry before the new stream starts.
        if (stateCallback != null){
            stateCallback.onRetry();
        }

        channel = channelViewModel;
        // Each call creates a new RemotePreview, replacing the previous one.
        functions = new RemotePreview();
        // The stored stream type, defaulting to PolicyHolder.DefaultStreamType, is then adjusted
        // for the channel.
        int streamtype = PreferenceHelper.getInt(context3, "configMaxSizeStreamType", PolicyHolder.DefaultStreamType.getValue());
        streamtype = StreamTypeUtils.getStreamType(channel, streamtype);

        return startPreview(streamtype);
    }
}
