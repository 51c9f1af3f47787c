package com.dallatia.smartcam.util;

import com.dallatia.smartcam.model.alarm.ChannelViewModel;

public final class ModelUtils {

    public static String getDisplayName(ChannelViewModel model) {
        // Returns "" for a null model or device. deviceInfo must be non-null.
        if (null != model && null != model.device) {
            return model.device.deviceInfo.name;
        }
        return "";
    }

}
