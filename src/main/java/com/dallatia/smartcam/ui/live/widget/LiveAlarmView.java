/*
 * View for the live alarm panel, inflating its layout and binding it to a LiveAlarmViewModel
 * supplied by the caller. Only the context-plus-view-model constructor inflates and binds; the
 * attribute-based constructors only call the FrameLayout constructors, leaving binding and
 * viewModel null.
 */
package com.dallatia.smartcam.ui.live.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.LiveAlarmViewBinding;

public class LiveAlarmView extends FrameLayout {
    private LiveAlarmViewBinding binding;

    private LiveAlarmViewModel viewModel;

    public LiveAlarmView(@NonNull Context context,LiveAlarmViewModel viewModelParent) {

        super(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.live_alarm_view, this, true);
        binding.setViewModel(viewModelParent);
        viewModel = viewModelParent;

    }

    public LiveAlarmView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveAlarmView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch here so nothing passes to views underneath.
        return true;
    }
}
