/*
 * Mutable box for a native search handle, -1 until assigned.
 */
package com.dallatia.smartcam.functions;

/**
 * 句柄包装类
 */

public final class SearchHandleHolder {
    public long handle = -1;
}
