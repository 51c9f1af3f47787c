/*
 * Robolectric tests of the camera's Wi-Fi screen, reached through SettingsTestBase's
 * remote-settings menu. open() waits for the network list; a test then reads texts(), taps a row
 * and fills in the password dialog. The screen finishing with a save toast marks success, and
 * reopening it shows the chosen network first. texts() begins with the screen's title string,
 * while list positions count only network rows, so position 1 is the second network.
 */
package com.dallatia.smartcam.ui.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.WifiManagerBinding;
import com.dallatia.smartcam.functions.DeviceParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job: the camera's Wi-Fi networks, and switching it to another one with its password. */
@RunWith(RobolectricTestRunner.class)
public class WifiManagerTest extends SettingsTestBase {

    private WifiManagerActivity open() {
        WifiManagerActivity screen = openFromMenu(WIFI, WifiManagerActivity.class);
        // Waits for at least one row, so the position-based clickItem and getChildAt calls below
        // find a view instead of null.
        waitFor("networks", () -> list(screen).getAdapter().getItemCount() > 0);
        return screen;
    }

    private static RecyclerView list(WifiManagerActivity screen) {
        return ((WifiManagerBinding) screen.binding).wifiList;
    }

    @Test
    public void cameraJoinsAnotherNetworkWithItsPassword() {
        WifiManagerActivity screen = open();
        // The network in use comes first, with its dot; both are secured, so both show the lock.
        assertEquals(List.of(screen.getString(R.string.IDS_REMOTE_SETTING_WIFI), "HomeNet", "Garage"), texts(screen));
        assertEquals(View.VISIBLE, list(screen).getChildAt(0).findViewById(R.id.point_select).getVisibility());
        assertEquals(View.VISIBLE, list(screen).getChildAt(1).findViewById(R.id.iv_lock).getVisibility());
        // Position 1 is Garage: list positions count network rows only, while texts() also holds
        // the title ahead of them.
        clickItem(list(screen), 1);
        Dialog password = latestDialog();
        assertTrue(dialogTexts().contains("Garage"));
        ((EditText) password.findViewById(R.id.et_psw)).setText("garage-pass");
        password.findViewById(R.id.btn_pos).performClick();
        // Joining a network finishes the screen; waiting on isFinishing keeps the toast check from
        // running before the save has answered.
        waitFor("screen closed", screen::isFinishing);
        assertEquals(screen.getString(R.string.IDS_SAVE_SUCCESS), ShadowToast.getTextOfLatestToast());
        close(screen);

        // A fresh screen now lists Garage ahead of HomeNet, because the network in use is put
        // first.
        assertEquals(List.of(screen.getString(R.string.IDS_REMOTE_SETTING_WIFI), "Garage", "HomeNet"), texts(open()));
    }

    @Test
    public void networkNamedWithAPlusIsShownAndJoinedAsItIs() {
        // Parameter 429 with a setWifiList message replaces the camera's network list, here with
        // one whose SSID contains a plus sign.
        DeviceParams.setParameter(device, 429, 2000, "{\"msgType\":\"setWifiList\",\"data\":{\"Wifi\":["
                + "{\"Ssid\":\"HomeNet\",\"Used\":1,\"Security\":\"WPA2PSK\",\"Rssi\":-48},"
                + "{\"Ssid\":\"Cafe+Guest\",\"Used\":0,\"Security\":\"WPA2PSK\",\"Rssi\":-60}]}}");
        WifiManagerActivity screen = open();
        assertEquals(List.of(screen.getString(R.string.IDS_REMOTE_SETTING_WIFI), "HomeNet", "Cafe+Guest"), texts(screen));
        clickItem(list(screen), 1);
        ((EditText) latestDialog().findViewById(R.id.et_psw)).setText("guest-pass");
        latestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor("screen closed", screen::isFinishing);
        close(screen);
        // Cafe+Guest now comes first, so the camera joined the SSID with its plus sign kept.
        assertEquals(List.of(screen.getString(R.string.IDS_REMOTE_SETTING_WIFI), "Cafe+Guest", "HomeNet"), texts(open()));
    }

    @Test
    public void tappingTheNetworkInUseOnlySaysSo() {
        WifiManagerActivity screen = open();
        // Position 0 is HomeNet, the network in use: tapping it only brings up the notice, and the
        // screen stays open.
        clickItem(list(screen), 0);
        assertTrue(dialogTexts().contains(screen.getString(R.string.IDS_REMOTE_SETTING_WIFI_SELECTED)));
        assertFalse(screen.isFinishing());
    }
}
