package com.dallatia.smartcam.widget.schedulesview;

/**
 * Told by a SchedulesView each time the user finishes changing its grid.
 */
public interface OnSchedulesChangeListener {

    /**
     * @param selectedPoints the view's own 7 x 24 grid (day, hour), 1 selected and 0 not
     */
    void onSchedulePointsChanged(int[][] selectedPoints);
}
