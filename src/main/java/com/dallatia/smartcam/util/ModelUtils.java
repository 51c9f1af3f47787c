package com.dallatia.smartcam.util;

import com.dallatia.smartcam.model.alarm.ChannelViewModel;

public final class ModelUtils {

    public static String getDisplayName(ChannelViewModel model) {
        // Returns "" for a null model or device. Its DeviceModel must be non-null.
        if (null != model && null != model.device) {
            return model.device.device.devName;
        }
        return "";
    }

}
