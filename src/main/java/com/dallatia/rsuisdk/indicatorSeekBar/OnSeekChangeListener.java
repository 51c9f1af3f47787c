/*
 * Implemented by callers of IndicatorSeekBar and invoked only after the clamped level has actually
 * changed.
 */
package com.dallatia.rsuisdk.indicatorSeekBar;

/**
 * Told of every change of an IndicatorSeekBar's progress, by the user or by setProgress.
 */
public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);
}
