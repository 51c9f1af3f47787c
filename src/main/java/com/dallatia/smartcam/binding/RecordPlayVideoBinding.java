/*
 * Holds the speed label of the local playback layout and the PlaybackController it shows, leaving
 * all binding logic to a concrete subclass. The constructor hands the root to ViewDataBinding and
 * keeps the label, while setViewModel is where that subclass stores the controller and schedules a
 * rebind.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dallatia.smartcam.ui.filelist.PlaybackController;

/**
 * Views of the local playback viewer (record_play_videoviewer) and its PlaybackController: the
 * speed label shown over the video. Two observed fields are reserved, speedVisible and speedText.
 * RecordPlayVideoViewerBinding is the implementation the mapper creates.
 */
public abstract class RecordPlayVideoBinding extends ViewDataBinding {
    @NonNull
    public final TextView speedText;
    /**
     * Left for subclasses to assign through the abstract setViewModel.
     */
    protected PlaybackController viewModel;

    protected RecordPlayVideoBinding(android.databinding.DataBindingComponent bindingComponent, View root, TextView speedText) {
        // The 2 sizes ViewDataBinding's table of observed slots, and subclasses register fields in
        // slots 0 and 1.
        super(bindingComponent, root, 2);
        this.speedText = speedText;
    }

    public abstract void setViewModel(@Nullable PlaybackController viewModel);
}
