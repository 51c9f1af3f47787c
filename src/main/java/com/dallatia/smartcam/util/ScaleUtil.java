/*
 * Turns a ratio code into a size derived from maxHeight, using integer division.
 */
package com.dallatia.smartcam.util;

public final class ScaleUtil {

    /**
     * Example with maxHeight 1000: code 0 gives 750, code 1 gives 642, code 2 gives 562; any other
     * code gives 0.
     */
    public static int getRatioSize(int ratio, int maxHeight) {
        switch (ratio) {
            case 0:
                return (maxHeight * 3) / 4;
            case 1:
                return (maxHeight * 9) / 14;
            case 2:
                return (maxHeight * 9) / 16;
        }

        return 0;
    }
}
