/*
 * Sorts a device address string into a connection kind by running checks in a fixed order, so an
 * earlier match wins.
 */
package com.dallatia.smartcam.util;

public final class DeviceTypeUtil {
    public static String classifyDevice(String str) {
        // This check also protects the substring calls below, which need at least three
        // characters. A null string throws here.
        if (str.length() < 3) {
            return "ip";
        }
        if (str.contains(".")) {
            return "ip";
        }
        String substring = str.substring(0, 2);
        String substring2 = str.substring(0, 3);
        // For example, "RSV1234567890" has 13 characters and no "sn", so it reaches the prefix
        // checks and returns "rsvv".
        if (str.contains("sn") && str.length() < 13) {
            return "id";
        }
        if (str.length() == 20) {
            return "tutk";
        }
        if (substring.equals("CH")) {
            if (substring2.equals("CHA")) {
                return "vv";
            }
            return "tutk";
        } else if (substring2.equals("SAT") || substring2.equals("RDS") || substring2.equals("BSC")) {
            return "vv";
        } else {
            if (substring2.equals("RSV") || substring2.equals("LZV") || substring2.equals("HGV")) {
                return "rsvv";
            }
            return "tutk";
        }
    }
}
