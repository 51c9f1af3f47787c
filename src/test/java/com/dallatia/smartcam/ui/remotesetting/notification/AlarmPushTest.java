/*
 * Robolectric tests that follow an alarm push from the Firebase message to the screen it opens.
 * Each test starts from freshUserData, then signs in and connects the IPC. alarm() builds the data
 * message, deliverAndRun() hands it to FirebaseMessagingService.deliver and runs
 * MyFirebaseMessagingService, and receive() waits for the notification that results. A tap is
 * acted out by running PNotificationService with the notification's saved intent. That service
 * starts MainActivity with a playModel extra, and setting that activity up then opens live view or
 * playback, or shows a notice.
 */
package com.dallatia.smartcam.ui.remotesetting.notification;

import static com.dallatia.account.AccountJobs.waitFor;
import static com.dallatia.smartcam.ui.remotesetting.notification.PushJobs.*;
import static com.dallatia.account.AccountJobs.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.db.AlarmInfoModel;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.live.LiveActivity;
import com.dallatia.smartcam.ui.remoteplayback.RemotePlayActivity;
import com.dallatia.smartcam.ui.remoteplayback.ValueHolder;
import com.dallatia.smartcam.ui.remotesetting.notification.service.PNotificationService;
import com.dallatia.smartcam.ui.remotesetting.notification.service.firebaseservice.MyFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AlarmPushTest {

    @org.junit.Before
    public void setUp() {
        // Runs before every test, so each one starts signed out with an empty alarm box; the
        // get(0) and size() == 1 checks below depend on that.
        freshUserData();
    }

    /** Job 2: a motion alarm push shows a notification of the camera, is stored, and its tap opens live view. */
    @Test
    public void alarmPushOpensLiveView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RemoteDevice cam = cameraWithHomeShown();

        // new Date() makes the alarm current; oldAlarmOpensPlayback sends one two minutes old to
        // get playback instead.
        Notification notification = receive(alarm("Motion", new Date()));
        assertEquals(app.getString(R.string.IDS_NOTIFICATIONS_PUSH_MOTION), shadowOf(notification).getContentTitle());
        // "Front Door - CH1" joins the camera name and the message's ChannelName with " - ".
        assertEquals("Front Door - CH1", shadowOf(notification).getContentText());
        AlarmInfoModel stored = DbHelper.getAlarmBox().getAll().get(0);
        // The stored alarm carries the PushID from the message, which is the IPC's MAC.
        assertEquals(IPC_MAC, stored.pushID);

        // getSavedIntent unwraps the PendingIntent; running PNotificationService with it is how
        // the user's tap is acted out.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildService(PNotificationService.class, tap).create().startCommand(0, 1);
        // The service does not open live view itself: it starts MainActivity with playModel
        // "Live", and only setting that activity up starts LiveActivity.
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals("Live", toMain.getStringExtra("playModel"));
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        // The ChannelPrimaryKey extra must match the camera's channel 0; -1 is only the fallback
        // for a missing extra.
        assertEquals((long) cam.channels.get(0).channel.primaryKey, live.getLongExtra("ChannelPrimaryKey", -1));
    }

    /** An alarm of a channel the camera does not have opens no live view: the user gets the notice. */
    @Test
    public void alarmOfAnUnknownChannelGetsTheNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cameraWithHomeShown();

        // Channel "3" is not among the IPC's channels, so the tap must not lead to live view.
        Notification notification = receive(alarm("Motion", new Date(), "3"));
        Robolectric.buildService(PNotificationService.class, shadowOf(notification.contentIntent).getSavedIntent())
                .create().startCommand(0, 1);
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Null means MainActivity started no further activity for the unknown channel.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.IDS_DIALOG_NOTIFICATION_NOT_BELONG_THIS_ACCOUNT), dialogMessage());
    }

    /** An alarm over a minute old opens the camera's playback at the alarm. */
    @Test
    public void oldAlarmOpensPlayback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RemoteDevice cam = cameraWithHomeShown();

        // 120000 ms is two minutes, past the one-minute limit, so the tap must go to playback.
        // StorageFull also gives a title made of two strings, the second in parentheses.
        Notification notification = receive(alarm("StorageFull", new Date(System.currentTimeMillis() - 120000)));
        assertEquals(app.getString(R.string.IDS_NOTIFICATIONS_PUSH_SETTING_STORAGE) + "("
                + app.getString(R.string.IDS_NOTIFICATIONS_PUSH_HDD_FULL) + ")", shadowOf(notification).getContentTitle());
        Robolectric.buildService(PNotificationService.class, shadowOf(notification.contentIntent).getSavedIntent()).create().startCommand(0, 1);
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals("remote_playback", toMain.getStringExtra("playModel"));
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        assertEquals(RemotePlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // MainActivity hands the channel to RemotePlayActivity as a sticky ValueHolder event;
        // removing it both reads the event and keeps it from reaching a later test.
        ValueHolder<?> holder = EventBus.getDefault().removeStickyEvent(ValueHolder.class);
        assertSame(cam.channels.get(0), holder.value);
    }

    /** With the app-wide switch off an alarm is stored but not shown; one of a camera not on the account is dropped. */
    @Test
    public void switchedOffOrForeignAlarmShowsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInApp.signIn();
        connected(SignedInApp.addCamera(SignedInApp.IPC, "Front Door", SignedInApp.IPC_PASSWORD));
        // With the app-wide switch off, the alarm must still be stored (awaited below), but no
        // notification may appear.
        PreferenceHelper.putBoolean(app, "push_notification_switch", false);
        deliverAndRun(alarm("Motion", new Date()));
        waitFor(() -> DbHelper.getAlarmBox().getAll().size() == 1);

        PreferenceHelper.putBoolean(app, "push_notification_switch", true);
        // This PushID is not the IPC's MAC, so it belongs to no camera on the account; the message
        // also lacks ChannelName, DeviceName and TimeDiff.
        deliverAndRun(new RemoteMessage.Builder("sender@gcm.googleapis.com").addData("Type", "Motion")
                .addData("PushID", "00:11:22:33:44:55").addData("Channel", "0").addData("Time", "2024-05-20 12:00:00").build());
        // A dropped message gives no signal when its handling ends, so the test sleeps and then
        // runs the main looper's pending tasks before checking that nothing changed.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Still one alarm: the one stored while the switch was off. The foreign alarm was not
        // stored.
        assertEquals(1, DbHelper.getAlarmBox().getAll().size());
        // No notification at all, neither from the switched-off alarm nor from the foreign one.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    /** Signed in with the IPC on the account and Home shown once, as when an alarm arrives. */
    static RemoteDevice cameraWithHomeShown() throws Exception {
        SignedInApp.signIn();
        RemoteDevice cam = connected(SignedInApp.addCamera(SignedInApp.IPC, "Front Door", SignedInApp.IPC_PASSWORD));
        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), "guideShown", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        return cam;
    }

    /** The data message the push server sends for an alarm of the IPC's channel 0. */
    static RemoteMessage alarm(String type, Date time) {
        // Defaults to channel "0", which is the channel that cam.channels.get(0) in the assertions
        // refers to.
        return alarm(type, time, "0");
    }

    static RemoteMessage alarm(String type, Date time, String channel) {
        // All alarm details travel as strings in the data map. Time is formatted in the default
        // zone as yyyy-MM-dd HH:mm:ss, for example 2024-05-20 12:00:00, and the sender is only the
        // address the builder requires.
        return new RemoteMessage.Builder("sender@gcm.googleapis.com").addData("Type", type)
                .addData("PushID", IPC_MAC).addData("Channel", channel).addData("ChannelName", "CH1")
                .addData("DeviceName", "Front Door").addData("TimeDiff", "0")
                .addData("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time)).build();
    }

    /** Delivers the message through the Firebase stand-in and returns the notification it leaves. */
    static Notification receive(RemoteMessage message) throws InterruptedException {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Counting the notifications first lets the wait below notice a new one even when older
        // ones are still posted.
        int before = shadowOf(manager).size();
        deliverAndRun(message);
        waitFor(() -> shadowOf(manager).size() > before);
        // Returns the first notification the shadow lists, which is the new one when none were
        // posted before.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    static void deliverAndRun(RemoteMessage message) {
        Application app = RuntimeEnvironment.getApplication();
        // Takes every queued service intent, so that the getNextStartedService call after
        // deliver() returns the messaging service and not one a screen started earlier.
        while (shadowOf(app).getNextStartedService() != null) {
            // services the screens started before
        }
        // Asserted true, so a refused delivery fails the test here; the service intent it queues
        // is taken, built and run on the next line.
        assertTrue(FirebaseMessagingService.deliver(app, message));
        Robolectric.buildService(MyFirebaseMessagingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }
}
