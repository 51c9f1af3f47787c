/*
 * Opens the About page from the drawer of the signed-in main screen, checks its fixed texts, then
 * taps four entries and checks which activity each one starts. tapEntry scrolls the RecyclerView
 * until a row with the text is bound, waits out the app's repeat-start guard, and clicks. It is
 * public so LogManagerTest reaches the log manager the same way. The helpers it uses come from
 * LocalSettingsTest and AccountJobs.
 */
package com.dallatia.smartcam.ui.about;

import static com.dallatia.account.AccountJobs.find;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.idle;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.openDrawerEntry;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.row;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.signedInMain;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.about.subpage.LogManagerActivity;
import com.dallatia.smartcam.ui.about.subpage.PrivacyActivity;
import com.dallatia.smartcam.ui.about.subpage.ShareActivity;
import com.dallatia.smartcam.ui.about.subpage.UserPlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Drawer → About: the app's version, maker and notice, and the entries to its sub pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsVersionAndOpensItsEntries() {
        MainActivity main = signedInMain();
        // Drawer position 4, with "about" naming the entry; the texts come from the view of the
        // page it returns.
        List<String> texts = texts(openDrawerEntry(main, 4, "about").getView());
        // Each text must be the whole text of one view, since contains compares full strings.
        assertTrue(texts.contains("v1.3.2"));
        assertTrue(texts.contains("Example Imaging Co."));
        assertTrue(texts.contains("This software uses FFmpeg under LGPL v2.1"));

        // The entries are tapped one after another on the same main screen; tapEntry waits out the
        // start guard before every tap.
        assertOpens(main, R.string.IDS_ABOUT_PRIVACY_POLICY, PrivacyActivity.class);
        assertOpens(main, R.string.IDS_ABOUT_USER_PLAN, UserPlanActivity.class);
        assertOpens(main, R.string.IDS_ABOUT_SHARE, ShareActivity.class);
        assertOpens(main, R.string.IDS_ABOUT_LOG_MANAGER, LogManagerActivity.class);
    }

    private static void assertOpens(MainActivity main, int entry, Class<?> page) {
        tapEntry(main, main.getString(entry));
        // getNextStartedActivity takes the intent off the queue, so each check sees only the start
        // its own tap caused; a tap that starts nothing throws NullPointerException here.
        assertEquals(page.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scrolls the About list to the entry and taps it. */
    public static void tapEntry(MainActivity main, String text) {
        // Only rows near the visible ones are bound, so the entry may have to be scrolled into
        // view first.
        RecyclerView list = main.findViewById(R.id.about_recycle);
        // Scrolling moves one position per round, stops as soon as the text is found, and makes at
        // most one round per item.
        for (int i = 0; i < list.getAdapter().getItemCount() && find(list, text) == null; i++) {
            list.scrollToPosition(i);
            idle();
        }
        // MainActivity drops a start that follows the previous one within 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // row finds the view by its text inside main, so the entry must be bound by now.
        row(main, text).performClick();
        idle();
    }
}
