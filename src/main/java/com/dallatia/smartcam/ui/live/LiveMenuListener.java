/*
 * Declares seven argument-free callbacks through which the live page reports menu picks, PTZ
 * closing and video opening.
 */
package com.dallatia.smartcam.ui.live;

/**
 * Entries of the live page menu and the video opening notice.
 */
public interface LiveMenuListener {

    void onSettingsClicked();

    void onPtzClosed();

    void onImageSettingsClicked();

    void onTutorialClicked();

    void onTraceModeClicked();

    void onPrivacyModeClicked();

    void onVideoOpening();
}
