/*
 * Minimal view model bound to the event selector layout; it only keeps the Context it was given.
 */
package com.dallatia.smartcam.ui.remoteplayback.widget;

import android.content.Context;

import com.dallatia.smartcam.base.BaseViewModel;

public class EventSelViewModel extends BaseViewModel {
    private final Context context;

    public EventSelViewModel(Context context) {
        this.context = context;
    }
}
