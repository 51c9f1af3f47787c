/*
 * Stores one camera channel entity: a number, a name, a stream type and a long deviceKey, all
 * persisted through ChannelModelCursor.
 */
package com.dallatia.smartcam.db;

import io.objectbox.annotation.Entity;

@Entity
public class ChannelModel {
    public Long primaryKey;

    public long deviceKey;
    public String channelName;
    public int channelNO;

    public int streamType;

    public ChannelModel() {
        // New channels default to streamType 1. Other fields keep Java defaults, so channelName
        // stays null until it is set.
        streamType = 1;
    }

    public ChannelModel(Long primaryKey, long deviceKey, String channelName, int channelNO, int streamType) {
        this.primaryKey = primaryKey;
        this.deviceKey = deviceKey;
        this.channelName = channelName;
        this.channelNO = channelNO;
        this.streamType = streamType;
    }
}
