/*
 * Robolectric tests of launch with state left by an earlier sign-in: a stored token that signs in
 * by itself, an account with no token, a token the server refuses, a refused storage permission
 * and a fingerprint check before the automatic sign-in. Each test starts from the server and
 * permissions AccountJobs sets up, adds the user in setUp and then seeds the account manager or
 * preferences before building the first activity.
 */
package com.dallatia.account;

import static com.dallatia.account.AccountJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.widget.TextView;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.StartupActivity;
import com.dallatia.smartcam.ui.a.FingerprintDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import okhttp3.Credentials;

@RunWith(RobolectricTestRunner.class)
public class AutoSignInTest extends AccountJobs {

    @Before
    public void setUp() throws Exception {
        // Runs after the inherited @Before, so server is already started.
        server.addUser(EMAIL, PASSWORD);
    }

    /** Job 2: a stored account and token lead from the launcher straight to MainActivity. */
    @Test
    public void launchWithStoredTokenOpensMain() throws Exception {
        // The token is the Basic credential of the right password, the same value a form sign-in
        // stores.
        storeAccount(EMAIL, Credentials.basic(EMAIL, PASSWORD));
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent loginIntent = nextStarted(startup);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // Nothing is typed: the login screen must finish by itself within waitFor's limit.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(DbHelper.isOpen());
        // Robolectric passes no results between activities built apart, so the test hands the
        // login result to startup itself.
        shadowOf(startup).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertEquals(MainActivity.class.getName(), nextStarted(startup).getComponent().getClassName());
    }

    /** An account without a token gets the sign-in form with its e-mail filled in, and no request. */
    @Test
    public void launchWithAccountWithoutTokenFillsEmail() throws Exception {
        storeAccount(EMAIL, null);
        LoginActivity login = launchToSignIn();
        assertEquals(EMAIL, ((TextView) login.findViewById(R.id.et_email)).getText().toString());
        // A real pause and a looper run give any background work time to land; a screen still open
        // shows no sign-in happened.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
    }

    /** A stored token the server refuses (password changed elsewhere) is dropped; the form stays with the e-mail, and signing in returns the new token. */
    @Test
    public void refusedTokenIsDropped() throws Exception {
        // A Basic token for a different password, which the server refuses.
        storeAccount(EMAIL, Credentials.basic(EMAIL, "Winter2023"));
        LoginActivity login = launchToSignIn();
        toast(login.getString(R.string.IDS_ACCOUNT_MANAGER_USERNAME_PASSWORD_ERROR));
        assertEquals(EMAIL, ((TextView) login.findViewById(R.id.et_email)).getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(DbHelper.isOpen());
        android.accounts.AccountManager am = android.accounts.AccountManager.get(RuntimeEnvironment.getApplication());
        // peekAuthToken gives null, so the token is gone from the account manager.
        assertEquals(null, am.peekAuthToken(new android.accounts.Account(EMAIL, ACCOUNT_TYPE), "Full access"));
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(Credentials.basic(EMAIL, PASSWORD),
                shadowOf(login).getResultIntent().getStringExtra(android.accounts.AccountManager.KEY_AUTHTOKEN));
    }

    /** Storage refused: with a rationale the start asks again; refused for good, it offers the app's settings. */
    @Test
    public void storagePermissionRefused() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Undoes the grants made in startServer for both permissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        // A rationale for the first permission leads to the ask-again dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Robolectric shows no system prompt, so the test feeds the denial to
        // onRequestPermissionsResult with the request code the screen used.
        assertEquals(3, shadowOf(startup).getLastRequestedPermission().requestCode);
        startup.onRequestPermissionsResult(3, storage, denied);
        assertEquals(startup.getString(R.string.IDS_DIALOG_CONTENT_NO_PERMISSION), dialogMessage());
        tapDialog(startup.getString(R.string.IDS_DIALOG_BTN_NEXT));
        assertEquals(3, shadowOf(startup).getLastRequestedPermission().requestCode);

        // With the rationale off, the same denial takes the other branch: a dialog with a settings
        // button.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], false);
        startup.onRequestPermissionsResult(3, storage, denied);
        tapDialog(startup.getString(R.string.IDS_DIALOG_BTN_SETTING));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(startup).getAction());
        // Opening settings also finishes the startup screen.
        assertTrue(startup.isFinishing());
    }

    /** With the fingerprint setting on, sign-in waits for the finger; a wrong one only changes the prompt. */
    @Test
    public void fingerprintComesBeforeAutoSignIn() throws Exception {
        storeAccount(EMAIL, Credentials.basic(EMAIL, PASSWORD));
        // This preference turns on the fingerprint check before the automatic sign-in.
        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), "configFingerprintVerifyOn", true);
        Context app = RuntimeEnvironment.getApplication();
        // A device with the fingerprint feature, detected hardware and one enrolled finger.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        LoginActivity login = launchToSignIn();
        // The latest dialog must be the fingerprint prompt; the cast fails otherwise.
        FingerprintDialog prompt = (FingerprintDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        sensor.authenticationFails();
        // Runs what the failure posted to the main looper before the prompt's text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.IDS_BIOMETRICS_RETRY), prompt.messageView.getText().toString());
        // The database stays closed: a failed finger does not sign in.
        assertFalse(DbHelper.isOpen());

        // A matching finger lets the stored token sign in; waitFor covers the server round trip.
        sensor.authenticationSucceeds();
        waitFor(login::isFinishing);
        assertFalse(prompt.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
