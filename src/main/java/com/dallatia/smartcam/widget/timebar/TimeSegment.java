/*
 * A recorded span drawn on the time bar, whose type code picks its fill colour.
 */
package com.dallatia.smartcam.widget.timebar;

public final class TimeSegment {
    int type;
    // absolute times in milliseconds
    long startMillis;
    long endMillis;


    public TimeSegment(int type, long startMillis, long endMillis) {
        this.type = type;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }
}
