package com.dallatia.smartcam.ui.home;

import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;

/**
 * Device callbacks receive a ChannelViewModel, and channel callbacks receive a RemoteDevice.
 */
public interface HomeListener {
    void onDeviceClick(ChannelViewModel channelViewModel);

    void onChannelClick(RemoteDevice remoteDevice);

    void onDeviceLongClick(ChannelViewModel channelViewModel);

    void onChannelLongClick(RemoteDevice remoteDevice);

    void onChannelChanged(RemoteDevice remoteDevice);
}
