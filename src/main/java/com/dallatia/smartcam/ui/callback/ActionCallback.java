package com.dallatia.smartcam.ui.callback;

/**
 * Callback of action.
 */
public interface ActionCallback {
    /**
     * Invoked when the action finishes. It passes no result and no error.
     */
    void onDone();
}
