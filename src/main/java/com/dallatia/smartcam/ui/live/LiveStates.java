package com.dallatia.smartcam.ui.live;

import android.databinding.i;

/**
 * Observable flags for the live controls, plus click handlers. presenter must be set before any
 * click, or the handler throws.
 */
public final class LiveStates {

    public final i showPtzPanel = new i(false);
    public final i showRecord = new i(false);
    public final i showSnapshot = new i(false);
    public final i showTalk = new i(false);
    public final i showMute = new i(false);
    public final i showStream = new i(false);
    public i showLoading = new i(false);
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
