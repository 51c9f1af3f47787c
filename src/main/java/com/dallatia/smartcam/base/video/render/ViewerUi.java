/*
 * Gathers the playback events a viewer page can react to as hooks with empty bodies, from opening
 * and loading through play-mode, time, capture, recording and sound changes to stop, finish and
 * error states. The class is abstract but declares no abstract method, so a subclass compiles
 * without overriding anything, and any event it leaves alone is dropped without effect.
 */
package com.dallatia.smartcam.base.video.render;

import com.dallatia.smartcam.model.alarm.ModelEnums;

/**
 * What a playback view model (BaseVideoViewerModel) tells its page. Every callback does nothing
 * here; each viewer overrides the ones it shows.
 */
public abstract class ViewerUi {

    /** Playback was stopped. */
    public void onStopped() {
    }

    /** The channel went offline during playback. */
    public void onChannelOffline() {
    }

    /** The device does not grant playback to this user. */
    public void onNoPermission() {
    }

    /** The channel cannot play back now (device not connected or no playback ability). */
    public void onChannelUnavailable() {
    }

    /** A playback is being opened. */
    public void showLoading() {
    }

    /** The stream opened and the picture is rendered. */
    public void onPlayStarted() {
    }

    /** Frames arrive from the network. */
    public void onLoadingEnd() {
    }

    /**
     * Play mode after a change: "normal", "pause", "single frame", "N times slower|faster", or ""
     * when it could not be changed.
     */
    public void onPlayStateChanged(String playState) {
    }

    /** Status text of the camera SDK that ended the playback. */
    public void onMessage(String message) {
    }

    /** The end of the played range was reached. */
    public void onPlayFinished() {
    }

    /** Another client holds the device's playback (max playback number). */
    public void onPlayInterrupted() {
    }

    /**
     * Takes no position argument, so a viewer that shows seek progress must track the target
     * itself.
     */
    public void onSeeking() {
    }

    /** Current play time "yyyy-MM-dd HH:mm:ss". */
    public void onTimeChanged(String time) {
    }

    /**
     * filePath travels with the ModelEnums.ResultCode; the empty default ignores both, so a viewer
     * that does not override it shows no capture feedback.
     */
    public void onCaptureResult(ModelEnums.ResultCode result, String filePath) {
    }

    /** Local recording started, or failed to. */
    public void onRecordResult(ModelEnums.ResultCode result) {
    }

    /** Local recording ended (the record icon goes). */
    public void onNextFrame() {
    }

    /**
     * Paired with onSoundClosed; a viewer overriding only one of the two can leave its sound
     * indicator in one state.
     */
    public void onSoundOpened() {
    }

    public void onSoundClosed() {
    }

    public void onPlaying() {
    }

    public void onReady() {
    }

    public void onClearMessage() {
    }

    public void onShowPause() {
    }

    public void onHidePause() {
    }

    public void onSearchStart() {
    }
}
