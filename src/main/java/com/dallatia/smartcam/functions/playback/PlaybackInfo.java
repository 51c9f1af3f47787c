/*
 * Mutable settings shared by the day search and stream playback. The day search reads the channel,
 * stream type, record type, beginTime, endTime, detailInfo and count, and sets the stream type to
 * the main stream when it retries. The stream start reads the channel, stream type, record type,
 * currentTime and endTime.
 */
package com.dallatia.smartcam.functions.playback;

import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums.StreamType;

public class PlaybackInfo {

    /**
     * Supplies the login session handle, channel number and device type.
     */
    private ChannelViewModel rsChannel;
    private StreamType streamType;
    private int recordType;

    /**
     * Times are kept as strings and handed to the native calls as they are.
     */
    private String beginTime;
    /**
     * Playback starts from this time instead of beginTime.
     */
    private String currentTime;
    private String endTime;

    /**
     * Passed to the day search together with count.
     */
    private boolean detailInfo;

    private int count;

    private boolean openSound;

    public ChannelViewModel getRsChannel() {
        return rsChannel;
    }

    public void setRsChannel(ChannelViewModel rsChannel) {
        this.rsChannel = rsChannel;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public void setStreamType(StreamType streamType) {
        this.streamType = streamType;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(boolean detailInfo) {
        this.detailInfo = detailInfo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isOpenSound() {
        return openSound;
    }

    public void setOpenSound(boolean openSound) {
        this.openSound = openSound;
    }
}
