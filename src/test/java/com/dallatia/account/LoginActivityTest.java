/*
 * Drives sign-in from start to finish under Robolectric, using the account server and the typing,
 * tapping and waiting helpers inherited from AccountJobs. The first test goes from the launcher to
 * the sign-in form, the guide pages and Main, and on the way checks the stored account, the auth
 * token, the logs, the database and the device list. The second test steps through the form's
 * error messages. Robolectric launches nothing by itself, so each screen is built from the Intent
 * the screen before it started, and the sign-in result is handed back to StartupActivity by hand
 * with receiveResult.
 */
package com.dallatia.account;

import static com.dallatia.account.AccountJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.StartupActivity;
import com.dallatia.smartcam.ui.guide.GuidePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import okhttp3.Credentials;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AccountJobs {

    /** Job 1: sign in from the launcher; account, token, database and device list; then the guide and Main. */
    @Test
    public void signInSyncsDevicesAndOpensMain() throws Exception {
        // The server's id for the new user; once sign-in is done, the application's extraInfo must
        // hold this same id.
        String userId = server.addUser(EMAIL, PASSWORD);
        // Gives the account a bound camera before sign-in, so the device list synced into the
        // database has an entry to check.
        bind(EMAIL, PASSWORD, "front-door-bind-token", "Front Door", "192.168.1.64");
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent loginIntent = nextStarted(startup);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        type(login, R.id.et_email, EMAIL);
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.btn_login);
        // Sign-in finishes asynchronously, so the test polls until the form closes itself.
        waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        // The first account of the app's type is the one just added; its auth token under "Full
        // access" must be the HTTP Basic string built from the same e-mail and password.
        Account account = am.getAccountsByType(ACCOUNT_TYPE)[0];
        assertEquals(EMAIL, account.name);
        assertEquals(Credentials.basic(EMAIL, PASSWORD), am.peekAuthToken(account, "Full access"));
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) { // the app's log is shared from its log manager
            // Each log line is searched for that Basic string, and the line itself is the failure
            // message, so a failure shows where the credential leaked.
            assertFalse(line.msg, line.msg.contains(Credentials.basic(EMAIL, PASSWORD)));
        }
        // A successful sign-in leaves the database open with the synced device list in it.
        assertTrue(DbHelper.isOpen());
        assertEquals("7f3c2a10-0001-4c64-9a64-192168001064", DbHelper.getDeviceBox().getAll().get(0).uuid);
        assertEquals(userId, com.dallatia.smartcam.DallaTiaApplication.getInstance().extraInfo);

        // Feeds the form's result to StartupActivity, which then starts the guide.
        shadowOf(startup).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        Intent guideIntent = nextStarted(startup);
        assertEquals(GuidePagerActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuidePagerActivity guide = Robolectric.buildActivity(GuidePagerActivity.class, guideIntent).setup().get();
        // The guide takes Next twice and then OK, after which it starts Main.
        for (String button : new String[]{"Next", "Next", "OK"}) {
            tapText(guide, button);
        }
        Intent main = nextStarted(guide);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(EMAIL, ((TextView) home.findViewById(R.id.tv_username)).getText().toString());
    }

    /** Empty fields, an unknown user and a wrong password each give their message and keep the form. */
    @Test
    public void signInErrorsShowTheirMessages() throws Exception {
        server.addUser(EMAIL, PASSWORD);
        LoginActivity login = launchToSignIn();
        // With both fields empty, the e-mail message comes first.
        tap(login, R.id.btn_login);
        toast(login.getString(R.string.IDS_ACCOUNT_MANAGER_USERNAME_EMPTY));
        type(login, R.id.et_email, "nobody@example.com");
        tap(login, R.id.btn_login);
        // The e-mail is filled in but the password is still empty.
        toast(login.getString(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_EMPTY));
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.btn_login);
        toast(login.getString(R.string.IDS_ACCOUNT_MANAGER_NO_SUCH_USER));
        // The right e-mail with a wrong password gives a message of its own, different from the
        // unknown user's.
        type(login, R.id.et_email, EMAIL);
        type(login, R.id.et_password, "Wrong2024");
        tap(login, R.id.btn_login);
        toast(login.getString(R.string.IDS_ACCOUNT_MANAGER_USERNAME_PASSWORD_ERROR));
        // After four failures the form is still open and no database was opened.
        assertFalse(login.isFinishing());
        assertFalse(DbHelper.isOpen());
    }
}
