package com.dallatia.smartcam.ui.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dallatia.account.AccountJobs;
import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.account.model.DeviceListResponses;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.binding.GeneralSettingBinding;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.GeneralSettingViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.account.AccountServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Jobs of the General screen: time zone, daylight saving, LED and clock; password; defaults; firmware. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingTest extends SettingsTestBase {

    /**
     * Mixes case, digits and a symbol, unlike the "porchlight" password that the dialog rejects as
     * weak.
     */
    private static final String NEW_PASSWORD = "Porch#2025x";

    private GeneralSettingActivity open() {
        GeneralSettingActivity screen = openFromMenu(GENERAL, GeneralSettingActivity.class);
        // The screen counts as loaded once the device name has arrived from the camera.
        waitFor("general settings", () -> ((GeneralSettingViewModel) screen.viewModel).deviceName.get() != null);
        return screen;
    }

    private static GeneralSettingBinding views(GeneralSettingActivity screen) {
        return (GeneralSettingBinding) screen.binding;
    }

    @Test
    public void timeZoneDaylightSavingAndLedAreSetOnTheCamera() throws Exception {
        GeneralSettingActivity screen = open();
        views(screen).backRow.performClick();
        idle();
        Dialog zones = latestDialog();
        // Item 3 of the time-zone list is the zone shown later as GMT-09:00.
        clickItem(zones.findViewById(R.id.select_rv), 3);
        zones.findViewById(R.id.btn_pos).performClick();
        press(views(screen).firstCheckBox);
        // After one press each, the first box ends checked and the second unchecked, as read back
        // below.
        press(views(screen).secondCheckBox);
        save(views(screen).toolBar);
        waitForDialog(R.string.IDS_SAVE_SUCCESS);
        close(screen);

        // Cut to whole seconds, because the clock shown has no milliseconds.
        long since = System.currentTimeMillis() / 1000 * 1000;
        GeneralSettingActivity again = open();
        List<String> texts = texts(again);
        // 1001 is the camera's firmware version, which the firmware test also finds.
        assertTrue(texts.toString(), texts.contains("GMT-09:00") && texts.contains("1001"));
        assertTrue(views(again).firstCheckBox.isChecked());
        assertFalse(views(again).secondCheckBox.isChecked());
        // The clock shows the camera's time: GMT-09:00, and an hour on for daylight saving.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT-09:00"));
        String clock = texts.stream().filter(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")).findFirst().get();
        // Parsing in GMT-09:00 gives the UTC instant, and the daylight-saving hour is then taken
        // off. For example, 03:00:05 on screen is 12:00:05 UTC, less one hour is 11:00:05. The
        // result must fall between the save and now.
        long shown = format.parse(clock).getTime() - 3600000L;
        assertTrue(clock, shown >= since && shown <= System.currentTimeMillis());
    }

    @Test
    public void newPasswordIsSetOnTheCameraAndUsedForTheNextLogin() {
        GeneralSettingActivity screen = open();
        views(screen).saveRow.performClick();
        changePassword(SignedInApp.IPC_PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        // The success toast comes back from the camera asynchronously, so it is polled.
        waitFor("password changed", () -> screen.getString(R.string.IDS_SUCCESS).equals(ShadowToast.getTextOfLatestToast()));
        loginAgain();
        // The next login used the new password, which is now stored on the device.
        assertEquals(NEW_PASSWORD, device.device.password);
    }

    @Test
    public void passwordDialogRefusesWrongOriginalMismatchAndWeakPassword() {
        GeneralSettingActivity screen = open();
        views(screen).saveRow.performClick();
        // Each refusal below shows its toast and leaves the dialog open, so the next call fills
        // the same dialog again.
        changePassword("Wrong#2024", NEW_PASSWORD, NEW_PASSWORD);
        assertEquals(screen.getString(R.string.IDS_REMOTE_SETTING_ORIGINAL_PSW_ERROR), ShadowToast.getTextOfLatestToast());
        // The confirmation differs by one trailing character.
        changePassword(SignedInApp.IPC_PASSWORD, NEW_PASSWORD, NEW_PASSWORD + "y");
        assertEquals(screen.getString(R.string.IDS_REMOTE_SETTING_CONFIRM_PSW_ERROR), ShadowToast.getTextOfLatestToast());
        changePassword(SignedInApp.IPC_PASSWORD, "porchlight", "porchlight");
        assertEquals(screen.getString(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_WEAK), ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog().isShowing());
        // None of the refused attempts changed the stored password.
        assertEquals(SignedInApp.IPC_PASSWORD, device.device.password);
    }

    @Test
    public void restoringDefaultsResetsTheCameraAndClosesTheScreen() {
        // The JNI call sets the time zone on the camera before the screen opens, choosing entry 3
        // (GMT-09:00), so the reset has something to undo.
        JniHandler.rs_set_param(device.loginSession.sessionHandle, "{\"message\":429,\"type\":2000}",
                "{\"msgType\":\"setBasicInfo\",\"data\":{\"selectTimeZone\":3}}");
        GeneralSettingActivity screen = open();
        assertTrue(texts(screen).contains("GMT-09:00"));
        views(screen).resetButton.performClick();
        idle();
        confirmDialog();
        waitFor("screen closed", screen::isFinishing);
        assertEquals(screen.getString(R.string.IDS_SUCCESS), ShadowToast.getTextOfLatestToast());
        close(screen);
        // After defaults are restored, the reopened screen shows GMT+00:00.
        assertTrue(texts(open()).contains("GMT+00:00"));
    }

    @Test
    public void firmwareUpgradeRestartsTheCameraOnTheNewVersion() {
        GeneralSettingActivity screen = open();
        views(screen).detailRow.performClick();
        FirmWareUpdateActivity upgrade = startNext(FirmWareUpdateActivity.class);
        // The screen shows the current version 1001 and the offered 1002.
        assertTrue(texts(upgrade).containsAll(List.of("1001", "1002")));
        upgrade.findViewById(R.id.btn_upgrade).performClick();
        waitForDialog(R.string.IDS_REMOTE_SETTING_FIRMWARE_UPDATE_SUCCESS);
        confirmDialog();
        // Confirming the success dialog starts MainActivity with the boolean extra "constant" set
        // to true.
        Intent home = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("constant", false));
        close(upgrade);
        close(screen);
        // The camera restarts after the upgrade, so the test waits for it to reconnect before
        // reading the version.
        waitFor("camera back", () -> device.connected.get());
        assertTrue(texts(open()).contains("1002"));
    }

    /** The account server stand-in, with the user and the camera bound to them as adding it did. */
    private static AccountServer accountServer() throws IOException {
        AccountServer server = AccountJobs.startServer();
        server.addUser(SignedInApp.EMAIL, SignedInApp.PASSWORD);
        // The account side names the camera "Garden", unlike the camera's own "Front Door", so the
        // rename test can tell that both names were updated.
        AccountJobs.bind(SignedInApp.EMAIL, SignedInApp.PASSWORD, "front-door-bind-token", "Garden", SignedInApp.IPC);
        // One second of looper time lets the work posted by the bind finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return server;
    }

    private static List<DeviceListResponses.DeviceItem> accountDevices() {
        // Fetches the account's device list synchronously with the user's credentials.
        return AccountApiFactory.createWithCredentials(SignedInApp.EMAIL, SignedInApp.PASSWORD).getDevList().blockingFirst().response().body().devList;
    }

    @Test
    public void newNameIsSetOnTheCameraAndTheAccount() throws IOException {
        AccountServer server = accountServer();
        try {
            GeneralSettingActivity screen = open();
            assertTrue(texts(screen).contains("Front Door"));
            views(screen).infoIcon.performClick();
            idle();
            Dialog rename = latestDialog();
            ((EditText) rename.findViewById(R.id.tv_dialog_input_message)).setText("Porch");
            rename.findViewById(R.id.btn_pos).performClick();
            idle();
            save(views(screen).toolBar);
            waitForDialog(R.string.IDS_SAVE_SUCCESS);
            assertEquals("Porch", device.device.devName);
            // The first device in the account's list now carries the new name.
            assertEquals("Porch", accountDevices().get(0).linkageInfo.deviceName);
            close(screen);
            assertTrue(texts(open()).contains("Porch"));
        } finally {
            AccountJobs.stopServer(server);
        }
    }

    @Test
    public void nameTakesThirtyBytesAndNoMore() {
        GeneralSettingActivity screen = open();
        views(screen).infoIcon.performClick();
        idle();
        EditText input = latestDialog().findViewById(R.id.tv_dialog_input_message);
        // 29 characters plus "r" make exactly 30, which is accepted. Starting from 28, appending
        // "or!" would make 31, so the whole append is dropped rather than cut to 30. These are
        // ASCII characters, so characters equal bytes.
        input.setText("Porch Light Over The Back Doo");
        input.append("r");
        assertEquals("Porch Light Over The Back Door", input.getText().toString());
        input.setText("Porch Light Over The Back Do");
        input.append("or!");
        assertEquals("Porch Light Over The Back Do", input.getText().toString());
    }

    @Test
    public void deletedCameraLeavesTheAccountAndTheApp() throws IOException {
        AccountServer server = accountServer();
        try {
            GeneralSettingActivity screen = open();
            // The row starts the deletion and its confirmation prompt.
            views(screen).testRow.performClick();
            idle();
            assertTrue(dialogTexts().contains(screen.getString(R.string.IDS_REMOTE_SETTING_DELETE_CAMERA_MESSAGE)));
            confirmDialog();
            waitFor("screen closed", screen::isFinishing);
            waitFor("deleted", () -> screen.getString(R.string.IDS_REMOTE_SETTING_DELETE_CAMERA_SUCCESS).equals(ShadowToast.getTextOfLatestToast()));
            // The camera is gone from the app's repository and from the account's device list.
            assertNull(DeviceRepository.INSTANCE.findDeviceByUuid(device.device.uuid));
            assertTrue(accountDevices().isEmpty());
        } finally {
            AccountJobs.stopServer(server);
        }
    }

    @Test
    public void cameraIsKeptWhenTheAccountServerCannotBeReached() {
        // No account server is started, so the unbind fails and the camera must stay in the
        // repository with the screen still open.
        GeneralSettingActivity screen = open();
        views(screen).testRow.performClick();
        idle();
        confirmDialog();
        String failed = screen.getString(R.string.IDS_REMOTE_SETTING_DELETE_CAMERA_FAILED);
        waitFor("unbind failed", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(device, DeviceRepository.INSTANCE.findDeviceByUuid(device.device.uuid));
        assertFalse(screen.isFinishing());
    }

    /** Fills the change-password dialog (original, new, confirm) and confirms. */
    private static void changePassword(String original, String password, String confirm) {
        idle();
        Dialog dialog = latestDialog();
        List<EditText> fields = new ArrayList<>();
        // Fields are collected depth-first in view order, taken to be original, new and confirm.
        collectEdits(dialog.getWindow().getDecorView(), fields);
        fields.get(0).setText(original);
        fields.get(1).setText(password);
        fields.get(2).setText(confirm);
        // android.R.id.button1 is the dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
    }

    private static void collectEdits(View view, List<EditText> out) {
        // Adds every EditText under the view, the view itself included, in depth-first order.
        if (view instanceof EditText) {
            out.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectEdits(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
