/*
 * Forwards a view's long click to a callback and returns the callback's result. That result tells
 * Android whether the long click was consumed.
 */
package com.dallatia.smartcam.click;

import android.view.View;

public final class LongPressListener implements View.OnLongClickListener {
    final LongPressCallback callback;
    final int type;

    public LongPressListener(LongPressCallback longPressCallback) {
        this.callback = longPressCallback;
        this.type = 1;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        return this.callback.onLongPress();
    }

    public interface LongPressCallback {
        boolean onLongPress();
    }
}
