/*
 * Drives the About screen's Share entry from a signed-in Main and checks that the share page shows
 * the version. It then long-presses the QR image and follows the chooser to the send intent, to
 * confirm that a non-empty image stream is attached. The single test runs in an
 * instrumented-package sandbox of its own.
 */
package com.dallatia.smartcam.ui.about;

import static com.dallatia.smartcam.ui.about.LogManagerTest.later;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.openDrawerEntry;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.signedInMain;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.about.subpage.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** About → Share: the app's QR code and version, and the QR image sent to another app. */
// A sandbox of its own: FileUtil fixes the app's folders on first use, and Robolectric gives each
// test a new data folder, so in a shared sandbox they would point at an earlier test's folder.
@Config(instrumentedPackages = "sandbox.share")
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareSendsTheQrCode() {
        MainActivity main = signedInMain();
        openDrawerEntry(main, 4, "about");
        AboutTest.tapEntry(main, main.getString(R.string.IDS_ABOUT_SHARE));
        // The About entry only records its start intent on the shadow, so the share page is built
        // by hand from that intent and gets the same extras.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(texts(share.getWindow().getDecorView()).contains("v1.3.2"));

        later(); // the app drops a start that follows the previous one within 500 ms
        share.findViewById(R.id.qr_image).performLongClick();
        // A long press wraps the send intent in a chooser, so the actual ACTION_SEND is read from
        // the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A size above zero shows that the stream URI resolves to readable content, not just that
        // a URI is present.
        assertTrue(LogManagerTest.sharedSize(share, image) > 0);
    }
}
