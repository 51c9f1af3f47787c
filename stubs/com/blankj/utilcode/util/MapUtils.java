package com.blankj.utilcode.util;

import java.util.Map;

/**
 * Stand-in for AndroidUtilCode's MapUtils (library not served in a support-library version).
 */
public final class MapUtils {

    private MapUtils() {
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }
}
