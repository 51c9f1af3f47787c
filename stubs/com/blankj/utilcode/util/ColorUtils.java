package com.blankj.utilcode.util;

/**
 * Stand-in for AndroidUtilCode's ColorUtils (library not served in a support-library version).
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** Returns {@code color} with its alpha replaced by {@code alpha} (0 to 1). */
    public static int setAlphaComponent(int color, float alpha) {
        return (color & 0x00ffffff) | ((int) (alpha * 255.0f + 0.5f) << 24);
    }
}
