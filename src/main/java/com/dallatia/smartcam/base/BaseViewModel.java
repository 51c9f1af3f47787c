/*
 * Lifecycle-observer base for view models. BaseActivity and BaseFragment register it on their
 * lifecycle when created.
 */
package com.dallatia.smartcam.base;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

public abstract class BaseViewModel implements DefaultLifecycleObserver {
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }
}
