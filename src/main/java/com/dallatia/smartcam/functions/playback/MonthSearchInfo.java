/*
 * Parameters for one month record search; month is zero-based, since MonthSearchManager adds one
 * when it builds the query.
 */
package com.dallatia.smartcam.functions.playback;

import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;

public final class MonthSearchInfo {
    public ChannelViewModel rsChannel;

    public int year;
    public int month;
    public ModelEnums.StreamType streamType;
    public int recordType;

    @Override
    public String toString() {
        return "MonthSearchInfo{" +
                "rsChannel=" + rsChannel +
                ", month='" + month + '\'' +
                ", streamType=" + streamType +
                ", recordType=" + recordType +
                '}';
    }
}
