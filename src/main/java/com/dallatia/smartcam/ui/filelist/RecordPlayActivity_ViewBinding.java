/*
 * Wires RecordPlayActivity's iv_back view, when the layout has one, to onLandBack through a
 * debouncing click listener, and removes that listener on unbind.
 */
package com.dallatia.smartcam.ui.filelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dallatia.smartcam.R;

public class RecordPlayActivity_ViewBinding implements Unbinder {
    private RecordPlayActivity target;

    private View backView;

    @UiThread
    public RecordPlayActivity_ViewBinding(final RecordPlayActivity target, View source) {
        this.target = target;

        View view;
        view = source.findViewById(R.id.iv_back);
        // With no iv_back in the layout nothing is bound, and unbind then has no listener to
        // clear.
        if (view != null) {
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onLandBack(clickedView);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordPlayActivity target = this.target;
        // target is cleared below, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        if (backView != null) {
            backView.setOnClickListener(null);
            backView = null;
        }
    }
}
