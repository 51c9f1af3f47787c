/*
 * Lets a presenter swap fragments, set the title and toggle loading.
 */
package com.dallatia.smartcam.ui.devices;

import android.support.v4.app.Fragment;

public interface DeviceView {
    void showFragment(Fragment fragment);

    void setTitle(String title);

    void showLoading();
    void hideLoading();
}
