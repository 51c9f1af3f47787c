/*
 * Walks from About to the log manager. Once the log folder is set up, the list must show today's
 * app log and sdk.log; a click opens the reader with the file name, and a long click shares the
 * file through a chooser whose stream URI can be sized through the content resolver. Finally
 * external storage is unmounted, and sharing must stop with a toast. Robolectric starts no
 * activity by itself, so each screen is built from the intent the screen before it started.
 */
package com.dallatia.smartcam.ui.about;

import static com.dallatia.account.AccountJobs.toast;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.idle;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.openDrawerEntry;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.row;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.signedInMain;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.about.subpage.LogManagerActivity;
import com.dallatia.smartcam.ui.about.subpage.LogManagerDetailActivity;
import com.dallatia.smartcam.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** About → Log manager: the app's and the camera SDK's log files, read and shared. */
// A sandbox of its own: FileUtil fixes the app's folders on first use, and Robolectric gives each
// test a new data folder, so in a shared sandbox they would point at an earlier test's folder.
@Config(instrumentedPackages = "sandbox.logmanager")
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @Test
    public void logsAreListedReadAndShared() throws Exception {
        // signedInMain, from LocalSettingsTest, gives a main screen of a signed-in user.
        MainActivity main = signedInMain();
        FileUtil.initLog(); // as the start-up screen does: the camera SDK logs to the same folder
        openDrawerEntry(main, 4, "about");
        AboutTest.tapEntry(main, main.getString(R.string.IDS_ABOUT_LOG_MANAGER));
        Intent open = shadowOf(main).getNextStartedActivity();
        // The log manager is built from the intent the About entry started, so it gets the same
        // extras.
        LogManagerActivity logs = Robolectric.buildActivity(LogManagerActivity.class, open).setup().get();
        idle();
        // The expected name is built from today's date in yyyyMMdd form, as the app names its own
        // log.
        String appLog = "SmartCamLite_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
        List<String> names = texts(logs.findViewById(R.id.about_log_manager_recycle));
        // The list's texts, joined by toString, form the message, so a failure shows every name
        // that was listed.
        assertTrue(names.toString(), names.contains(appLog) && names.contains("sdk.log"));

        later(); // the app drops a start that follows the previous one within 500 ms
        // The click must start the reader with just the file name in the "fileName" extra.
        row(logs, "sdk.log").performClick();
        Intent read = shadowOf(logs).getNextStartedActivity();
        assertEquals("sdk.log", read.getStringExtra("fileName"));
        LogManagerDetailActivity detail = Robolectric.buildActivity(LogManagerDetailActivity.class, read).setup().get();
        // The reader's text appears after the activity is built; up to 50 rounds of 50 ms, about
        // 2.5 s, with the looper idled each time.
        for (int i = 0; i < 50 && !texts(detail.findViewById(R.id.txtReader)).toString().contains("log started"); i++) {
            Thread.sleep(50);
            idle();
        }
        // Checked again after the loop, so a timeout fails here and not silently.
        assertTrue(texts(detail.findViewById(R.id.txtReader)).toString().contains("log started"));

        later();
        // A long click on the app log shares it instead of opening it.
        row(logs, appLog).performLongClick();
        Intent chooser = shadowOf(logs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual SEND intent in EXTRA_INTENT, and the file travels as
        // EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A size above 0 shows the URI leads to a non-empty file; -1 would mean the provider
        // returned no row.
        assertTrue(sharedSize(logs, shared) > 0);

        // With no external storage the log is not shared, and the user is told why.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The start guard is waited out again before the second long click.
        later();
        row(logs, appLog).performLongClick();
        // Nothing was started this time, so no chooser is queued.
        assertNull(shadowOf(logs).getNextStartedActivity());
        // toast is given the expected message, taken from the same resources the log list uses.
        toast(main.getString(R.string.IDS_ABOUT_LOG_MANAGER_SDCARD_UNAVAILABLE));
    }

    /** The size of the shared file, as the receiving app asks the app's file provider for it. */
    static long sharedSize(Context context, Uri uri) {
        // Asks only for SIZE, as a receiving app would; try-with-resources closes the cursor, and
        // a null cursor fails at moveToFirst.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    static void later() {
        // One second on the main looper's clock, twice the 500 ms within which a second start is
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
