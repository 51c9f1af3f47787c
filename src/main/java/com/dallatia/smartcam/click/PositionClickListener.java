/*
 * Click listener bound to a fixed position at construction, so one callback can serve many items
 * and still know which was clicked.
 */
package com.dallatia.smartcam.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final PositionCallback callback;
    final int position;

    public PositionClickListener(PositionCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.callback.onItemClick(this.position);
    }

    public interface PositionCallback {
        void onItemClick(int position);
    }
}
