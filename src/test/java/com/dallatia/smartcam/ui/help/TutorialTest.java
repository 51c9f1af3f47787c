/*
 * Opens the playback and live screens with a real camera connection and checks their tutorial
 * overlays. The help icon adds the overlay to the window's content view after a short delay on the
 * main looper. A tap removes the overlay and clears the activity's tutorial field. The playback
 * check also draws the whole window into a bitmap to show that the overlay paints its own colour.
 */
package com.dallatia.smartcam.ui.help;

import static com.dallatia.smartcam.ui.local.LocalSettingsTest.idle;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.signedInMain;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.live.LiveActivity;
import com.dallatia.smartcam.ui.live.LiveActivityTest;
import com.dallatia.smartcam.ui.remoteplayback.RemotePlayActivity;
import com.dallatia.smartcam.ui.remoteplayback.ValueHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The tutorial overlays on the playback and live screens: their help icons show them, a tap dismisses them. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void playbackTutorialShowsAndGoesOnTap() throws InterruptedException {
        signedInMain();
        RemoteDevice camera = SignedInApp.addCamera(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD);
        // Polls up to 100 times at 50 ms, about five seconds, and drains the main looper each
        // round so connection callbacks are delivered. If the camera never connects, the loop ends
        // quietly and the test fails later.
        for (int i = 0; i < 100 && !camera.connected.get(); i++) {
            Thread.sleep(50);
            idle();
        }
        // The live screen's playback button hands the channel over so, then opens playback.
        ValueHolder<ChannelViewModel> open = new ValueHolder<>(5);
        open.value = camera.channels.get(0);
        EventBus.getDefault().postSticky(open);
        // The sticky event is posted before setup, so it is already waiting when the activity
        // starts.
        RemotePlayActivity play = Robolectric.buildActivity(RemotePlayActivity.class).setup().get();
        idle();

        play.findViewById(R.id.left_help_image).performClick();
        // The overlay appears after a delay, so the clock is moved on 200 ms rather than only
        // draining the tasks that are due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(play.tutorial);
        ViewGroup content = play.findViewById(android.R.id.content);
        assertTrue(play.tutorial.getParent() == content && play.tutorial.isShown());
        // The overlay paints its bubbles over the screen.
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        play.getWindow().getDecorView().draw(new Canvas(screen));
        // Pixel (2, 460) sits near the bottom left of the 320 by 470 drawing. It must hold the
        // overlay's colour, not the screen beneath it.
        assertEquals(play.getResources().getColor(R.color.tutorialview_color), screen.getPixel(2, 460));

        View overlay = play.tutorial;
        // After the tap the activity must drop both its reference to the overlay and the overlay's
        // place in the layout.
        tap(overlay);
        assertNull(play.tutorial);
        assertNull(overlay.getParent());
    }

    @Test
    public void liveTutorialShowsFromTheToolBar() throws Exception {
        LiveActivity live = LiveActivityTest.openLive(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD, 0).get();
        live.findViewById(R.id.iv_help).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(live.tutorial != null && live.tutorial.isShown());
        tap(live.tutorial);
        assertNull(live.tutorial);
    }
}
