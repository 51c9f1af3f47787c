/*
 * Exercises the About user-plan and privacy pages. Turning the plan switch on opens the privacy
 * page for a result, and only an agree answer leaves the switch on and stores the enableBugly
 * preference. The privacy page opened straight from About hides both answer buttons, and it swaps
 * to an offline panel when the main frame fails to load. switchOn and returnTo keep the order each
 * round trip needs: wait past the start throttle, tap, build the started page, then hand its
 * result back to the plan page and drain the looper.
 */
package com.dallatia.smartcam.ui.about;

import static com.dallatia.smartcam.ui.about.LogManagerTest.later;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.idle;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.openDrawerEntry;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.signedInMain;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.c.policy.PolicyHolder;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.help.HelpTest;
import com.dallatia.smartcam.ui.about.subpage.PrivacyActivity;
import com.dallatia.smartcam.ui.about.subpage.UserPlanActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

/** About → User plan: joining the crash-report plan through the privacy policy, and the start honouring it. */
@RunWith(RobolectricTestRunner.class)
public class UserPlanTest {

    @Test
    public void joiningThePlanNeedsTheUserToAgreeToThePrivacyPolicy() {
        MainActivity main = signedInMain();
        openDrawerEntry(main, 4, "about");
        AboutTest.tapEntry(main, main.getString(R.string.IDS_ABOUT_USER_PLAN));
        UserPlanActivity plan = Robolectric.buildActivity(UserPlanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SwitchCompat join = plan.findViewById(R.id.switch_enable);
        // The switch must start off, so that the disagree round can show the tap being undone.
        assertFalse(join.isChecked());

        PrivacyActivity privacy = switchOn(plan, join);
        // The policy is loaded into a WebView placed in a frame at runtime, and webView below
        // finds it there.
        assertEquals(PolicyHolder.policy.getPrivacyPolicyUrl(), shadowOf(webView(privacy)).getLastLoadedUrl());
        privacy.findViewById(R.id.disagree_button).performClick();
        returnTo(plan, privacy);
        assertFalse(join.isChecked());
        // The default of true makes this pass only if false was stored explicitly; the agree check
        // below uses false as its default for the mirror reason.
        assertFalse(PreferenceHelper.getBoolean(plan, "enableBugly", true));

        privacy = switchOn(plan, join);
        privacy.findViewById(R.id.agree_button).performClick();
        returnTo(plan, privacy);
        assertTrue(join.isChecked());
        assertTrue(PreferenceHelper.getBoolean(plan, "enableBugly", false));
    }

    @Test
    public void privacyPageFromAboutOnlyShowsThePolicyAndOffersRefreshOffline() {
        MainActivity main = signedInMain();
        openDrawerEntry(main, 4, "about");
        AboutTest.tapEntry(main, main.getString(R.string.IDS_ABOUT_PRIVACY_POLICY));
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Drains posted work so that the buttons' final visibility is settled before it is
        // checked.
        idle();
        assertEquals(View.GONE, privacy.findViewById(R.id.agree_button).getVisibility());
        assertEquals(View.GONE, privacy.findViewById(R.id.disagree_button).getVisibility());

        WebView web = webView(privacy);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        // The error is raised for the main-frame request of the last loaded URL, and page-finished
        // follows it, in the order a failed load reports them.
        client.onReceivedError(web, HelpTest.mainFrame(url), null);
        client.onPageFinished(web, url);
        View offline = privacy.findViewById(R.id.about_privacy_no_internet);
        assertEquals(View.VISIBLE, offline.getVisibility());
        // Refresh hides the offline panel again rather than leaving the page on the error.
        privacy.findViewById(R.id.refresh_internet).performClick();
        assertEquals(View.GONE, offline.getVisibility());
    }

    @Test
    public void startWithoutThePlanReportsNoCrashes() throws Exception {
        // Nothing in this test joins the plan, so the crash reporter's enabled flag must be false
        // once the app has started.
        assertFalse(crashReportsEnabled());
    }

    private static boolean crashReportsEnabled() throws Exception {
        // Reads CrashReport's private static sEnabled field by reflection; getBoolean(null) works
        // because the field is static.
        Field enabled = CrashReport.class.getDeclaredField("sEnabled");
        enabled.setAccessible(true);
        return enabled.getBoolean(null);
    }

    private static PrivacyActivity switchOn(UserPlanActivity plan, SwitchCompat join) {
        later(); // the app drops a start that follows the previous one within 500 ms
        tap(join);
        // The switch flips on at once; it is the answer on the privacy page that decides whether
        // it stays on.
        assertTrue(join.isChecked());
        ShadowActivity.IntentForResult request = shadowOf(plan).getNextStartedActivityForResult();
        // The isFromUserPlan extra marks the request that must show the agree and disagree
        // buttons, which is checked just below.
        assertTrue(request.intent.getBooleanExtra("isFromUserPlan", false));
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, request.intent).setup().get();
        idle();
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.agree_button).getVisibility());
        return privacy;
    }

    private static void returnTo(UserPlanActivity plan, PrivacyActivity privacy) {
        assertTrue(privacy.isFinishing());
        // The result is not delivered on its own. The privacy page's result code is passed back to
        // the plan page with the original request intent and no data.
        shadowOf(plan).receiveResult(privacy.getIntent(), shadowOf(privacy).getResultCode(), null);
        idle();
    }

    static WebView webView(Activity activity) {
        // The WebView has no id of its own: it is the first child of the about_privacy_content
        // frame. The method is package-visible so that other tests can reuse it.
        return (WebView) ((FrameLayout) activity.findViewById(R.id.about_privacy_content)).getChildAt(0);
    }
}
