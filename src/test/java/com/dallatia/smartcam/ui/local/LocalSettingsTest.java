/*
 * Drives the local-settings page reached from the main drawer and checks that each choice is
 * written to PreferenceHelper and shown again. Choice pages open as LocalConfigActivity for a
 * result, but Robolectric only records that start, so the tests build that activity from the
 * captured intent, tap one of its rows, then hand a result back to MainActivity so the settings
 * list refreshes. Switches are flipped with real touch events through tap, and the fingerprint
 * switch runs against a faked sensor. The public static helpers sign in, open drawer pages, find
 * rows by their text and drain the main looper; other test classes call them too.
 */
package com.dallatia.smartcam.ui.local;

import static com.dallatia.account.AccountJobs.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v7.widget.SwitchCompat;
import android.view.WindowManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.a.FingerprintDialog;
import com.dallatia.smartcam.ui.local.config.LocalConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drawer → Local settings: the options the live and playback screens read. */
@RunWith(RobolectricTestRunner.class)
public class LocalSettingsTest {

    @Test
    public void liveQualityChoiceIsStoredAndShown() {
        MainActivity main = signedInMain();
        Fragment local = openDrawerEntry(main, 1, "local_setting");

        row(main, "Live video quality").performClick();
        // The click only records a start for a result; its intent carries the page type the config
        // activity reads.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("config_stream_type", request.intent.getStringExtra("localConfigType"));

        // Built by hand from the recorded intent, because Robolectric never launches a started
        // activity itself.
        LocalConfigActivity config = Robolectric.buildActivity(LocalConfigActivity.class, request.intent).setup().get();
        idle();
        row(config, RuntimeEnvironment.getApplication().getString(R.string.IDS_LOCALSETTING_LIVE_VIDEO_QUALITY_DEFAULT_HD)).performClick();
        assertTrue(config.isFinishing());
        // Picking the default HD row stores 0 and closes the page at once, with no confirm step.
        assertEquals(0, PreferenceHelper.getInt(main, "configMaxSizeStreamType", -1));

        // A cancelled result is enough to make the list show the new choice, which proves it
        // re-reads the stored value.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(texts(local.getView()).contains(main.getString(R.string.IDS_LOCALSETTING_LIVE_VIDEO_QUALITY_DEFAULT_HD)));
    }

    @Test
    public void aspectRatioPageMarksTheStoredChoiceAndSavesTheNewOne() {
        MainActivity main = signedInMain();
        // The value is stored before the page opens, so the page must show 16:9 for 2 on first
        // display.
        PreferenceHelper.putInt(main, "configVideoAspectRatio", 2);
        Fragment local = openDrawerEntry(main, 1, "local_setting");
        assertTrue(texts(local.getView()).contains("16:9"));

        row(main, "Video aspect ratio").performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LocalConfigActivity config = Robolectric.buildActivity(LocalConfigActivity.class, request.intent).setup().get();
        idle();
        // Child 3 of a row is its check mark, visible only on the stored choice.
        assertEquals(View.GONE, ((ViewGroup) row(config, "4:3")).getChildAt(3).getVisibility());
        assertEquals(View.VISIBLE, ((ViewGroup) row(config, "16:9")).getChildAt(3).getVisibility());

        row(config, "4:3").performClick();
        // Choosing 4:3 stores 0.
        assertEquals(0, PreferenceHelper.getInt(main, "configVideoAspectRatio", -1));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(texts(local.getView()).contains("4:3"));
    }

    @Test
    public void switchesKeepTheScreenOnAndStreamInfo() {
        MainActivity main = signedInMain();
        openDrawerEntry(main, 1, "local_setting");

        tap(switchOf(main, "Locked screen"));
        assertTrue(PreferenceHelper.getBoolean(main, "configLockScreen", false));
        // Locked screen also sets FLAG_KEEP_SCREEN_ON on the main window, and clears it again when
        // turned off.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        tap(switchOf(main, "Locked screen"));
        assertFalse(PreferenceHelper.getBoolean(main, "configLockScreen", true));
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tap(switchOf(main, "Enable stream info"));
        assertTrue(PreferenceHelper.getBoolean(main, "enableStreamInfo", false));
    }

    @Test
    public void fingerprintSignInTurnsOnOnlyAfterTheFingerIsRecognised() {
        Application app = RuntimeEnvironment.getApplication();
        // The feature flag, the detected hardware and one enrolled fingerprint are all set up
        // before the page is built, so the switch is offered and a tap opens the dialog.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        MainActivity main = signedInMain();
        openDrawerEntry(main, 1, "local_setting");

        SwitchCompat fingerprint = switchOf(main, "Fingerprint verify");
        tap(fingerprint);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FingerprintDialog);
        // Tapping alone stores nothing; the setting stays off while the dialog waits for a finger.
        assertFalse(PreferenceHelper.getBoolean(main, "configFingerprintVerifyOn", false));

        fingerprints.authenticationSucceeds();
        // Lets 300 ms of looper time pass so the dialog's delayed close and the save can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PreferenceHelper.getBoolean(main, "configFingerprintVerifyOn", false));
        assertTrue(fingerprint.isChecked());

        tap(fingerprint);
        // Turning the switch off needs no finger and clears the stored value at once.
        assertFalse(PreferenceHelper.getBoolean(main, "configFingerprintVerifyOn", true));
    }

    private static SwitchCompat switchOf(Activity activity, String title) {
        // Child 1 of a settings row is its switch.
        return (SwitchCompat) ((ViewGroup) row(activity, title)).getChildAt(1);
    }

    // ---- helpers, also used by the about and help tests ----

    public static MainActivity signedInMain() {
        SignedInApp.signIn();
        // Sign-in and this reset both happen before MainActivity is built, so its creation already
        // sees them.
        SignedInApp.forgetScreenStarts(0L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Opens the drawer, taps its entry at position and waits until the page with the tag shows. */
    public static Fragment openDrawerEntry(MainActivity main, int position, String tag) {
        main.mDrawerLayout.openDrawer(GravityCompat.START);
        frames(main);
        ListView nav = main.findViewById(R.id.nav_list);
        // position serves as the child index, the list position and the id; getChildAt only finds
        // the row once frames has laid out the open drawer.
        nav.performItemClick(nav.getChildAt(position), position, position);
        frames(main);
        Fragment page = main.getSupportFragmentManager().findFragmentByTag(tag);
        // Fails with the tag in the message when the page never appeared.
        assertNotNull(tag + " not shown", page);
        return page;
    }

    /** Lets the drawer slide: time passes and the window is drawn, frame by frame. */
    public static void frames(Activity activity) {
        // 40 steps of 20 ms move the clock 800 ms, and each step draws the decor into a 480 by 800
        // bitmap so animations that advance on draw can progress.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
        // A final drain runs anything the last frame posted.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row (a direct child of a list) that shows the text. */
    public static View row(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, row);
        // Climbs from the matched text to the ancestor whose parent is a RecyclerView, so the text
        // must sit inside one.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first, parent before children: a TextView's own text is listed before any text
        // found inside it.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A finger's tap on the view: down, then up at its centre. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the view, since the events go straight to its
        // dispatchTouchEvent, so the centre is half its width and height.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, so it reads as a short tap rather than a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Draining the looper runs click and toggle handlers the touch posted, so callers can
        // assert right away.
        idle();
    }
}
