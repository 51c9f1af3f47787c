/*
 * Holds one immutable name and colour pair. ScheduleSpinnerAdapter reads it for each drop-down
 * row, and MyNiceSpinner reads it for its display dot.
 */
package com.dallatia.rsuisdk.nicespinner.schedulesSpinner;

/**
 * A schedule type as the spinner shows it: its name and the colour of its schedule blocks.
 */
public class ScheduleItem {

    public final String text;
    public final int color;

    public ScheduleItem(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
