/*
 * Receives integer status reports, either on their own or tied to a remote device.
 */
package com.dallatia.smartcam.functions;

import com.dallatia.smartcam.model.alarm.RemoteDevice;

public interface ResultListener {
    void onStatus(int i);

    void onDeviceStatus(RemoteDevice remoteDevice, int i);
}
