package com.dallatia.smartcam.ui.live;

import android.databinding.ObservableBoolean;

import com.dallatia.smartcam.model.alarm.ModelEnums;

/**
 * Holds observable flags that drive the live screen's controls and full-screen state, plus the
 * device type and title, and forwards six control clicks to a LivePresenter. The presenter field
 * is package-private and must be assigned before any click handler runs, or the call throws
 * NullPointerException.
 */
public final class LiveStates {

    public final ObservableBoolean showPtzPanel = new ObservableBoolean(false);
    public final ObservableBoolean showRecord = new ObservableBoolean(false);
    public final ObservableBoolean showSnapshot = new ObservableBoolean(false);
    public final ObservableBoolean showTalk = new ObservableBoolean(false);
    public final ObservableBoolean showMute = new ObservableBoolean(false);
    public final ObservableBoolean showStream = new ObservableBoolean(false);
    public ObservableBoolean showLoading = new ObservableBoolean(false);
    public final ObservableBoolean showPrivacyMask = new ObservableBoolean(false);
    public final ObservableBoolean fullScreen = new ObservableBoolean(false);
    /**
     * deviceType and title are plain fields, so changing them notifies no observer.
     */
    public ModelEnums.DeviceType deviceType;
    public String title;

    LivePresenter presenter;

    public final void onPlayClick() {
        presenter.play();
    }

    public final void onStopClick() {
        presenter.stop();
    }

    public final void onSnapshotClick() {
        presenter.snapshot();
    }

    public final void onRecordClick() {
        presenter.record();
    }

    public final void onTalkClick() {
        presenter.talk();
    }

    public final void onMuteClick() {
        presenter.mute();
    }
}
