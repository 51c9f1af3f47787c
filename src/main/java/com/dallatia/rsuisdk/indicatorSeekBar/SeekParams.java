/*
 * Carries one change from IndicatorSeekBar to its listener. The package-private constructor means
 * only classes in this package create instances.
 */
package com.dallatia.rsuisdk.indicatorSeekBar;

/**
 * One progress change of an IndicatorSeekBar.
 */
public class SeekParams {

    /**
     * The new progress.
     */
    public final int progress;

    /**
     * True when the change comes from the user's touch, false when from setProgress or setMax.
     */
    public final boolean fromUser;

    SeekParams(int progress, boolean fromUser) {
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
