/*
 * Checks that camera sessions follow the process lifecycle. Two cameras are stored, MainActivity
 * connects them, and then it is paused and stopped while the main looper's clock is moved forward.
 * sdk.log, set up by FileUtil.initLog, shows what the SDK layer did and is read back as text after
 * each phase. Network moves are simulated by passing new capabilities straight to every registered
 * ConnectivityManager callback. signInAfresh runs first, so devices and lifecycle state from
 * earlier tests do not carry over.
 */
package com.dallatia.smartcam;

import static com.dallatia.account.AccountJobs.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Job 2: camera sessions follow the app to the foreground and background and across network changes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSessionTest {

    @Test
    public void sessionsFollowTheApp() throws Exception {
        SignedInApp.signInAfresh();
        // Started before any camera is added, so sdk.log holds the SDK's lines from the first
        // logins on.
        FileUtil.initLog();
        SignedInApp.addCamera(SignedInApp.IPC, "Front Door", SignedInApp.IPC_PASSWORD);
        RemoteDevice nvr = SignedInApp.addCamera(SignedInApp.NVR, "Warehouse", "admin");
        // The IPC camera is fetched after both adds, from the list as the last reload left it.
        RemoteDevice ipc = DeviceRepository.INSTANCE.findDeviceByUuid(SignedInApp.IPC_UUID);
        // setup() brings MainActivity to resumed, which puts the app in the foreground and starts
        // the logins.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The connected flags change asynchronously, so the test waits for both instead of
        // asserting at once.
        waitFor(() -> ipc.connected.get() && nvr.connected.get());

        // In the background for a minute: the sessions end; after two, the P2P resources go.
        main.pause().stop();
        // At exactly 60 s the sessions are still up, so the cut-off comes after a minute, not at
        // it.
        idle(Duration.ofSeconds(60));
        assertTrue(ipc.connected.get());
        // At 62 s in the background both sessions are gone and the IPC camera reports it is
        // disconnected.
        idle(Duration.ofSeconds(2));
        assertNull(ipc.loginSession);
        assertNull(nvr.loginSession);
        assertFalse(ipc.connected.get());
        File log = new File(FileUtil.getLogDir(), "sdk.log");
        // The P2P release has its own, longer delay and has not been logged at 62 s.
        assertFalse(read(log).contains("p2p released"));
        // Now 122 s in, past two minutes, the release shows in the log.
        idle(Duration.ofSeconds(60));
        assertTrue(read(log).contains("p2p released"));

        // Back in the foreground: every camera logs in again. Then the phone moves from Wi-Fi to
        // mobile data: only P2P cameras (not the one reached by IP) reset their connections.
        main.restart().resume();
        // After restart and resume both cameras must connect again before the network part starts.
        waitFor(() -> ipc.connected.get() && nvr.connected.get());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi comes first, so the cellular report that follows is a move from one validated
        // network to another.
        network(cm, NetworkCapabilities.TRANSPORT_WIFI);
        network(cm, NetworkCapabilities.TRANSPORT_CELLULAR);
        // One read, taken after the move to cellular, serves both checks below.
        String text = read(log);
        assertTrue(text.contains("reset connection " + SignedInApp.NVR));
        assertFalse(text.contains("reset connection " + SignedInApp.IPC));
    }

    private static void network(ConnectivityManager cm, int transport) {
        // A new capabilities object with one transport and VALIDATED, as a working network reports
        // them.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Each registered callback is called directly with the active network, in place of the
        // system's own notification.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), caps);
        }
        // Work that the callbacks posted to the main thread runs before the caller reads the log.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String read(File file) throws java.io.IOException {
        // Uses the platform's default charset; the checks only look for ASCII text.
        return new String(Files.readAllBytes(file.toPath()));
    }

    private static void idle(Duration duration) {
        // idleFor moves the looper's clock forward and runs the tasks due in that span, so
        // scheduled delays pass with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
