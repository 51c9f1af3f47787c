/*
 * Shared static helpers for the push tests. startServer wipes user data and push records, then
 * points HostMap at the PushServer; stopServer undoes it. The app's services do not run by
 * themselves here, so after any action that queues PushRegisterIntentService a test calls
 * runPushService, which runs the queued requests in order. subscribedCamera chains these steps
 * into a camera that is already subscribed, the starting point of the revoke tests.
 */
package com.dallatia.smartcam.ui.remotesetting.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;

import com.dallatia.account.AccountJobs;
import com.dallatia.common.util.HostMap;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.db.PushDbHelper;
import com.dallatia.smartcam.db.DallaTiaPushDeviceModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.remotesetting.notification.service.PushRegisterIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.push.PushServer;

/** Helpers of the push job tests: the push server stand-in and the services the app starts. */
final class PushJobs {

    /** The IPC's MAC address in stubs/cameras.json: its DeviceID at the push server and its PushID. */
    static final String IPC_MAC = "00:23:63:5A:01:64";

    private PushJobs() {
    }

    /**
     * A signed-out app with no user data: earlier tests leave a user's database open (DbHelper.init
     * then ignores another user) and the users' files stay on disk within the JVM.
     */
    static void freshUserData() {
        SignedInApp.closeUserData();
        com.dallatia.smartcam.util.FileUtil.clearUserHome("1002");
    }

    /** Starts the push server and points the push hosts at it (with the account server's, if given). */
    static PushServer startServer(String moreHosts) throws IOException {
        freshUserData();
        PushServer server = PushServer.start();
        // Host entries are joined with commas, for example the server's own hosts followed by
        // "us.cloud-account.example=" plus the account server URL from PushRevokeTest.
        System.setProperty(HostMap.PROPERTY, server.hosts() + (moreHosts == null ? "" : "," + moreHosts));
        // A query with no conditions matches every record, so remove() deletes all push device
        // records left by earlier tests.
        PushDbHelper.getPushBox().query().build().remove();
        return server;
    }

    static void stopServer(PushServer server) {
        System.clearProperty(HostMap.PROPERTY);
        server.stop();
    }

    /** Runs the PushRegisterIntentService requests the app started (others are dropped); returns their actions. */
    static List<String> runPushService() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> actions = new ArrayList<>();
        // Takes every queued service intent; those for other services are consumed and lost, so
        // callers must not need them afterwards.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (PushRegisterIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                // handleIntent runs the request on the test thread, so when the loop ends every
                // queued request has reached the server; each action is kept so callers can check
                // which path ran.
                Robolectric.buildIntentService(PushRegisterIntentService.class, intent).create().handleIntent();
                actions.add(intent.getAction());
            }
        }
        return actions;
    }

    /** A user's tap on a switch (the screens act only on pressed switches). */
    static void toggle(CompoundButton button) {
        // Idles the main looper through one second of fake time first, so work the screen posted
        // has run before the tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    static RemoteDevice connected(RemoteDevice device) throws InterruptedException {
        // Polls until the device's connected flag turns true.
        AccountJobs.waitFor(() -> device.connected.get());
        return device;
    }

    /**
     * The IPC as the user's camera, connected while the app is open on Home (in the foreground):
     * the app subscribes it on its own (ProcessDeviceConnectedOpenDevicePush). Home is returned.
     */
    static MainActivity subscribedCamera() throws InterruptedException {
        // Home is set up before the camera is added, so the camera connects while the app is in
        // the foreground.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        connected(SignedInApp.addCamera(SignedInApp.IPC, "Front Door", SignedInApp.IPC_PASSWORD));
        AccountJobs.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runPushService();
        // pushOn 1 on the local record is the proof of subscription; a missing record makes this
        // line throw NullPointerException instead.
        if (record(SignedInApp.IPC_UUID).pushOn != 1) {
            throw new AssertionError("not subscribed");
        }
        return main;
    }

    static DallaTiaPushDeviceModel record(String uuid) {
        return PushDbHelper.getPushDeviceByUuid(uuid);
    }
}
