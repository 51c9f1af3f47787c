/*
 * Drives the Help drawer entry under Robolectric. It opens the page through the shared sign-in and
 * drawer helpers and checks that the web view loaded the policy's help URL. It then plays the web
 * view client's callbacks by hand to take the page through a failed load and a refresh. mainFrame
 * builds the request those callbacks need, marked as a request for the page itself.
 */
package com.dallatia.smartcam.ui.help;

import static com.dallatia.smartcam.ui.local.LocalSettingsTest.idle;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.openDrawerEntry;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.signedInMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.c.policy.PolicyHolder;
import com.dallatia.smartcam.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

/** Drawer → Help: the help page in the web view, and the no-network layout when it cannot load. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpPageShowsAndOffersRefreshWhenOffline() {
        MainActivity main = signedInMain();
        Fragment help = openDrawerEntry(main, 3, "help");
        // The web view is taken as the first child of the help_content container, not looked up by
        // an id of its own.
        WebView web = (WebView) ((ViewGroup) help.getView().findViewById(R.id.help_content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        String url = PolicyHolder.policy.getHelpUrl();
        assertEquals(url, shadow.getLastLoadedUrl());
        View offline = help.getView().findViewById(R.id.no_internet_layout);
        View progress = help.getView().findViewById(R.id.help_process_bar);

        // The page cannot be fetched: the no-network layout with its refresh button shows.
        shadow.getWebViewClient().onPageStarted(web, url, null);
        // Started, error, finished is the order a failed load gives. The asserts after it check
        // that the finish leaves the offline layout up and the progress bar hidden.
        shadow.getWebViewClient().onReceivedError(web, mainFrame(url), null);
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());

        // After the refresh the test reports a new page start itself. It then checks that the
        // spinner shows until the finish and that the offline layout stays hidden.
        offline.findViewById(R.id.refresh_internet).performClick();
        idle();
        assertEquals(View.GONE, offline.getVisibility());
        shadow.getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
    }

    /** A request of the page itself (not of an image in it). */
    public static WebResourceRequest mainFrame(String url) {
        // Every answer is fixed: a GET of the parsed url, with no redirect, gesture or headers.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
