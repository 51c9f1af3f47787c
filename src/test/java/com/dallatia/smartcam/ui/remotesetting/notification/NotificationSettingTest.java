/*
 * Robolectric tests of a camera's push switch in NotificationSettingActivity against the
 * PushServer that setUp starts and tearDown stops. A test connects the IPC, sets the camera's own
 * push state through DeviceParams, opens the screen with open() and toggles the switch. It must
 * then call runPushService, because the tap only queues a PushRegisterIntentService request.
 * Results are checked in four places: the toast, the state the camera reports, the local
 * DallaTiaPushDeviceModel record and the server's mobile entry under the IPC's MAC.
 */
package com.dallatia.smartcam.ui.remotesetting.notification;

import static com.dallatia.account.AccountJobs.toast;
import static com.dallatia.account.AccountJobs.waitFor;
import static com.dallatia.smartcam.ui.remotesetting.notification.PushJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.db.DallaTiaPushDeviceModel;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.remotesetting.EventMessage;
import com.dallatia.smartcam.ui.remotesetting.NotificationSettingActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.push.PushServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingTest {

    private PushServer server;

    @Before
    public void setUp() throws Exception {
        // startServer(null) also clears user data and every push device record, so each test
        // starts with no subscription.
        server = startServer(null);
    }

    @After
    public void tearDown() {
        // open() posts the channel as a sticky event; clearing sticky events here keeps it from
        // reaching a later test's screen.
        EventBus.getDefault().removeAllStickyEvents();
        // Also clears the HostMap property, including the override set in
        // unreachablePushServerFailsToOpen.
        stopServer(server);
    }

    /** Job 1: a camera's push switch in its Notification settings subscribes it and ends the subscription. */
    @Test
    public void turnCameraPushOnAndOff() throws Exception {
        SignedInApp.signIn();
        RemoteDevice cam = connected(SignedInApp.addCamera(SignedInApp.IPC, "Front Door", SignedInApp.IPC_PASSWORD));
        // Parameter 429 with setPushStatusInfo sets the camera's own switch to 0, so the screen
        // opens with push off.
        DeviceParams.setParameter(cam, 429, 2000, "{\"msgType\":\"setPushStatusInfo\",\"data\":{\"pushSwitch\":0}}");
        NotificationSettingActivity screen = open(cam);
        // The switch is the first child of the rl_notification_switch group.
        CompoundButton pushSwitch = (CompoundButton) ((ViewGroup) screen.findViewById(R.id.rl_notification_switch)).getChildAt(0);
        assertFalse(pushSwitch.isChecked());

        // The tap itself only queues the PushRegisterIntentService request; nothing reaches the
        // server until runPushService runs it.
        toggle(pushSwitch);
        // peekNextStartedService leaves the intent in the queue for runPushService to take.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runPushService();
        toast(screen.getString(R.string.IDS_NOTIFICATIONS_OPEN_PUSH_SUCCEED));
        assertTrue(pushSwitch.isChecked());
        // Reads back from the camera that its own switch is now 1.
        assertTrue(DeviceParams.getParameter(cam, 429, 900, "{\"msgType\":\"getPushStatusInfo\"}").contains("\"pushSwitch\":1"));
        DallaTiaPushDeviceModel record = record(SignedInApp.IPC_UUID);
        assertEquals(1, record.pushOn);
        assertEquals(SignedInApp.USER_ID, record.userId);
        assertEquals(1, cam.device.pushOn);
        PushServer.Mobile mobile = server.mobiles(IPC_MAC).get(0);
        assertEquals(record.accessToken, mobile.accessToken);
        // The server stores the phone's Firebase token for the default sender as mobileToken.
        assertEquals(FirebaseInstanceId.getInstance().getToken(screen.getString(R.string.gcm_defaultSenderId), "FCM"), mobile.mobileToken);
        // The subscription filters Motion alarms to channel 0, the channel open() handed to the
        // screen.
        assertEquals("{\"Channel\":[0]}", mobile.filter.get("Motion").toString());
        assertEquals(record.accessToken, mobile.mobile.get("Token").getAsString());

        toggle(pushSwitch);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runPushService();
        toast(screen.getString(R.string.IDS_NOTIFICATIONS_CLOSE_PUSH_SUCCEED));
        assertFalse(pushSwitch.isChecked());
        // Closing keeps the mobile entry on the server but leaves it without a filter, while the
        // local record and the device switch drop to 0.
        assertNull(server.mobiles(IPC_MAC).get(0).filter);
        assertEquals(0, record(SignedInApp.IPC_UUID).pushOn);
        assertEquals(0, cam.device.pushOn);
    }

    /** With the push server out of reach the camera refuses the phone's token: the screen tells that opening failed. */
    @Test
    public void unreachablePushServerFailsToOpen() throws Exception {
        // Overrides the hosts setUp set, mapping the push host to port 1 on the loopback address,
        // where nothing is expected to listen.
        System.setProperty(com.dallatia.common.util.HostMap.PROPERTY, "push.pushcloud.example=http://127.0.0.1:1/");
        SignedInApp.signIn();
        RemoteDevice cam = connected(SignedInApp.addCamera(SignedInApp.IPC, "Front Door", SignedInApp.IPC_PASSWORD));
        DeviceParams.setParameter(cam, 429, 2000, "{\"msgType\":\"setPushStatusInfo\",\"data\":{\"pushSwitch\":0}}");
        NotificationSettingActivity screen = open(cam);
        toggle((CompoundButton) ((ViewGroup) screen.findViewById(R.id.rl_notification_switch)).getChildAt(0));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runPushService();
        toast(screen.getString(R.string.IDS_NOTIFICATIONS_OPEN_PUSH_FAILED));
        // A failed opening stores no local record at all.
        assertNull(record(SignedInApp.IPC_UUID));
        assertEquals(0, cam.device.pushOn);
    }

    /** The remote settings menu's way in: the channel as a sticky event, then the screen. */
    static NotificationSettingActivity open(RemoteDevice cam) throws InterruptedException {
        // Channels fill in after connecting, and the event below needs channel 0.
        waitFor(() -> !cam.channels.isEmpty());
        EventMessage<Object> message = new EventMessage<>(0);
        message.data = cam.channels.get(0);
        // The event is posted sticky before the activity is built, so the screen can still receive
        // it after it registers.
        EventBus.getDefault().postSticky(message);
        return Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
    }
}
