package com.dallatia.smartcam.ui.live.ptz;

import android.databinding.h;
import android.databinding.i;
import android.databinding.j;

import com.dallatia.smartcam.c.policy.PolicyHolder;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.util.PtzController;

/**
 * Observable state for the PTZ panel. ptzApi and device must be set before the commands or
 * listeners are used.
 */
public final class PtzControlModel {

    public final i presetOneSelected = new i(false);

    public final i presetTwoSelected = new i(false);

    public final i presetThreeSelected = new i(false);

    public final i presetFourSelected = new i(false);

    public final i editable = new i(true);

    public final i downEnabled = new i(false);

    public final i upEnabled = new i(false);

    public final i leftEnabled = new i(false);

    public final i enabled = new i(true);

    public final j<String> presetName = new j<String>("");

    public final i busy = new i(false);

    /**
     * Listener to change enabled status of preset button.
     */
    public h.a_2 presetListener = new h.a_2() {
        // Changes that arrive before device is set are ignored. presetOne drives down, presetTwo
        // drives up, presetThree drives left.
        @Override
        public void a(h observable, int propertyId) {
            if (device == null) return;
            if (observable == device.presetOne) {
                updateDownEnabled();
            }

            if (observable == device.presetTwo) {
                updateUpEnabled();
            }

            if (observable == device.presetThree) {
                updateLeftEnabled();
            }

            // busy is recomputed first because the enabled flags read it.
            if (observable == device.ptzBusy) {
                updateBusyState();
                refreshAll();
            }
        }
    };

    public PtzController ptzApi;

    public ChannelViewModel device;

    /**
     * The same listener is added to all four observables.
     */
    public void registerListeners() {
        device.presetOne.b(presetListener);
        device.presetTwo.b(presetListener);
        device.presetThree.b(presetListener);
        device.ptzBusy.b(presetListener);
    }

    public void updateBusyState() {
        // When the policy blocks, busy is forced to false whatever the device reports.
        if (PolicyHolder.policy.isBlocked()) {
            busy.a(false);
            return;
        }
        busy.a(device.ptzBusy.a);
    }

    /**
     * The direction flags and editable read busy, so updateBusyState should run before this.
     */
    public void refreshAll() {
        updateDownEnabled();
        updateUpEnabled();
        updateLeftEnabled();

        if (busy.a) {
            editable.a(false);
            enabled.a(false);
        } else {
            editable.a(true);
            enabled.a(true);
        }
    }

    final void updateDownEnabled() {
        // An empty preset name, or a busy state, disables the matching button.
        if (busy.a || "".equals(device.presetOne.a)) {
            downEnabled.a(false);
        } else {
            downEnabled.a(true);
        }
    }

    final void updateUpEnabled() {
        if ("".equals(device.presetTwo.a) || busy.a) {
            upEnabled.a(false);
        } else {
            upEnabled.a(true);
        }
    }

    final void updateLeftEnabled() {
        if ("".equals(device.presetThree.a) || busy.a) {
            leftEnabled.a(false);
        } else {
            leftEnabled.a(true);
        }
    }

    public final void setPreset(int index, PtzController.PtzCallback callback) {
        // The indicators move immediately and do not wait for the callback.
        String presetUri = ptzApi.buildPtzPresetCommand("set", index);
        ptzApi.sendPtzCommand(presetUri, callback);
        updateIndicators(index);
    }

    public final void callPreset(int index) {
        String presetUri = ptzApi.buildPtzPresetCommand("call", index);
        // No callback, so the result of the call is not observed.
        ptzApi.sendPtzCommand(presetUri, (PtzController.PtzCallback) null);
        updateIndicators(index);
    }

    /**
     * -1 clears every selection and the name. 0 selects the first and clears the name. 1 to 3
     * leave presetName as it is. Other values change nothing.
     */
    public final void updateIndicators(int index) {
        switch (index) {
            case -1:
                this.presetOneSelected.a(false);
                this.presetTwoSelected.a(false);
                this.presetThreeSelected.a(false);
                this.presetFourSelected.a(false);
                this.presetName.a("");
                break;
            case 0:
                this.presetOneSelected.a(true);
                this.presetTwoSelected.a(false);
                this.presetThreeSelected.a(false);
                this.presetFourSelected.a(false);
                this.presetName.a("");
                break;
            case 1:
                this.presetOneSelected.a(false);
                this.presetTwoSelected.a(true);
                this.presetThreeSelected.a(false);
                this.presetFourSelected.a(false);
                break;
            case 2:
                this.presetOneSelected.a(false);
                this.presetTwoSelected.a(false);
                this.presetThreeSelected.a(true);
                this.presetFourSelected.a(false);
                break;
            case 3:
                this.presetOneSelected.a(false);
                this.presetTwoSelected.a(false);
                this.presetThreeSelected.a(false);
                this.presetFourSelected.a(true);
                break;
            default:
                break;
        }
    }
}
