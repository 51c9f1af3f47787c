/*
 * Translates playback record-type flags between SDK values and local values, and does so only when
 * isOwnDevice is true. convertPlaybackFlags maps SDK values to local ones. convertSingleFlag maps
 * the single local value 128 back to 4096.
 */
package com.dallatia.smartcam.functions;

public final class FlagMapper {

    public static final class Constants {}

    /**
     * 将SDK的播放类型标志转换为本地标志，isOwnDevice 为 false 时原样返回
     *
     * @param flag SDK标志
     * @return 本地标志
     */
    public static int convertPlaybackFlags(int flag, boolean isOwnDevice) {
        if (!isOwnDevice) {
            return flag;
        }

        // Only exact single values match, so a combined value such as 12 (4 plus 8) falls through
        // unchanged. Both 16 and 65536 produce 1024.
        if (flag == 4) {
            return 2;
        }
        if (flag == 8) {
            return 4;
        }
        if (flag == 16) {
            return 1024;
        }
        if (flag == 32) {
            return 2048;
        }
        if (flag == 512) {
            return 512;
        }
        if (flag == 4096) {
            return 128;
        }
        if (flag == 65536) {
            return 1024;
        }
        if (flag == 131072) {
            return 4096;
        }

        // 默认返回原值
        return flag;
    }

    /**
     * 将单个本地类型转换为SDK标志，isOwnDevice 为 false 时原样返回
     *
     * @param flag 标志
     * @return 转换后的标志
     */
    public static int convertSingleFlag(int flag, boolean isOwnDevice) {
        if (!isOwnDevice) {
            return flag;
        }

        if (flag == 128) {
            return 4096;
        }

        return flag;
    }
}
