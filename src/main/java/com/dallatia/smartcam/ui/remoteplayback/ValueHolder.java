package com.dallatia.smartcam.ui.remoteplayback;

/**
 * Only code is set here. value and label start null, and alarmType starts at 0.
 */
public final class ValueHolder<T> {
    int code;
    public T value;
    public String label;
    public int alarmType;

    public ValueHolder(int code) {
        this.code = code;
    }
}
