/*
 * Checks when MainActivity shows the rate-the-app dialog, by reading and rewriting the
 * nextEvaluateTime preference rather than moving the clock. The first start stores a due time two
 * weeks ahead, and twoWeeksPass pulls it back by that much so the next MainActivity built finds it
 * due. Later pushes the due time out again, rating sets evaluateState and stops further prompts,
 * and an older stored version name clears evaluateState. The prompt helpers reset ShadowDialog
 * first, so each one sees only the dialogs from its own start.
 */
package com.dallatia.smartcam.ui.about;

import static com.dallatia.smartcam.ui.local.LocalSettingsTest.idle;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.signedInMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.c.prefs.UserPrefs;
import com.dallatia.smartcam.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** The rate-the-app prompt on the main screen, two weeks (meta-data trialPeriod) after the first start. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    /**
     * 14 days in milliseconds: 14 × 86,400,000 = 1,209,600,000.
     */
    private static final long TWO_WEEKS = TimeUnit.DAYS.toMillis(14);

    @Test
    public void ratePromptShowsTwoWeeksAfterTheFirstStart() {
        // Taken before the first start, so the due time it stores cannot be earlier than this plus
        // two weeks.
        long since = TimeUtils.getNowMills();
        signedInMain();
        // The very first start shows no prompt.
        assertNull(ShadowDialog.getLatestDialog());
        assertDueInTwoWeeks(since);

        twoWeeksPass();
        AlertDialog prompt = promptAtNextStart();
        // The message view is android.R.id.message, the standard one of AlertDialog.
        assertEquals(app().getString(R.string.IDS_HOMEPAGE_EVALUATE_CONTENT),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void laterAsksAgainInTwoWeeksAndRatingStopsIt() {
        signedInMain();
        twoWeeksPass();
        AlertDialog prompt = promptAtNextStart();
        // Taken just before Later is tapped, to bound the new due time that Later sets.
        long since = TimeUtils.getNowMills();
        // The negative button is Later: it sets a new due time and does not mark the app as rated.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertDueInTwoWeeks(since);
        // The due time is two weeks out again, so a start right now shows nothing.
        assertNoPromptAtNextStart();

        twoWeeksPass();
        // The positive button rates, which sets evaluateState to true.
        promptAtNextStart().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Default false, so a missing key fails the check.
        assertTrue(PreferenceHelper.getBoolean(app(), "evaluateState", false));
        twoWeeksPass();
        // With the due time passed again, a rated app still gets no prompt.
        assertNoPromptAtNextStart();
    }

    @Test
    public void updateFromBeforeTheEvaluateVersionAsksAgainAfterRating() {
        Application app = app();
        // A stored version older than 1.3.2, together with a rating on record.
        PreferenceHelper.putString(app, "AppVersionName", "1.3.1");
        PreferenceHelper.putBoolean(app, "evaluateState", true);
        long since = TimeUtils.getNowMills();
        signedInMain();
        // Default true here, so the check fails unless the app wrote false.
        assertFalse(PreferenceHelper.getBoolean(app, "evaluateState", true));
        // The start also stores the current version name, so the reset happens once per update.
        assertEquals("1.3.2", UserPrefs.getAppVersionName(app));
        assertDueInTwoWeeks(since);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static long due() {
        // The due time is stored as a string, so it is parsed back to milliseconds with TimeUtils'
        // default pattern, the one twoWeeksPass writes with.
        return TimeUtils.string2Millis(UserPrefs.getNextEvaluateTime(app()));
    }

    /** Due two weeks after a moment between since and now (the stored time has whole seconds). */
    private static void assertDueInTwoWeeks(long since) {
        long due = due();
        // since is rounded down to whole seconds first: since 12,345 ms gives a lower bound of
        // 12,000 ms plus two weeks; the upper bound is now plus two weeks.
        assertTrue(due + " " + since, due >= since / 1000 * 1000 + TWO_WEEKS && due <= TimeUtils.getNowMills() + TWO_WEEKS);
    }

    /** The clock cannot be moved here, so the time the app set is moved back by two weeks. */
    private static void twoWeeksPass() {
        // The due time goes back two weeks in the same string form, so it lands at about the time
        // it was set, which is not after now.
        PreferenceHelper.put(app(), "nextEvaluateTime", TimeUtils.millis2String(due() - TWO_WEEKS));
    }

    private static AlertDialog promptAtNextStart() {
        // Clears the recorded dialogs, so getLatestDialog can only return one shown at this start.
        ShadowDialog.reset();
        // A new MainActivity stands for the next start of the app; earlier instances are not torn
        // down.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog must exist and still be showing; one already dismissed fails here.
        assertTrue(prompt != null && prompt.isShowing());
        return prompt;
    }

    private static void assertNoPromptAtNextStart() {
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // After the reset, any dialog at all from this start fails the check.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
