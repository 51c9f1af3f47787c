/*
 * Opens the camera's settings menu directly through RemoteSettingUtil on the bare host activity
 * and checks it: the number of entries, the update dot on General, none on REC, and the screen
 * each position starts. The offline test logs the device out while the menu is showing, so both
 * the tap on the open menu and a new showRemoteSettingsDialog call are checked against the device
 * state at that moment.
 */
package com.dallatia.smartcam.ui.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.util.RemoteSettingUtil;
import com.dallatia.smartcam.widget.dialog.menu.MenuDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Job: a camera's settings menu, its six entries and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest extends SettingsTestBase {

    @Test
    public void menuOpensEachSettingsScreenAndFlagsTheFirmwareUpdate() {
        MenuDialog.MenuBuilder menu = RemoteSettingUtil.showRemoteSettingsDialog(host, channel);
        menu.show();
        idle();
        RecyclerView list = menu.getDialog().findViewById(R.id.rv_dialog_menu_list);
        clickItem(list, GENERAL);
        close(startNext(GeneralSettingActivity.class));
        // clickItem has already laid the list out, so getChildAt below finds rows whose index
        // equals their menu position.
        assertEquals(6, list.getAdapter().getItemCount());
        // The camera's firmware 1001 has 1002 waiting: General carries the dot; the SD card is in, so REC has none.
        assertEquals(View.VISIBLE, ((ViewGroup) list.getChildAt(GENERAL)).getChildAt(2).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) list.getChildAt(REC)).getChildAt(2).getVisibility());
        List<Class<? extends Activity>> screens = Arrays.asList(GeneralSettingActivity.class, LiveVideoSettingActivity.class,
                EventSettingActivity.class, WifiManagerActivity.class, RECSettingActivity.class, NotificationSettingActivity.class);
        // The loop starts at VIDEO because General was opened above. It relies on the list's order
        // matching the position constants, and each pass reopens the menu and checks the started
        // class.
        for (int i = VIDEO; i < screens.size(); i++) {
            close(openFromMenu(i, screens.get(i)));
        }
    }

    @Test
    public void cameraThatGoesOfflineOpensNothing() {
        MenuDialog.MenuBuilder menu = RemoteSettingUtil.showRemoteSettingsDialog(host, channel);
        menu.show();
        idle();
        device.logout();
        // A tap on the open menu is checked again, and a new menu is refused.
        clickItem(menu.getDialog().findViewById(R.id.rv_dialog_menu_list), EVENT);
        assertEquals(host.getString(R.string.IDS_EVENT_DEVICE_OFFLINE), ShadowToast.getTextOfLatestToast());
        // Nothing was started after the offline tap, so the queue of started intents is empty.
        assertNull(shadowOf(host.getApplication()).getNextStartedActivity());
        assertNull(RemoteSettingUtil.showRemoteSettingsDialog(host, channel));
    }
}
