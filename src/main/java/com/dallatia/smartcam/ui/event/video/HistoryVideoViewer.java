/*
 * A video viewer view that inflates eventplay_view_videoviewer and pairs it with a
 * HistoryVideoViewModel. The convenience constructors chain down to the three-argument one; the
 * base class builds binding and viewModel, and initView connects them.
 */
package com.dallatia.smartcam.ui.event.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.video.VideoViewModel;
import com.dallatia.smartcam.base.video.VideoViewer;

public class HistoryVideoViewer extends VideoViewer {

    public HistoryVideoViewer(@NonNull Context context) {
        this(context, null);
    }

    public HistoryVideoViewer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryVideoViewer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.eventplay_view_videoviewer;
    }

    @Override
    public final void initView() {
        ((VideoViewerBinding) binding).setViewModel((HistoryVideoViewModel) viewModel);
    }

    /**
     * Passes this view as the RenderListener, so onTimeChanged reports from the view model come
     * back to this view.
     */
    @Override
    public final VideoViewModel createViewModel() {
        return new HistoryVideoViewModel(getContext(), this);
    }

}
