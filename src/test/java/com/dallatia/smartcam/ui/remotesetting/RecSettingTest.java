/*
 * Drives the REC screen. One test changes resolution and overwrite, saves through the toolbar and
 * reopens to read them back; the others walk the SD card's status row through formatting. open()
 * waits until the view model's resolution is non-null, so each test starts from values loaded from
 * the camera. The unformatted case first pushes new disk info to the camera through JniHandler on
 * the current login session, so the screen opens on a card that needs formatting.
 */
package com.dallatia.smartcam.ui.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.RecordSettingBindingBase;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.RECSettingViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the REC screen: overwrite and recording resolution; the SD card's state and formatting it. */
@RunWith(RobolectricTestRunner.class)
public class RecSettingTest extends SettingsTestBase {

    private RECSettingActivity open() {
        RECSettingActivity screen = openFromMenu(REC, RECSettingActivity.class);
        waitFor("recording settings", () -> ((RECSettingViewModel) screen.viewModel).resolution.get() != null);
        return screen;
    }

    private static RecordSettingBindingBase views(RECSettingActivity screen) {
        return (RecordSettingBindingBase) screen.binding;
    }

    @Test
    public void overwriteAndResolutionAreSetOnTheCamera() {
        RECSettingActivity screen = open();
        // The resolution dialog's row 1 is chosen and confirmed with its positive button; the
        // reopen then expects 720P among the screen's texts.
        views(screen).resolutionView.performClick();
        idle();
        Dialog resolutions = latestDialog();
        clickItem(resolutions.findViewById(R.id.select_rv), 1);
        resolutions.findViewById(R.id.btn_pos).performClick();
        // press, not performClick, because the switch acts only when the view is pressed during
        // the click.
        press(switchLabeled(screen, R.string.remotesetting_rec_overwrite));
        save(views(screen).toolBar);
        waitForDialog(R.string.IDS_SAVE_SUCCESS);
        close(screen);

        RECSettingActivity again = open();
        assertTrue(texts(again).contains("720P"));
        // The switch was toggled once from its loaded state, so it reads unchecked after the save.
        assertFalse(switchLabeled(again, R.string.remotesetting_rec_overwrite).isChecked());
    }

    @Test
    public void formattingTheCardEmptiesIt() {
        RECSettingActivity screen = open();
        // The card row shows two sizes. After formatting the first rises to equal the second,
        // 29.8G/29.8G, which is what the wait below looks for.
        assertTrue(texts(screen).containsAll(java.util.List.of("SD Card", screen.getString(R.string.IDS_REMOTE_SETTING_HDDS_OK), "19.5G/29.8G")));
        views(screen).hddMessageView.performClick();
        idle();
        // The format prompt must be showing before confirmDialog taps its positive button.
        assertTrue(dialogTexts().contains(screen.getString(R.string.IDS_REMOTE_SETTING_HDD_MESSAGE)));
        confirmDialog();
        waitFor("card formatted", () -> texts(screen).contains("29.8G/29.8G"));
        assertEquals(screen.getString(R.string.IDS_SUCCESS), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unformattedCardIsOfferedFormattingAtOnce() {
        // The setRECInfo message gives the one card state 1 and free size 0 of 31250000; the
        // screen is then expected to label it unformatted.
        JniHandler.rs_set_param(device.loginSession.sessionHandle, "{\"message\":429,\"type\":2000}",
                "{\"msgType\":\"setRECInfo\",\"data\":{\"Hdd\":[{\"HddNo\":0,\"HddType\":2,\"HddState\":1,\"HddTotalSize\":31250000,\"HddFreeSize\":0}]}}");
        RECSettingActivity screen = open();
        assertTrue(texts(screen).contains(screen.getString(R.string.IDS_REMOTE_SETTING_HDDS_UNFORMAT)));
        // No tap is made: the format prompt is already showing when the screen opens.
        assertTrue(dialogTexts().contains(screen.getString(R.string.IDS_REMOTE_SETTING_HDD_INIT_MESSAGE)));
        confirmDialog();
        waitFor("card formatted", () -> texts(screen).contains(screen.getString(R.string.IDS_REMOTE_SETTING_HDDS_OK)));
    }
}
