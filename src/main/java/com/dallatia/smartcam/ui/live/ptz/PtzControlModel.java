/*
 * Exposes observable state for a PTZ preset panel and sends preset commands through a
 * PtzController. Three direction flags each follow one text field of the ChannelViewModel in
 * device. A busy flag, derived from that model's muted field and the shared policy, disables all
 * three. presetListener recomputes the matching flag when one of those observables changes.
 * refreshAll recomputes all three and sets editable and enabled to the inverse of busy. Preset
 * commands move the selection flags at once, without waiting for the controller's reply.
 */
package com.dallatia.smartcam.ui.live.ptz;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.dallatia.smartcam.c.policy.PolicyHolder;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.util.PtzController;

public final class PtzControlModel {

    public final ObservableBoolean presetOneSelected = new ObservableBoolean(false);

    public final ObservableBoolean presetTwoSelected = new ObservableBoolean(false);

    public final ObservableBoolean presetThreeSelected = new ObservableBoolean(false);

    public final ObservableBoolean presetFourSelected = new ObservableBoolean(false);

    public final ObservableBoolean editable = new ObservableBoolean(true);

    public final ObservableBoolean downEnabled = new ObservableBoolean(false);

    public final ObservableBoolean upEnabled = new ObservableBoolean(false);

    public final ObservableBoolean leftEnabled = new ObservableBoolean(false);

    public final ObservableBoolean enabled = new ObservableBoolean(true);

    public final ObservableField<String> presetName = new ObservableField<String>("");

    public final ObservableBoolean busy = new ObservableBoolean(false);

    /**
     * Listener to change enabled status of preset button.
     */
    public Observable.OnPropertyChangedCallback presetListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int propertyId) {
            // Changes that arrive before device is assigned are ignored.
            if (device == null) return;
            if (observable == device.address) {
                updateDownEnabled();
            }

            if (observable == device.username) {
                updateUpEnabled();
            }

            if (observable == device.password) {
                updateLeftEnabled();
            }

            if (observable == device.muted) {
                // busy is recomputed before refreshAll, because every flag that refreshAll sets
                // reads it.
                updateBusyState();
                refreshAll();
            }
        }
    };

    /**
     * Must be set before setPreset or callPreset runs.
     */
    public PtzController ptzApi;

    /**
     * Must be set before updateBusyState or refreshAll is called; only the listener tolerates a
     * null here.
     */
    public ChannelViewModel device;

    public void registerListeners() {
        device.address.removeOnPropertyChangedCallback(presetListener);
        device.username.removeOnPropertyChangedCallback(presetListener);
        device.password.removeOnPropertyChangedCallback(presetListener);
        device.muted.removeOnPropertyChangedCallback(presetListener);
    }

    public void updateBusyState() {
        // A blocked policy overrides muted: busy stays false, so refreshAll turns editable and
        // enabled on.
        if (PolicyHolder.policy.isBlocked()) {
            busy.set(false);
            return;
        }
        busy.set(device.muted.get());
    }

    /**
     * Call updateBusyState first when muted may have changed, because this method only reads busy.
     */
    public void refreshAll() {
        updateDownEnabled();
        updateUpEnabled();
        updateLeftEnabled();

        if (busy.get()) {
            editable.set(false);
            enabled.set(false);
        } else {
            editable.set(true);
            enabled.set(true);
        }
    }

    final void updateDownEnabled() {
        // A null address is not equal to "", so it counts as set and enables the flag unless busy
        // is true.
        if (busy.get() || "".equals(device.address.get())) {
            downEnabled.set(false);
        } else {
            downEnabled.set(true);
        }
    }

    final void updateUpEnabled() {
        if ("".equals(device.username.get()) || busy.get()) {
            upEnabled.set(false);
        } else {
            upEnabled.set(true);
        }
    }

    final void updateLeftEnabled() {
        if ("".equals(device.password.get()) || busy.get()) {
            leftEnabled.set(false);
        } else {
            leftEnabled.set(true);
        }
    }

    /**
     * The selection flags switch as soon as the command is sent, whatever the callback later
     * reports.
     */
    public final void setPreset(int index, PtzController.PtzCallback callback) {
        String presetUri = ptzApi.buildPtzPresetCommand("set", index);
        ptzApi.sendPtzCommand(presetUri, callback);
        updateIndicators(index);
    }

    public final void callPreset(int index) {
        String presetUri = ptzApi.buildPtzPresetCommand("call", index);
        // No callback is passed, so the outcome of the command is not observed here.
        ptzApi.sendPtzCommand(presetUri, (PtzController.PtzCallback) null);
        updateIndicators(index);
    }

    /**
     * -1 clears all four selections and presetName. 0 selects the first and also clears
     * presetName. 1 to 3 select one flag and leave presetName as it was. Other values change
     * nothing. For example, updateIndicators(2) leaves only presetThreeSelected true.
     */
    public final void updateIndicators(int index) {
        switch (index) {
            case -1:
                this.presetOneSelected.set(false);
                this.presetTwoSelected.set(false);
                this.presetThreeSelected.set(false);
                this.presetFourSelected.set(false);
                this.presetName.set("");
                break;
            case 0:
                this.presetOneSelected.set(true);
                this.presetTwoSelected.set(false);
                this.presetThreeSelected.set(false);
                this.presetFourSelected.set(false);
                this.presetName.set("");
                break;
            case 1:
                this.presetOneSelected.set(false);
                this.presetTwoSelected.set(true);
                this.presetThreeSelected.set(false);
                this.presetFourSelected.set(false);
                break;
            case 2:
                this.presetOneSelected.set(false);
                this.presetTwoSelected.set(false);
                this.presetThreeSelected.set(true);
                this.presetFourSelected.set(false);
                break;
            case 3:
                this.presetOneSelected.set(false);
                this.presetTwoSelected.set(false);
                this.presetThreeSelected.set(false);
                this.presetFourSelected.set(true);
                break;
            default:
                break;
        }
    }
}
