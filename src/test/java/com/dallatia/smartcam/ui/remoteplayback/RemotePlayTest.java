/*
 * Robolectric tests drive the remote playback screen against a stub camera, checking the timebar
 * segments, calendar, controls, event list and alarm entry. The static helpers are shared with
 * other tests and are called in a fixed order. signIn resets FileUtil and FileProvider state
 * before clearing the user's files and signing in. signedInCamera then adds the camera and waits
 * for login. openPlayback or open posts the channel as a sticky event and builds the activity.
 * Every later step goes through waitFor, which runs the main looper and polls a condition, or
 * through helpers that inject touch events and read the timebar by reflection.
 */
package com.dallatia.smartcam.ui.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallatia.rsuisdk.widget.calendar.CalendarView;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.remoteplayback.entity.RemoteEventItemViewMode;
import com.dallatia.smartcam.ui.remoteplayback.widget.RemotePlayPresenter;
import com.dallatia.smartcam.util.DateTimeUtils;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.widget.timebar.ScalableTimebarView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Remote playback of the one-channel camera of stubs/cameras.json. Its recordings: today 07:30
 * (normal) and 09:12:40 (type 2), yesterday 18:05 (type 128, shown as human) and 23:58 to 00:03
 * (normal), and 2024-05-20.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class RemotePlayTest {

    @Test
    public void calendarMarksRecordedDaysAndTimebarShowsTheDay() throws InterruptedException {
        RemotePlayActivity activity = openPlayback(signedInCamera());
        RemotePlayViewModel model = (RemotePlayViewModel) activity.viewModel;
        ScalableTimebarView timebar = ((RemotePlayBinding) activity.binding).timebar;
        // Today has three segments, the type-2 and 07:30 recordings plus the part after midnight
        // of the recording that began yesterday at 23:58.
        assertEquals(List.of(2, 1, 1), segmentTypes(timebar));

        ((RemotePlayBinding) activity.binding).infoText.performClick();
        // Runs the main looper so the calendar popup is shown before latestPopup reads it.
        idle();
        CalendarView calendar = latestPopup().getContentView().findViewById(R.id.view_calendar);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // When yesterday falls in the previous month, the calendar page is turned back so tapDay's
        // grid maths uses yesterday's month.
        if (yesterday.get(Calendar.MONTH) != calendar.getMonth()) {
            latestPopup().getContentView().findViewById(R.id.view_iv_previous).performClick();
        }
        // A day without recordings is not played; the day with them is.
        int emptyDay = yesterday.get(Calendar.DAY_OF_MONTH) == 3 ? 4 : 3;
        // tapDay returns true only for a day marked with recordings, so the || always taps the
        // empty day first and then yesterday. waitFor repeats both taps until the month search has
        // marked yesterday and that tap reports recordings.
        waitFor("month search", () -> tapDay(calendar, emptyDay) || tapDay(calendar, yesterday.get(Calendar.DAY_OF_MONTH)));
        assertFalse(latestPopup().isShowing());
        // On the timebar, yesterday's 18:05 recording of type 128 is drawn with type 4096, next to
        // the normal 23:58 one.
        waitFor("yesterday's recordings", () -> segmentTypes(timebar).contains(4096));
        assertEquals(List.of(1, 4096), segmentTypes(timebar));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(yesterday.getTime()), model.dateText.get());
        List<String> titles = new ArrayList<>();
        // Titles are read in the iteration order of itemsByIndex, which must give the normal
        // recording before the human one.
        model.itemsByIndex.values().forEach(item -> titles.add(item.title));
        assertEquals(List.of("Normal", "Human"), titles);
    }

    @Test
    public void playsSeeksAndControlsTheRecording() throws InterruptedException {
        RemotePlayActivity activity = openPlayback(signedInCamera());
        RemotePlayViewModel model = (RemotePlayViewModel) activity.viewModel;
        // The newest recording starts at 09:12:40, so one second of playback shows 09:12:41.
        waitFor("clock", () -> "09:12:41".equals(model.timeText.get()));

        // Drag the timebar; playback goes on from where it stops.
        ScalableTimebarView timebar = ((RemotePlayBinding) activity.binding).timebar;
        // Dragging 120 pixels to the left moves the timebar's current time away from the 09:12
        // minute, as the next lines check.
        drag(activity, timebar, -120);
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        long target = timebar.getCurrentTimeInMillisecond();
        String from = DateTimeUtils.formatWith(target, clock);
        String until = DateTimeUtils.formatWith(target + 5000, clock);
        assertNotEquals("09:12", from.substring(0, 5));
        // HH:mm:ss strings compare as times within one day, so this needs the clock past the seek
        // point and at most 5 s after it.
        waitFor("playback on from the seek", () -> model.timeText.get().compareTo(from) > 0 && model.timeText.get().compareTo(until) <= 0);

        RemotePlayPresenter player = model.videoViewModel;
        click(activity, R.id.iv_fast);
        assertEquals("x2", player.speedText.get());
        click(activity, R.id.iv_fast);
        assertEquals("x4", player.speedText.get());
        // One slow press from x4 goes straight to 1/2, not back to x2.
        click(activity, R.id.iv_slow);
        assertEquals("1/2", player.speedText.get());
        // While the speed is changed, the first play press hides the speed label. The second press
        // pauses, and the label then shows the pause text.
        click(activity, R.id.iv_play);
        assertEquals(View.GONE, (int) player.uiState.speedVisibility.get());
        click(activity, R.id.iv_play);
        assertEquals(activity.getString(R.string.IDS_PLAYBACK_PLAYMODE_PAUSE), player.speedText.get());
        // Audio starts selected, and a press turns it off.
        assertTrue(activity.findViewById(R.id.iv_audio).isSelected());
        click(activity, R.id.iv_audio);
        assertFalse(activity.findViewById(R.id.iv_audio).isSelected());

        click(activity, R.id.iv_capture);
        click(activity, R.id.iv_record);
        assertEquals(activity.getString(R.string.IDS_RECORD_START), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.iv_record);
        assertEquals(activity.getString(R.string.IDS_RECORD_END), ShadowToast.getTextOfLatestToast());
        // Exactly one file in each folder holds only because signIn cleared the user's home first:
        // the capture writes the image, and the start and stop of recording write the video and
        // its cover.
        assertEquals(1, new File(FileUtil.getImagesDir(SignedInApp.USER_ID)).list().length);
        assertEquals(1, new File(FileUtil.getVideosDir(SignedInApp.USER_ID)).list().length);
        assertEquals(1, new File(FileUtil.getVideoCoversDir(SignedInApp.USER_ID)).list().length);

        // Record type filter: only normal recordings are left.
        activity.findViewById(R.id.status_icon).performClick();
        idle();
        View normal = find(latestPopup().getContentView(), activity.getString(R.string.IDS_PLAYBACK_RECORDTYPE_NORMAL));
        // The matched label is a TextView inside the clickable row, so parents are climbed to the
        // first view that has a click listener.
        while (!normal.hasOnClickListeners()) {
            normal = (View) normal.getParent();
        }
        normal.performClick();
        // Once the filter keeps normal recordings only, today's type-2 segment disappears and the
        // two normal ones remain.
        waitFor("normal recordings", () -> segmentTypes(((RemotePlayBinding) activity.binding).timebar).equals(List.of(1, 1)));
        assertEquals(R.drawable.ic_normalwhite, model.liveEventIcon.get());

        // The pager of events fetches their thumbnails from the camera.
        activity.findViewById(R.id.eventsel_iv_slid).performClick();
        // Each event item's label holds the path of its thumbnail, and the wait ends once every
        // path names an existing file.
        waitFor("thumbnails", () -> model.itemsByIndex.values().stream().allMatch(item -> new File(item.label.get()).isFile()));
    }

    @Test
    public void tapOnAnEventPlaysItFromItsStart() throws InterruptedException {
        RemotePlayActivity activity = openPlayback(signedInCamera());
        RemotePlayViewModel model = (RemotePlayViewModel) activity.viewModel;
        RecyclerView events = activity.findViewById(R.id.eventsel_rv);
        // Three rows, one for each of today's three recordings.
        waitFor("event rows", () -> events.getChildCount() == 3);
        RemoteEventItemViewMode second = new ArrayList<>(model.itemsByIndex.values()).get(1);
        assertEquals("07:30:00", second.time);
        events.getChildAt(1).performClick();
        // The seek lands on 07:30:00, so one second of playback shows 07:30:01.
        waitFor("seek to the event", () -> "07:30:01".equals(model.timeText.get()));
        assertTrue(second.selected.get());
    }

    @Test
    public void aDayWithoutRecordingsSaysSo() throws InterruptedException {
        RemotePlayActivity activity = openPlayback(signedInCamera());
        RemotePlayViewModel model = (RemotePlayViewModel) activity.viewModel;
        // Searches the day after the recorded 2024-05-20, which holds no recordings.
        model.searchAndPlay(model.channel, "2024-05-21 00:00:00", "2024-05-21 23:59:59", null, -1, true, true);
        waitFor("empty day", () -> model.timebarItems.isEmpty());
        assertEquals(activity.getString(R.string.IDS_PLAYBACK_NO_RECORD), model.videoViewModel.statusText.get());
        assertFalse(model.videoViewModel.isPlaying());
        // With nothing playing, capture stays disabled.
        assertFalse(model.captureEnable.get());
    }

    @Test
    public void anAlarmNotificationPlaysItsDayFromTheAlarmTime() throws InterruptedException {
        // As a tapped alarm notification hands the channel over (code 7, the alarm time as label).
        ValueHolder<ChannelViewModel> alarm = new ValueHolder<>(7);
        alarm.value = signedInCamera();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The alarm time falls inside yesterday's 18:05 recording of type 128.
        alarm.label = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(yesterday.getTime()) + " 18:05:30";
        RemotePlayActivity activity = open(alarm);
        RemotePlayViewModel model = (RemotePlayViewModel) activity.viewModel;
        waitFor("the alarm's moment", () -> "18:05:31".equals(model.timeText.get()));
        // The day loaded is yesterday's, with the same segments the calendar test finds there.
        assertEquals(List.of(1, 4096), segmentTypes(((RemotePlayBinding) activity.binding).timebar));
    }

    // ---- helpers, also used by the event and file tests ----

    /** Signs in with the one-channel camera and waits until it is logged in and online. */
    public static ChannelViewModel signedInCamera() throws InterruptedException {
        signIn();
        RemoteDevice device = SignedInApp.addCamera(SignedInApp.IPC, "Front Door", SignedInApp.IPC_PASSWORD);
        // Both the device connection and its first channel's online flag must be set before the
        // channel is used.
        waitFor("login", () -> device.connected.get() && device.channels.get(0).online.get());
        return device.channels.get(0);
    }

    /**
     * Signs in afresh. FileUtil keeps the folders of the first test's app for the whole run, so
     * the user's files and database left by earlier tests are removed first.
     */
    public static void signIn() {
        // Static state is moved first, so that clearUserHome and signIn work in this test's app
        // folder and not in the first test's.
        resetStaticState();
        FileUtil.clearUserHome(SignedInApp.USER_ID);
        SignedInApp.signIn();
    }

    /**
     * FileUtil works out its folders once, in the first test of the run, inside that test's app
     * folder, and FileProvider keeps the folders it shares from the first test that shares. Both
     * are moved to the running test's app folder. The start times of screens are forgotten.
     */
    private static void resetStaticState() {
        try {
            // The Unsafe instance is read from its private static theUnsafe field.
            Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            Field base = FileUtil.class.getDeclaredField("baseDir");
            base.setAccessible(true);
            // The old root is taken from baseDir, and the new one from this test's files folder.
            String oldRoot = root((String) base.get(null));
            String newRoot = root(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
            // Each static String field of FileUtil under the old root gets the new root in its
            // place. For example, ".../robolectric-TestA1/files/x" becomes
            // ".../robolectric-TestB2/files/x".
            for (Field field : FileUtil.class.getDeclaredFields()) {
                field.setAccessible(true);
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof String
                        && ((String) field.get(null)).startsWith(oldRoot)) {
                    String moved = newRoot + ((String) field.get(null)).substring(oldRoot.length());
                    // The new path is written through Unsafe at the field's static base and
                    // offset, not through Field.set.
                    unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), moved);
                }
            }
            SignedInApp.forgetScreenStarts(0L);
            // Clearing FileProvider's sCache makes it build its shared paths again from this
            // test's folders.
            Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((java.util.Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test.
            throw new AssertionError(e);
        }
    }

    /** The test's temporary folder, ".../robolectric-Test_method123". */
    private static String root(String path) {
        // The path is cut at the first separator after "robolectric-", so
        // "/tmp/robolectric-Test_m1/files/a" gives "/tmp/robolectric-Test_m1".
        int start = path.indexOf("robolectric-");
        return path.substring(0, path.indexOf(File.separator, start));
    }

    /**
     * Opens remote playback of the channel as the live screen's playback button does (the channel
     * handed over as sticky code 5) and waits until today's newest recording plays.
     */
    public static RemotePlayActivity openPlayback(ChannelViewModel channel) throws InterruptedException {
        ValueHolder<ChannelViewModel> holder = new ValueHolder<>(5);
        holder.value = channel;
        return open(holder);
    }

    private static RemotePlayActivity open(ValueHolder<ChannelViewModel> holder) throws InterruptedException {
        // The holder is posted sticky before the activity is built, so the screen finds the
        // channel when it is created.
        EventBus.getDefault().postSticky(holder);
        RemotePlayActivity activity = Robolectric.buildActivity(RemotePlayActivity.class).setup().get();
        RemotePlayViewModel model = (RemotePlayViewModel) activity.viewModel;
        // Returns only once the video is playing and capture is enabled.
        waitFor("playing", () -> model.videoViewModel.isPlaying() && model.captureEnable.get());
        return activity;
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Up to 200 passes with 50 ms sleeps, so about ten seconds of waiting. The looper is run
        // before each check, so main-thread work posted by background threads is done before the
        // condition is read.
        for (int i = 0; i < 200; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static void idle() {
        // Runs the main-looper tasks that are due now, without moving the test clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets a second pass: a screen ignores a start of another screen within 500 ms of the one
     * before, and the test's clock only moves when told.
     */
    public static void second() {
        // Moves the test clock one second forward and runs what falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static PopupWindow latestPopup() {
        // Robolectric records each popup shown, and this returns the most recent one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static View find(View view, String text) {
        // Depth-first search that returns the first TextView whose text is exactly the given
        // string, or null when none matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The record types of the segments the timebar draws. */
    static List<Integer> segmentTypes(ScalableTimebarView timebar) {
        List<Integer> types = new ArrayList<>();
        try {
            // Reads each segment's int field "type" by reflection. The field must be declared on
            // the segment's own class, or the lookup fails the test.
            for (Object segment : timebar.getVideoHourOfDayInfoList()) {
                Field type = segment.getClass().getDeclaredField("type");
                type.setAccessible(true);
                types.add(type.getInt(segment));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return types;
    }

    /** Taps the day in the month page the calendar shows; true when the day had recordings. */
    private static boolean tapDay(CalendarView calendar, int day) {
        RecyclerView pages = calendar.recyclerView;
        View month = pages.getChildAt(0);
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(calendar.getYear(), calendar.getMonth(), 1);
        // The grid starts on Sunday, so the cell is the first day's weekday offset plus day - 1.
        // For a month starting on Wednesday (offset 3), day 10 is cell 12, which is row 1, column
        // 5.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // Rows are taken as 40 dp high, and the column width is the page width divided by 7.
        float row = 40 * calendar.getResources().getDisplayMetrics().density;
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * row;
        // A one-element array lets the anonymous listener write the result.
        boolean[] checked = new boolean[1];
        CalendarView.OnCalendarListener listener = calendar.calendarListener;
        // The wrapper records hasRecords and passes both callbacks on to the original listener.
        calendar.calendarListener = new CalendarView.OnCalendarListener() {
            @Override
            public void onDateClick(int year, int m, int d, boolean hasRecords) {
                checked[0] = hasRecords;
                listener.onDateClick(year, m, d, hasRecords);
            }

            @Override
            public void onMonthChange(int year, int m) {
                listener.onMonthChange(year, m);
            }
        };
        long now = SystemClock.uptimeMillis();
        // The press and release land on the same point, 50 ms apart.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The wrapper is in place only during the two dispatches, so only a date click raised
        // within them is recorded.
        calendar.calendarListener = listener;
        idle();
        return checked[0];
    }

    /** A finger drags the view sideways by dx; the window is drawn first, so the view is laid out. */
    private static void drag(Activity activity, View view, int dx) {
        // The 360 by 760 bitmap matches the screen size set in @Config.
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 760, Bitmap.Config.ARGB_8888));
        activity.getWindow().getDecorView().draw(canvas);
        long now = SystemClock.uptimeMillis();
        // The finger goes down at x 200 and moves in four steps of dx / 4, 20 ms apart. With dx =
        // -120 it passes 170, 140, 110 and 80, then lifts at 100 ms.
        float x = 200;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Ten milliseconds of looper time let the timebar run what it posted after the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
