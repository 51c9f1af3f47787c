/*
 * Chooses a stream for a channel: key 0 gives MainStream and 1 gives SubStream, while 2 returns
 * the entry of getStreams() whose ordinal equals channel.streamType. A null or offline channel,
 * any other key, or no matching entry all give MainStream.
 */
package com.dallatia.smartcam.util;

import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;

import java.util.List;

public final class StreamTypeUtils {

    public static ModelEnums.StreamType getStreamType(ChannelViewModel chlModel, int key) {
        if (null == chlModel || !chlModel.online.get()) {
            return ModelEnums.StreamType.MainStream;
        }
        List<ModelEnums.StreamType> streamTypes = chlModel.getStreams();
        if (key == 0) {
            return ModelEnums.StreamType.MainStream;
        } else if (key == 1) {
            return ModelEnums.StreamType.SubStream;
        } else if (key == 2) {
            for (ModelEnums.StreamType type : streamTypes) {
                if (chlModel.channel.streamType == type.ordinal()) {
                    return type;
                }
            }
        }
        return ModelEnums.StreamType.MainStream;
    }

}
