/*
 * Wraps the stream_type layout in a FrameLayout bound to a caller-supplied view model, and keeps
 * every touch that reaches it.
 */
package com.dallatia.smartcam.ui.live.streamdialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.StreamDialogBinding;

/**
 * Stream type panel of the live page (main, sub and mobile stream) bound to the
 * StreamDialogViewModel given by the caller. It consumes all touches.
 */
public class StreamTypeView extends FrameLayout {
    private StreamDialogBinding binding;

    private StreamDialogViewModel viewModel;

    public StreamTypeView(@NonNull Context context, StreamDialogViewModel viewModel) {
        super(context);
        // With attachToRoot set to true, the inflated layout becomes a child of this view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.stream_type, this, true);
        binding.setViewModel(viewModel);
        // The layout already reaches the model through the binding; the field is kept for
        // getViewModel.
        this.viewModel = viewModel;
    }

    public StreamDialogViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes touches that no child takes, so they do not reach views behind
        // the panel.
        return true;
    }
}
