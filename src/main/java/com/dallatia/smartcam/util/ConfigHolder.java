/*
 * Holds one mutable ResultConverter reference that other code sets and reads.
 */
package com.dallatia.smartcam.util;

import com.dallatia.smartcam.functions.ResultConverter;

public final class ConfigHolder {
    public ResultConverter function;
}
