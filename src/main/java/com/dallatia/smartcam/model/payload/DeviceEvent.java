/*
 * Pairs an integer code with optional extra and data objects. extra is private and this class
 * gives it no accessor, so from outside only code and data can be read.
 */
package com.dallatia.smartcam.model.payload;

public final class DeviceEvent {
    public int code;
    private Object extra;
    public Object data;

    public DeviceEvent(int code) {
        this.code = code;
    }

    public DeviceEvent(int code, Object extra) {
        this.code = code;
        this.extra = extra;
    }

    public DeviceEvent(int code,Object extra, Object data) {
        this.code = code;
        this.data = data;
        this.extra = extra;
    }
}
