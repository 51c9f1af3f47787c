/*
 * Robolectric tests that drive the events screens from Home. Each test goes through homeWith,
 * which signs in, adds cameras, waits until every device is connected with its first channel
 * online, then builds MainActivity and lets the clock run past its start guard. Activities that a
 * click starts are not launched on their own. Each test reads the next started Intent from the
 * shadow and builds that activity itself. It then polls view-model state with waitFor and idle
 * from RemotePlayTest.
 */
package com.dallatia.smartcam.ui.event;

import static com.dallatia.smartcam.ui.remoteplayback.RemotePlayTest.idle;
import static com.dallatia.smartcam.ui.remoteplayback.RemotePlayTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.event.entity.EventItemViewMode;
import com.dallatia.smartcam.ui.event.manager.HistoryEventManager;
import com.dallatia.smartcam.ui.remoteplayback.RemotePlayTest;
import com.dallatia.smartcam.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Events: Home's events button, the channel list, a channel's events and the event player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class EventsTest {

    @Test
    public void browsesAChannelsEventsAndPlaysOne() throws InterruptedException {
        MainActivity main = homeWith(SignedInApp.IPC, SignedInApp.NVR);
        main.findViewById(R.id.btn_events).performClick();
        idle();
        // The events page is a fragment added under the tag "Notifications"; a null here means the
        // click did not switch Home to it.
        Fragment events = main.getSupportFragmentManager().findFragmentByTag("Notifications");
        RecyclerView channels = events.getView().findViewById(R.id.event_rv);
        // Rows are filled asynchronously, so the test polls until all five are laid out instead of
        // asserting right after the click.
        waitFor("channel rows", () -> channels.getChildCount() == 5);
        // row returns the whole row rather than the matched TextView, so the click reaches the
        // row's own listener.
        row(channels, "Front Door").performClick();
        idle();

        // The click only records the Intent for EventDetailsActivity; the activity is built by
        // hand from getNextStartedActivity.
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EventDetailsViewModel model = (EventDetailsViewModel) details.viewModel;
        waitFor("events", () -> model.adapter.getData().size() == 5);
        assertEquals("Front Door", ((EventDetailsBinding) details.binding).toolbar.getTitle().toString());
        List<String> starts = new ArrayList<>();
        for (Object item : model.adapter.getData()) {
            // substring(11) drops the leading date and its space, e.g. "2024.05.20 12:00:00"
            // becomes "12:00:00", so only times are compared.
            starts.add(((EventItemViewMode) item).startTime.substring(11));
        }
        // 09:12:40 and 07:30:00 come before 23:58:00, so the list is ordered newest first by full
        // timestamp, not by time of day.
        assertEquals(List.of("09:12:40", "07:30:00", "23:58:00", "18:05:00", "12:00:00"), starts);

        RecyclerView list = ((EventDetailsBinding) details.binding).recyclerView;
        waitFor("event rows", () -> list.getChildCount() > 1);
        // Running the main looper a second further keeps the row click below clear of the start
        // guard, so it can start the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Child 1 is expected to be the 07:30:00 event, which is why the player's time text is
        // awaited as 07:30:01.
        list.getChildAt(1).performClick();
        idle();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(EventPlayActivity.class.getName(), play.getComponent().getClassName());
        EventPlayActivity player = Robolectric.buildActivity(EventPlayActivity.class, play).setup().get();
        EventPlayViewModel playModel = (EventPlayViewModel) player.viewModel;
        waitFor("the event plays", () -> "07:30:01".equals(playModel.timeText.get()));
        // Five segments match the five events listed for the channel, and one of them must be
        // selected.
        assertEquals(5, ((EventPlayBinding) player.binding).eventPipeline.segments.size());
        assertNotNull(((EventPlayBinding) player.binding).eventPipeline.selected);

        player.findViewById(R.id.snap_button).performClick();
        idle();
        // Exactly one file is expected under this user's images dir, so the snap must be the only
        // image written.
        assertEquals(1, new File(FileUtil.getImagesDir(SignedInApp.USER_ID)).list().length);
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void loadsMoreEventsAndFiltersByType() throws InterruptedException {
        MainActivity main = homeWith(SignedInApp.IPC);
        // pageSize is set on the HistoryEventManager singleton before the click, so the first
        // query already fetches two events.
        HistoryEventManager.INSTANCE.pageSize = 2;
        // With one camera, Home's events button opens its events straight away.
        main.findViewById(R.id.btn_events).performClick();
        idle();
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EventDetailsViewModel model = (EventDetailsViewModel) details.viewModel;
        RecyclerView list = ((EventDetailsBinding) details.binding).recyclerView;
        waitFor("first page", () -> model.adapter.getData().size() >= 2);
        // Five events in pages of two take three pages (2, 2, 1); the first arrives before the
        // loop, and each pass scrolls to the last row, then sleeps and idles so the next fetch can
        // be delivered.
        for (int page = 0; page < 3; page++) {
            list.scrollToPosition(model.adapter.getItemCount() - 1);
            Thread.sleep(100);
            idle();
        }
        waitFor("all pages", () -> model.adapter.getData().size() == 5);
        // Index 4 holds the oldest event, so the last page was appended at the end.
        assertEquals("2024.05.20 12:00:00", ((EventItemViewMode) model.adapter.getData().get(4)).startTime);

        // The record tab keeps only events whose record type is 1, two of the five; the alarm tab
        // below keeps the single one of type 4096.
        details.findViewById(R.id.tab_record).performClick();
        waitFor("normal events", () -> model.adapter.getData().size() == 2);
        for (Object item : model.adapter.getData()) {
            assertEquals(1, ((EventItemViewMode) item).record.getType());
        }
        details.findViewById(R.id.tab_alarm).performClick();
        waitFor("human events", () -> model.adapter.getData().size() == 1);
        assertEquals(4096, ((EventItemViewMode) model.adapter.getData().get(0)).record.getType());
    }

    @Test
    public void aCameraWithAWeakPasswordAsksForANewOneFirst() throws InterruptedException {
        MainActivity main = homeWith(SignedInApp.NVR);
        main.findViewById(R.id.btn_events).performClick();
        idle();
        // No activity is started: the click shows a dialog carrying the weak-password text
        // instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(RemotePlayTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.IDS_DEVICE_PASSWORD_WEAK)));
    }

    /** Home with the cameras of stubs/cameras.json logged in. */
    private static MainActivity homeWith(String... ids) throws InterruptedException {
        // Only SignedInApp.IPC gets the name Front Door and its own password; any other id becomes
        // Warehouse NVR with password admin, the case the weak-password test uses.
        RemotePlayTest.signIn();
        for (String id : ids) {
            boolean ipc = SignedInApp.IPC.equals(id);
            SignedInApp.addCamera(id, ipc ? "Front Door" : "Warehouse NVR", ipc ? SignedInApp.IPC_PASSWORD : "admin");
        }
        // device.channels.get(0) assumes that every device in the repository has at least one
        // channel.
        waitFor("login", () -> DeviceRepository.INSTANCE.devices.stream()
                .allMatch(device -> device.connected.get() && device.channels.get(0).online.get()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Screens are not started twice within 500 ms of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row scrolled out of view is not found and the
        // AssertionError is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = RemotePlayTest.find(list.getChildAt(i), text);
            if (found instanceof TextView) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
