/*
 * Declares six argument-free live playback actions, one per tool bar button.
 */
package com.dallatia.smartcam.ui.live;

/**
 * Actions of the live tool bar buttons, called through LiveStates.
 */
public interface LivePresenter {

    void play();

    void stop();

    void snapshot();

    void record();

    void talk();

    void mute();
}
