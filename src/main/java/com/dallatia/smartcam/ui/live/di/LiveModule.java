/*
 * Carries the Context read by the live injections and creates a new LiveViewModel on each
 * createViewModel call.
 */
package com.dallatia.smartcam.ui.live.di;

import android.content.Context;

import com.dallatia.smartcam.ui.live.LiveViewModel;

public class LiveModule {

    Context context;

    public LiveModule(Context context) {
        this.context = context;
    }

    public static LiveViewModel createViewModel() {
        return new LiveViewModel();
    }
}
