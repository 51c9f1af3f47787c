/*
 * Video viewer whose createViewModel builds a RemoteSettingVideoViewModel with the viewer itself
 * as render listener, and whose initView hands that model to the generated binding for the
 * remotesetting_view_videoviewer layout.
 */
package com.dallatia.smartcam.ui.remotesetting.video;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.video.VideoViewModel;
import com.dallatia.smartcam.base.video.VideoViewer;

public class RemoteSettingVideoViewer extends VideoViewer{

    public RemoteSettingVideoViewer(Context context) {
        this(context,null);

    }

    public RemoteSettingVideoViewer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both casts assume binding and viewModel came from this class's layout and createViewModel;
     * any other type throws ClassCastException.
     */
    @Override
    public final void initView() {
        ((RemoteSettingVideoViewerBinding)binding).setViewModel((RemoteSettingVideoViewModel) viewModel);
    }

    public RemoteSettingVideoViewModel getVideoViewModel() {
        return (RemoteSettingVideoViewModel) viewModel;
    }

    @Override
    public final VideoViewModel createViewModel() {
        return new RemoteSettingVideoViewModel(getContext(),this);
    }



    @Override
    public int getLayoutResId() {
        return R.layout.remotesetting_view_videoviewer;
    }
}
