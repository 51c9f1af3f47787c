/*
 * Wraps live_talk_view in a FrameLayout bound to the caller's TalkHandler, and keeps every touch
 * that reaches it.
 */
package com.dallatia.smartcam.ui.live.talk;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.RecordBindingBase;

/**
 * Push-to-talk panel of the live page bound to the TalkHandler given by the caller. It consumes
 * all touches.
 */
public class TalkView extends FrameLayout {
    private RecordBindingBase binding;

    private TalkHandler viewModel;

    public TalkView(@NonNull Context context, TalkHandler viewModel) {
        super(context);
        // The layout is inflated as a child of this view and held through the general
        // RecordBindingBase type.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.live_talk_view, this, true);
        // 11 is the view model variable of the live_talk_view binding.
        binding.setVariable(11, viewModel);
        this.viewModel = viewModel;
    }

    public TalkHandler getViewModel() {
        return viewModel;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child takes stop here instead of passing to views behind the panel.
        return true;
    }
}
