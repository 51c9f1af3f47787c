/*
 * Bus event carrying a payload under fixed code 256, which LocalFragment reads.
 */
package com.dallatia.smartcam.ui.local;

public final class MessageEvent {
    int code = 256;
    Object data;

    public MessageEvent(Object data) {
        this.data = data;
    }
}
