package com.dallatia.smartcam.widget.timebar;

/**
 * One zoom level of the ruler. labelIntervalSeconds must be a multiple of tickIntervalSeconds, and
 * pixelWidth excludes the padding.
 */
public final class TickCriterion {
    /**
     * range of time in seconds visible on the screen at this zoom level
     */
    int rangeSeconds;
    /**
     * range of time in seconds between adjacent tick labels
     */
    int labelIntervalSeconds;
    /**
     * range of time in seconds between adjacent ticks
     */
    int tickIntervalSeconds;
    /**
     * what format to display the time label on ticks
     */
    String labelFormat;

    /**
     * Width in pixels of the whole bar at this zoom level
     */
    int pixelWidth;
}
