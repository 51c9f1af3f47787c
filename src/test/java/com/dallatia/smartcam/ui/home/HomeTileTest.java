/*
 * Covers the actions on a camera's Home tile against the account server from AccountJobs. These
 * are opening live view, events and settings, deleting in edit mode, and the prompts for a weak or
 * wrong camera password. Each test drives MainActivity by taps and then reads the started intent,
 * sticky EventBus events, dialogs, toasts, the repository, the device table and the server's
 * bindings. edits and tapItem find a dialog form's fields and click a menu dialog's row.
 */
package com.dallatia.smartcam.ui.home;

import static com.dallatia.smartcam.ui.remoteplayback.RemotePlayTest.find;
import static com.dallatia.account.AccountJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallatia.account.AccountJobs;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.event.EventDetailsActivity;
import com.dallatia.smartcam.ui.event.ValueHolder;
import com.dallatia.smartcam.ui.live.LiveActivity;
import com.dallatia.smartcam.ui.remotesetting.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/** Jobs 5 and 6: what a camera's tile on Home does. */
@RunWith(RobolectricTestRunner.class)
public class HomeTileTest extends AccountJobs {

    @Before
    public void setUp() throws Exception {
        server.addUser(SignedInApp.EMAIL, SignedInApp.PASSWORD);
        SignedInApp.signInAfresh();
    }

    @After
    public void tearDown() {
        // Runs after every test, failing ones too, so cameras added in one test do not carry into
        // the next.
        SignedInApp.resetCameras();
    }

