/*
 * Tests ScannerActivity in a signed-in app with two paths. In the first, a decoded camera frame
 * that carries an unaccepted code, or the code of a camera already stored, opens a prompt, and its
 * OK closes the scanner with RESULT_CANCELED. In the second, a picture returned from the album
 * pick is decoded and handed back as the SCAN_RESULT extra with RESULT_OK. setUp resets the
 * process state before signing in, so each test starts with no devices except those it adds.
 */
package com.dallatia.scanner;

import static com.dallatia.account.AccountJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.ui.devices.AddCardCameraTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The scanner's rules: which codes it takes, from the camera or from a gallery picture. */
@RunWith(RobolectricTestRunner.class)

public class ScannerActivityTest {

    @Before
    public void setUp() {
        // Reset comes first, so devices, event subscribers and the open database of an earlier
        // test do not leak in and signIn can open the database for its own user.
        SignedInApp.newProcess();
        SignedInApp.signIn();
    }

    /** A code of another form, or of a camera the user has, is refused with its message; OK closes. */
    @Test
    public void refusesWrongAndAddedCodes() throws Exception {
        // Stored as an existing device so the second scan below meets the already-added case; the
        // first scan uses a different code, so this camera plays no part there.
        SignedInApp.addCamera("RSVC240500010001", "Garage", "admin");
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // decodeFrame gets a bitmap drawn by AddCardCameraTest.qr, so the path a camera frame
        // takes is run without a camera.
        scanner.getCaptureHelper().decodeFrame(AddCardCameraTest.qr("RSX1234567890123"));
        assertEquals(scanner.getString(R.string.IDS_DEVICE_SCAN_CARD_DEVICE_CODE_ERROR), prompt());
        // tapDialog is given the button's text, so the localized OK string is looked up rather
        // than written out.
        tapDialog(scanner.getString(R.string.IDS_DIALOG_BTN_OK));
        // A refused code ends the scan with no result: the activity finishes and leaves
        // RESULT_CANCELED.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());

        // A new activity is built because the first one has finished.
        scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        scanner.getCaptureHelper().decodeFrame(AddCardCameraTest.qr("RSVC240500010001"));
        assertEquals(scanner.getString(R.string.IDS_DEVICE_HAS_BEEN_ADDED), prompt());
        // The scanner stays open while the already-added prompt shows; only the OK tap ends it.
        assertFalse(scanner.isFinishing());
        tapDialog(scanner.getString(R.string.IDS_DIALOG_BTN_OK));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }

    /** A gallery picture goes through the app's own decoding; a new camera's code is the result. */
    @Test
    public void readsGalleryPicture() throws Exception {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // The album entry is found by its label, and it must start a pick for a result, not a
        // plain start.
        tapText(scanner, scanner.getString(R.string.layout_album));
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The PNG goes into the app's cache folder so the result can point at it with a file URI;
        // quality 100 has no effect on lossless PNG.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            AddCardCameraTest.qr("RSVC240500010001").compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the pick's answer with the picture's URI as data; the request intent is the one
        // the scanner started, so the answer reaches that request.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The result is read only after the activity has begun finishing, which waitFor polls for.
        waitFor(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The code comes back unchanged; setUp left no device stored, so it counts as a new
        // camera.
        assertEquals("RSVC240500010001", shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    /** The message of the prompt shown. */
    static String prompt() {
        // Reads the newest dialog ShadowDialog recorded, so it must be called after the prompt
        // shows; with no dialog, or no txt_msg view, it throws NullPointerException.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        return message.getText().toString();
    }
}
