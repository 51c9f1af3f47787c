/*
 * Contract for an overlay that can be shown, hidden, and exposes its container.
 */
package com.dallatia.smartcam.util;

import android.widget.FrameLayout;

public interface OverlayView {
    void show();

    FrameLayout getContainer();
    void hide();
}