    /** Job 6: a connected tile starts live view, events and the settings menu with its channel. */
    @Test
    public void tileOpensLiveEventsAndSettings() throws Exception {
        RemoteDevice ipc = SignedInApp.addCamera(SignedInApp.IPC, "Front Door", SignedInApp.IPC_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the play icon as well as the connection makes sure the tile has been redrawn
        // before it is tapped.
        waitFor(() -> ipc.connected.get() && main.findViewById(R.id.play_icon).isShown());
        long channel = ipc.channels.get(0).channel.primaryKey;

        tap(main, R.id.layout_offline);
        Intent live = nextStarted(main);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        // The default -1 makes a missing extra fail the comparison with the channel's real key.
        assertEquals(channel, live.getLongExtra("ChannelPrimaryKey", -1));

        tap(main, R.id.btn_events);
        assertEquals(EventDetailsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Events receive the channel as a sticky ValueHolder, and it must be the very object the
        // device holds.
        assertSame(ipc.channels.get(0), EventBus.getDefault().getStickyEvent(ValueHolder.class).value);

        tap(main, R.id.iv_setting);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu != null && menu.isShowing());
        // The menu is a dialog with a RecyclerView, so tapItem clicks the row that holds the
        // general settings label.
        tapItem(menu, main.getString(R.string.IDS_REMOTE_SETTING_GENERAL));
        assertEquals(com.dallatia.smartcam.ui.remotesetting.GeneralSettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // General settings receive the channel through a sticky EventMessage instead of an intent
        // extra.
        assertSame(ipc.channels.get(0), EventBus.getDefault().getStickyEvent(EventMessage.class).data);
    }

    /** Job 5: in edit mode, a tile's delete unbinds the camera from the account and removes it, cover too. */
    @Test
    public void deleteCamera() throws Exception {
        // The camera is bound on the account first, so the server accepts the unbind that the
        // delete sends.
        bind(SignedInApp.EMAIL, SignedInApp.PASSWORD, "front-door-bind-token", "Front Door", SignedInApp.IPC);
        RemoteDevice ipc = SignedInApp.addCamera(SignedInApp.IPC, "Front Door", SignedInApp.IPC_PASSWORD);
        waitFor(ipc.connected::get);
        java.io.File cover = HomeFragmentTest.cover(ipc);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> HomeFragmentTest.tiles(main).equals(List.of("Front Door")));
        // edit_devices turns on edit mode, and then edit_iv on the tile starts the delete.
        tap(main, R.id.edit_devices);
        tap(main, R.id.edit_iv);
        assertEquals(main.getString(R.string.IDS_DEVICE_DELETE_DIALOG_CONTENT), dialogMessage());
        tapDialog(main.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        toast(main.getString(R.string.IDS_SUCCESS));
        waitFor(() -> HomeFragmentTest.tiles(main).isEmpty());
        assertTrue(main.findViewById(R.id.add_devices).isShown());
        assertTrue(DeviceRepository.INSTANCE.devices.isEmpty());
        assertTrue(com.dallatia.smartcam.db.DbHelper.getDeviceBox().getAll().isEmpty());
        // boundNames reads the bindings left on the server, so an empty list shows the unbind
        // reached it.
        assertTrue(com.dallatia.smartcam.ui.devices.AddCardCameraTest.boundNames().isEmpty());
        // The cover may still exist right after the list updates, so the check waits instead of
        // asserting at once.
        waitFor(() -> !cover.exists());
    }

    /** Job 5: a camera with a weak password asks for a new one before live view; the camera takes it. */
    @Test
    public void changeWeakCameraPassword() throws Exception {
        // The password admin is what makes this camera count as weak.
        RemoteDevice nvr = SignedInApp.addCamera(SignedInApp.NVR, "Warehouse", "admin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> nvr.connected.get() && main.findViewById(R.id.play_icon).isShown());
        tap(main, R.id.layout_offline);
        assertEquals(main.getString(R.string.IDS_DEVICE_PASSWORD_WEAK), dialogMessage());
        tapDialog(main.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        Dialog form = ShadowDialog.getLatestDialog();
        // edits returns the form's fields in layout order: old password, new password,
        // confirmation.
        List<EditText> fields = edits(form.getWindow().getDecorView());
        fields.get(0).setText("admin");
        fields.get(1).setText("Store#2024");
        fields.get(2).setText("Store#2024");
        tapDialog(main.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        toast(main.getString(R.string.IDS_SUCCESS));
        // The new password must be stored on the device model as well as accepted by the camera.
        assertEquals("Store#2024", nvr.device.password);
        waitFor(nvr.connected::get); // logged in again with the new password
    }

    /**
     * Job 5: a camera synced from the account has never connected (it gets admin/admin): its tile
     * says "Password error" without the gear, which needs a channel; a tap asks for the password.
     */
    @Test
    public void reenterCameraPassword() throws Exception {
        bind(SignedInApp.EMAIL, SignedInApp.PASSWORD, "front-door-bind-token", "Front Door", SignedInApp.IPC);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing is added on the device; the pull is what creates the camera from the account
        // binding.
        HomeFragmentTest.pull(main);
        waitFor(() -> DeviceRepository.INSTANCE.findDeviceByUuid(SignedInApp.IPC_UUID) != null);
        RemoteDevice ipc = DeviceRepository.INSTANCE.findDeviceByUuid(SignedInApp.IPC_UUID);
        waitFor(() -> ipc.passwordError.get());
        assertEquals("Password error", ipc.statusText.get());
        TextView status = main.findViewById(R.id.tv_status);
        waitFor(() -> status.isShown() && main.getString(R.string.IDS_HOMEPAGE_DEVICE_CONNECT_USER_ERROR).contentEquals(status.getText()));
        // The gear is hidden here and must come back once the login succeeds, which is checked at
        // the end.
        assertTrue(!main.findViewById(R.id.iv_setting).isShown());
        tap(main, R.id.layout_offline);
        Dialog prompt = ShadowDialog.getLatestDialog();
        edits(prompt.getWindow().getDecorView()).get(0).setText(SignedInApp.IPC_PASSWORD);
        tapDialog(main.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        waitFor(ipc.connected::get);
        // The password is read back from the device table, not only from memory.
        assertEquals(SignedInApp.IPC_PASSWORD, com.dallatia.smartcam.db.DbHelper.getDeviceByUuid(SignedInApp.IPC_UUID).password);
        waitFor(() -> main.findViewById(R.id.iv_setting).isShown());
    }

    /** An unbind the server refuses (the camera is not on the account) keeps the camera. */
    @Test
    public void refusedDeleteKeepsCamera() throws Exception {
        // The camera is added on the device only and never bound on the account, so the server
        // refuses the unbind.
        SignedInApp.addCamera(SignedInApp.IPC, "Front Door", SignedInApp.IPC_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> HomeFragmentTest.tiles(main).equals(List.of("Front Door")));
        tap(main, R.id.edit_devices);
        tap(main, R.id.edit_iv);
        tapDialog(main.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        toast(main.getString(R.string.IDS_FAILED));
        // Checked straight after the failure toast: the tile and the stored row must both still be
        // there.
        assertEquals(List.of("Front Door"), HomeFragmentTest.tiles(main));
        assertEquals(1, com.dallatia.smartcam.db.DbHelper.getDeviceBox().getAll().size());
    }

    /** The new camera password must match its confirmation and be strong; the form stays open till then. */
    @Test
    public void cameraPasswordFormChecks() throws Exception {
        RemoteDevice nvr = SignedInApp.addCamera(SignedInApp.NVR, "Warehouse", "admin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> nvr.connected.get() && main.findViewById(R.id.iv_setting).isShown());
        tap(main, R.id.iv_setting); // settings, like live view, first asks for a strong password
        // Confirming the weak-password dialog opens the change form.
        tapDialog(main.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        Dialog form = ShadowDialog.getLatestDialog();
        List<EditText> fields = edits(form.getWindow().getDecorView());
        fields.get(0).setText("admin");
        fields.get(1).setText("Store#2024");
        // The confirmation differs from the new password by one character, so the first confirm
        // fails the match check.
        fields.get(2).setText("Store#2025");
        tapDialog(main.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        toast(main.getString(R.string.IDS_REMOTE_SETTING_CONFIRM_PSW_ERROR));
        // The two entries now match but are letters only, so the strength check refuses them next.
        fields.get(1).setText("storekeeper");
        fields.get(2).setText("storekeeper");
        tapDialog(main.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        toast(main.getString(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_WEAK));
        assertTrue(form.isShowing());
        assertEquals("admin", nvr.device.password);
    }

    static List<EditText> edits(View view) {
        List<EditText> out = new ArrayList<>();
        // A pre-order walk lists each view before its children. The result therefore follows the
        // layout from top to bottom, and callers can pick fields by position.
        if (view instanceof EditText) {
            out.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(edits(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Taps the list item showing the text. */
    static void tapItem(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        // Climbs from the matching text to the direct child of the RecyclerView, which is the row
        // that takes the click. The text must sit inside a RecyclerView, or the climb runs past
        // the root.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        // One second of main looper time passes first, so the freshly shown dialog's delayed work
        // has run before the click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.performClick();
        // Drains the work the click posted before the caller checks its result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

}
