/*
 * Inflates the video-viewer layout into this RelativeLayout, creates a PlaybackController for it
 * and binds that controller to the layout. The controller and an OpenGL surface view slot are
 * exposed; the slot stays null until setOpenGLSurfaceView is called, and RecordPlayActivity checks
 * for null before pausing rendering.
 */
package com.dallatia.smartcam.ui.filelist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.RecordPlayVideoBinding;
import com.dallatia.smartcam.widget.opengl.OpenGLSurfaceView;

public class RecordPlayVideoView extends RelativeLayout {
    RecordPlayVideoBinding binding;

    OpenGLSurfaceView glSurfaceView;
    private PlaybackController videoViewModel;

    public RecordPlayVideoView(Context context) {
        this(context, null);
    }

    public RecordPlayVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated layout becomes this view's children.
        binding = (RecordPlayVideoBinding) android.databinding.DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.record_play_videoviewer, this, true);
        // The controller is created after inflation and given this view, so the binding holds it
        // from construction on.
        videoViewModel = new PlaybackController(context, this);
        binding.setViewModel(videoViewModel);
        ButterKnife.bind(this);
    }

    public PlaybackController getVideoViewModel() {
        return videoViewModel;
    }

    public OpenGLSurfaceView getOpenGLSurfaceView() {
        return glSurfaceView;
    }

    public void setOpenGLSurfaceView(OpenGLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
    }
}
