/*
 * Declares seven abstract actions of a playback page, with default methods that forward other
 * button names and numbered buttons to them.
 */
package com.dallatia.smartcam.base.video.render;

/**
 * Function bar of a playback page: capture, record, slow, play/pause, fast and sound. The layouts
 * name these buttons in several ways; the default methods lead each name to its action.
 */
public interface VideoChannelInfo {

    void onCaptureClick();

    void onRecordClick();

    void onSlowClick();

    /** Pause, or back to normal speed. */
    void onPlayClick();

    void onFastClick();

    void onSoundClick();

    /** Stops the playback of the page. */
    void stopPlayback();

    /**
     * Each default only forwards, so an implementation needs just the abstract methods. Overriding
     * an alias makes it stop reaching its abstract method.
     */
    default void onCapture() {
        onCaptureClick();
    }

    default void onRecord() {
        onRecordClick();
    }

    default void onSlow() {
        onSlowClick();
    }

    default void onPlay() {
        onPlayClick();
    }

    default void onFast() {
        onFastClick();
    }

    default void onSound() {
        onSoundClick();
    }

    /**
     * Another name for capture; toggleSound below likewise leads to onSoundClick.
     */
    default void onSnapClick() {
        onCaptureClick();
    }

    default void toggleSound() {
        onSoundClick();
    }

    /** Event play function bar: capture, record, slow, play/pause and fast are buttons 2, 3, 5, 7 and 8. */
    default void onSecondButtonClick() {
        onCaptureClick();
    }

    default void onThirdButtonClick() {
        onRecordClick();
    }

    default void onFifthButtonClick() {
        onSlowClick();
    }

    default void onSeventhButtonClick() {
        onPlayClick();
    }

    default void onEighthButtonClick() {
        onFastClick();
    }
}
