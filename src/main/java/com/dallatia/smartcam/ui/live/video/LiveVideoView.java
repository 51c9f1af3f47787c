/*
 * A VideoViewer for the live view. It supplies the layout resource, builds a LiveVideoViewModel
 * with its own context and itself as RenderListener, and hands that model to the generated
 * binding. The casts in initView and getVideoViewModel rely on createViewModel returning
 * LiveVideoViewModel and on the layout producing a LiveVideoViewerBinding.
 */
package com.dallatia.smartcam.ui.live.video;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.video.VideoViewModel;
import com.dallatia.smartcam.base.video.VideoViewer;
import com.dallatia.smartcam.binding.LiveVideoViewerBinding;

public class LiveVideoView extends VideoViewer {

    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initView() {
        ((LiveVideoViewerBinding)binding).setViewModel((LiveVideoViewModel)viewModel);
    }

    public LiveVideoViewModel getVideoViewModel() {
        return (LiveVideoViewModel)viewModel;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_video_viewer;
    }

    @Override
    public final VideoViewModel createViewModel() {
        return new LiveVideoViewModel(getContext(), this);
    }
}
