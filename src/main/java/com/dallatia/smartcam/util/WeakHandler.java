/*
 * A Handler that holds its target only weakly, so a pending message cannot keep the target alive.
 * Messages arriving after the target was collected are dropped; otherwise onMessage gets the
 * target.
 */
package com.dallatia.smartcam.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> ref;

    public WeakHandler(T o, Looper looper) {
        super(looper);
        ref = new WeakReference<>(o);
    }

    @Override
    public void handleMessage(Message msg) {
        if (ref.get() == null) {
            return;
        }
        onMessage(ref.get(), msg);
    }

    protected abstract void onMessage(T o, Message msg);
}
