package com.dovar.dtoast.inner;

import android.view.View;

/**
 * Stand-in for DToast's IToast (library not served): a toast that can be shown, cancelled, given a
 * view, a position and a duration in milliseconds.
 */
public interface IToast {

    void show();

    void cancel();

    View getView();

    IToast setView(View view);

    IToast setGravity(int gravity, int xOffset, int yOffset);

    IToast setGravity(int gravity);

    IToast setDuration(int duration);
}
