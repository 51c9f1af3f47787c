/*
 * Shared setup for the settings screen tests. Before each test a user is signed in, a camera is
 * added, and the test waits until the camera's first channel is online. After each test the device
 * database is emptied and the cameras reset, so nothing carries into the next one. Screens are
 * reached as the app reaches them, through the settings menu, and are built from the Intent the
 * app actually started; each ActivityController is kept in a map so close() can take its screen
 * through pause, stop and destroy.
 */
package com.dallatia.smartcam.ui.remotesetting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.db.DeviceModel;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.util.RemoteSettingUtil;
import com.dallatia.smartcam.widget.dialog.menu.MenuDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * A signed-in user with the stand-in's one-channel camera, whose settings are opened the way the
 * app does: the settings menu of RemoteSettingUtil, then the screens' own rows and buttons.
 */
public abstract class SettingsTestBase {

    /** Positions in the settings menu. */
    static final int GENERAL = 0, VIDEO = 1, EVENT = 2, WIFI = 3, REC = 4, NOTIFICATION = 5;

    /**
     * Replaced by loginAgain; channel is always this device's first channel.
     */
    protected RemoteDevice device;
    protected ChannelViewModel channel;
    /**
     * A plain activity that only serves as the parent of the settings menu dialog.
     */
    protected FragmentActivity host;
    /**
     * Filled by startNext and emptied by close. Closing an activity that startNext did not build,
     * or closing one twice, finds no controller and throws NullPointerException.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Before
    public void signInWithCamera() throws ReflectiveOperationException {
        // BaseActivity's double-tap guard keeps start times of earlier tests, whose clock ran on its own.
        SignedInApp.forgetScreenStarts(-1000000L);
        SignedInApp.signIn();
        device = SignedInApp.addCamera(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD);
        // All three conditions are needed: connected alone may come before the channel list is
        // filled or before its first channel is online.
        waitFor("camera login", () -> device.connected.get() && !device.channels.isEmpty() && device.channels.get(0).online.get());
        channel = device.channels.get(0);
        // setup() takes the host through create, start and resume, so it can show dialogs.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The user's devices and the stand-in's cameras outlive a test: the next test starts with no
     * device and with the cameras of the data file.
     */
    @After
    public void forgetCameras() throws ReflectiveOperationException {
        // Every stored device is removed one by one; the reload below makes the repository drop
        // its cached copies as well.
        for (DeviceModel model : DbHelper.getDeviceBox().getAll()) {
            DbHelper.getDeviceBox().remove(model);
        }
        DeviceRepository.INSTANCE.reload();
        SignedInApp.resetCameras();
    }

    /** The app loads its devices again from its database and logs in to the camera anew. */
    protected void loginAgain() {
        DeviceRepository.INSTANCE.reload();
        // The device is looked up again by uuid, because the reload builds new device objects and
        // the old reference would keep the old session.
        device = DeviceRepository.INSTANCE.findDeviceByUuid(device.device.uuid);
        waitFor("login again", () -> device.connected.get() && !device.channels.isEmpty() && device.channels.get(0).online.get());
        channel = device.channels.get(0);
    }

    /** Opens the camera's settings menu, taps the entry and builds the screen it starts. */
    protected <T extends Activity> T openFromMenu(int position, Class<T> expected) {
        MenuDialog.MenuBuilder menu = RemoteSettingUtil.showRemoteSettingsDialog(host, channel);
        // showRemoteSettingsDialog returns null for an offline device, as SettingsMenuTest shows,
        // so this fails with a clear message instead of a NullPointerException.
        assertNotNull(menu);
        menu.show();
        idle();
        clickItem(menu.getDialog().findViewById(com.dallatia.smartcam.R.id.rv_dialog_menu_list), position);
        return startNext(expected);
    }

    /** Builds the activity that the app started last (it must be of the expected class). */
    protected <T extends Activity> T startNext(Class<T> expected) {
        idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each start can be
        // built only once, and a later call sees the next start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        // The screen is built from the started Intent itself, so it gets the same extras the app
        // passed.
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        controllers.put(controller.get(), controller);
        // BaseActivity drops a start that comes within 500 ms of the one before, as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    /** Leaves the screen: it finishes and goes through pause, stop and destroy. */
    protected void close(Activity activity) {
        activity.finish();
        // The controller is removed from the map here, so a screen is only taken through destroy
        // once.
        controllers.remove(activity).pause().stop().destroy();
        idle();
    }

    /** Lays the list out and taps the row at the position. */
    protected static void clickItem(RecyclerView list, int position) {
        // The list is 1000 px wide and up to 20000 px tall so that every row is bound.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // click would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Taps a view as a finger does (pressed while clicked), which switches that react to touch only need. */
    protected static void press(View view) {
        // The view is pressed during the click and released after it, matching a real tap for
        // views that check isPressed.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        idle();
    }

    /** A finger put down at (x1, y1), moved to (x2, y2) and lifted. */
    protected static void drag(View view, float x1, float y1, float x2, float y2) {
        // Five moves, 20 ms apart, at even steps. From (0, 0) to (100, 50) the moves go to (20,
        // 10), (40, 20) and so on up to (100, 50), and the lift comes at t + 120.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    /** Saves through the toolbar's right button, which must be enabled. */
    protected static void save(RSToolBar toolBar) {
        // Asserts first, so a screen that sees nothing to save fails with a message instead of
        // taking the click.
        assertTrue("save is disabled", toolBar.getRightButton().isEnabled());
        toolBar.getRightButton().performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls (running the main looper 50 ms on) until the condition holds, for up to 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Up to 200 rounds. Each moves the looper clock 50 ms and then sleeps 50 ms of real time,
        // so work on other threads can progress. The condition is checked after each run of the
        // looper, so even a condition that already holds costs one step. At most, 10 s of looper
        // time and over 10 s of real time pass.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits for a dialog that shows the string, e.g. "save success". */
    protected static void waitForDialog(int stringRes) {
        // The string is resolved once, outside the polled lambda.
        String text = RuntimeEnvironment.getApplication().getString(stringRes);
        waitFor("dialog " + text, () -> dialogTexts().contains(text));
    }

    /** The texts of the latest dialog while it shows, else an empty list. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives an empty list when no dialog has been shown or the latest one was dismissed, so
        // waitForDialog keeps polling.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    /** Taps the positive button of the dialog on top (OK, Confirm, Format...). */
    protected static void confirmDialog() {
        // button1 is the platform id of an alert dialog's positive button; a dialog without it
        // gives null here and the click throws.
        latestDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the views shown under the root. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The switch whose label is the string. */
    protected static CompoundButton switchLabeled(Activity activity, int stringRes) {
        // Takes the first match in depth-first order from the decor view; with no match the result
        // is null.
        return find(activity.getWindow().getDecorView(), activity.getString(stringRes));
    }

    private static CompoundButton find(View view, String label) {
        // contentEquals compares the text's characters, so styled text still matches a plain
        // label.
        if (view instanceof CompoundButton && label.contentEquals(((CompoundButton) view).getText())) {
            return (CompoundButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CompoundButton found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE, whether INVISIBLE or GONE, is skipped together with all its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out, so the list holds only visible, non-empty texts in tree
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
