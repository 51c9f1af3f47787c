/*
 * Wraps a TextListener so each JSON result is logged with the device address before it is passed
 * unchanged to the wrapped listener.
 */
package com.dallatia.smartcam.functions;

import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.TextListener;
import com.dallatia.smartcam.model.alarm.RemoteDevice;

/**
 * param result listener
 */

public final class ParamTextListener implements TextListener {
    final RemoteDevice device;
    final TextListener listener;

    public ParamTextListener(RemoteDevice device, TextListener listener) {
        this.device = device;
        this.listener = listener;
    }

    @Override
    public void onNotify(String json) {
        Logger.debug("RSParam", "asyncGetParameter[%s], result: %s", device.device.address, json);
        // Forwarded after logging; a null listener makes this throw a NullPointerException.
        listener.onNotify(json);
    }
}
