/*
 * Binding base for the viewer layout, exposing the audio icon view and the current view model. The
 * 5 passed to the superclass is the number of observable fields the implementation tracks.
 */
package com.dallatia.smartcam.ui.event.video;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

public abstract class VideoViewerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAudio;

    protected HistoryVideoViewModel mViewModel;

    protected VideoViewerBinding(android.databinding.DataBindingComponent component, View view,
                                 ImageView ivAudio) {
        super(component, view, 5);
        this.ivAudio = ivAudio;
    }

    public abstract void setViewModel(
            @Nullable HistoryVideoViewModel viewModel);

}
