/*
 * Robolectric tests of the ways a camera's push subscription ends: the drawer's app-wide switch,
 * logout, account deletion and sign-in changes. setUp runs both the account server and the push
 * server, adds the account host to the push host list, marks the guide as shown and signs in. Each
 * test then builds a subscribed camera with subscribedCamera, performs the user action, runs the
 * queued push requests and polls until the server no longer lists the IPC's MAC. Whether the local
 * record is kept switched off or removed tells the cases apart.
 */
package com.dallatia.smartcam.ui.remotesetting.notification;

import static com.dallatia.account.AccountJobs.*;
import static com.dallatia.smartcam.ui.remotesetting.notification.PushJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dallatia.account.LoginActivity;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.account.EditAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.account.AccountServer;
import standin.push.PushServer;

/** The app-wide switch, and the actions that end a camera's subscription on the push server. */
@RunWith(RobolectricTestRunner.class)
public class PushRevokeTest {

    private AccountServer accounts;
    private PushServer server;

    @Before
    public void setUp() throws Exception {
        // This no-argument startServer is AccountJobs' account server; the push one is called
        // through its class name.
        accounts = startServer();
        accounts.addUser(SignedInApp.EMAIL, SignedInApp.PASSWORD);
        // The account host goes in as moreHosts, because startServer writes the single HostMap
        // property that both hosts need.
        server = PushJobs.startServer("us.cloud-account.example=" + accounts.url());
        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), "guideShown", true);
        SignedInApp.signIn();
    }

    @After
    public void tearDown() {
        PushJobs.stopServer(server);
        accounts.stop();
    }

    /** Job 1, the drawer: off drops the phone's Firebase token; on subscribes the connected camera with a new one. */
    @Test
    public void drawerSwitchOffAndOn() throws Exception {
        MainActivity main = subscribedCamera();
        // The first subscription's phone token, compared below with the renewed one.
        String firstToken = server.mobiles(IPC_MAC).get(0).mobileToken;
        // Switching off shows only in the toast and the stored preference; the server is not
        // checked at this point.
        tap(main, R.id.tbtn_pushon);
        toast(main.getString(R.string.IDS_TIP_DISABLE_NOTIFICATION));
        assertFalse(PreferenceHelper.getBoolean(main, "push_notification_switch", true));

        tap(main, R.id.tbtn_pushon);
        toast(main.getString(R.string.IDS_TIP_ENABLE_NOTIFICATION));
        // Switching back on makes the app subscribe the connected camera again, through the
        // ProcessDeviceConnectedOpenDevicePush action.
        assertTrue(runPushService().contains(ModelEnums.ActionType.ProcessDeviceConnectedOpenDevicePush.action));
        List<PushServer.Mobile> mobiles = server.mobiles(IPC_MAC);
        // Takes the last mobile entry as the renewed one, since earlier entries may still be
        // listed.
        PushServer.Mobile renewed = mobiles.get(mobiles.size() - 1);
        assertNotEquals(firstToken, renewed.mobileToken);
        assertNotNull(renewed.filter);
        // The local record holds the same access token the server received.
        assertEquals(renewed.accessToken, record(SignedInApp.IPC_UUID).accessToken);
    }

    /** Logging out revokes the user's subscriptions and keeps their records, switched off. */
    @Test
    public void logoutRevokes() throws Exception {
        MainActivity main = subscribedCamera();
        tap(main, R.id.img_logout);
        tapDialog(main.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        nextStarted(main);
        assertTrue(runPushService().contains(ModelEnums.ActionType.ProcessLoginCloseDevicePush.action));
        // Polls for both conditions together: no mobile entry left on the server, and the record
        // kept but switched off.
        waitFor(() -> server.mobiles(IPC_MAC).isEmpty() && record(SignedInApp.IPC_UUID).pushOn == 0);
    }

    /** Deleting the account revokes the user's subscriptions and removes their records. */
    @Test
    public void deleteAccountRevokes() throws Exception {
        subscribedCamera();
        EditAccountActivity account = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        tap(account, R.id.btn_delete);
        tapDialog(account.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.tv_dialog_input_message)).setText(SignedInApp.PASSWORD);
        tapDialog(account.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        waitFor(account::isFinishing);
        runPushService();
        // Unlike logout, the record itself is gone, so the check is for null.
        waitFor(() -> server.mobiles(IPC_MAC).isEmpty() && record(SignedInApp.IPC_UUID) == null);
    }

    /** Signing in as another user revokes the subscriptions the former user left on, and keeps their records. */
    @Test
    public void signInAsAnotherUserRevokesFormerUsers() throws Exception {
        subscribedCamera();
        // The unqualified EMAIL and PASSWORD belong to AccountJobs' second user, not to
        // SignedInApp's user.
        accounts.addUser(EMAIL, PASSWORD);
        com.dallatia.smartcam.db.DbHelper.close(); // a new start of the app, signed out
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("accountType", ACCOUNT_TYPE)).setup().get();
        type(login, R.id.et_email, EMAIL);
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertTrue(runPushService().contains(ModelEnums.ActionType.ProcessLoginCloseDevicePush.action));
        waitFor(() -> server.mobiles(IPC_MAC).isEmpty() && record(SignedInApp.IPC_UUID).pushOn == 0);
        // The kept record still names the former user.
        assertEquals(SignedInApp.USER_ID, record(SignedInApp.IPC_UUID).userId);
    }

    /** A sign-in whose sync no longer finds the camera on the account revokes its subscription. */
    @Test
    public void syncThatDropsCameraRevokes() throws Exception {
        // The same user signs in again. The action expected below,
        // ProcessSyncDeviceCloseDevicePush, distinguishes this from the other-user case, which
        // uses ProcessLoginCloseDevicePush.
        subscribedCamera();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("accountType", ACCOUNT_TYPE)).setup().get();
        type(login, R.id.et_email, SignedInApp.EMAIL);
        type(login, R.id.et_password, SignedInApp.PASSWORD);
        tap(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertTrue(runPushService().contains(ModelEnums.ActionType.ProcessSyncDeviceCloseDevicePush.action));
        // As with account deletion, the record is removed rather than switched off.
        waitFor(() -> server.mobiles(IPC_MAC).isEmpty() && record(SignedInApp.IPC_UUID) == null);
    }
}
