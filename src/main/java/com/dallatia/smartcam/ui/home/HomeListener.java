package com.dallatia.smartcam.ui.home;

import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;

/**
 * Callbacks of the home tiles, named as HomeDeviceItemAdapter calls them: play and setting receive
 * the tile's ChannelViewModel; device, offline and edit clicks receive its RemoteDevice.
 */
public interface HomeListener {
    void onPlayClick(ChannelViewModel channelViewModel);

    void onDeviceClick(RemoteDevice remoteDevice);

    void onSettingClick(ChannelViewModel channelViewModel);

    void onOfflineClick(RemoteDevice remoteDevice);

    void onEditClick(RemoteDevice remoteDevice);
}
