/*
 * Video viewer for remote playback: it supplies the layout, creates a RemotePlayPresenter as its
 * view model with itself as the render listener, and binds that presenter into the layout.
 */
package com.dallatia.smartcam.ui.remoteplayback.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.video.VideoViewModel;
import com.dallatia.smartcam.base.video.VideoViewer;
import com.dallatia.smartcam.binding.AbstractPlaybackBinding2;

public class RemotePlayVideoViewer extends VideoViewer {

    public RemotePlayVideoViewer(@NonNull Context context) {
        this(context, null);
    }

    public RemotePlayVideoViewer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemotePlayVideoViewer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initView() {
        ((AbstractPlaybackBinding2)binding).setWidget((RemotePlayPresenter)viewModel);
    }

    @Override
    public final VideoViewModel createViewModel() {
        return new RemotePlayPresenter(getContext(), this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.remoteplay_view_videoviewer;
    }

    /**
     * Exposes the layout's second image view to callers.
     */
    public ImageView getStreamIv() {
        return ((AbstractPlaybackBinding2)binding).imageSecond;
    }

}
