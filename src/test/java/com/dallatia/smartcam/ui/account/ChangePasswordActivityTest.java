/*
 * Covers changing the account password: the path from Main through the account page to the change
 * page, the weak-password prompt shown when Main starts, and the checks that reject a mismatch, a
 * weak password or a wrong old password. The tests run against AccountJobs' account server and
 * helpers. They read the auth token stored in AccountManager as Basic credentials to see which
 * password the app has kept.
 */
package com.dallatia.smartcam.ui.account;

import static com.dallatia.account.AccountJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.widget.TextView;

import com.dallatia.account.AccountJobs;
import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Credentials;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest extends AccountJobs {

    /**
     * This password passes the app's strength check, unlike the all-lowercase one used in the
     * error test.
     */
    private static final String NEW_PASSWORD = "Autumn#2025";

    /** Job 5: Main, the account page, change password; the new password is stored and the server takes it. */
    @Test
    public void changePasswordFromAccountPage() throws Exception {
        server.addUser(SignedInApp.EMAIL, SignedInApp.PASSWORD);
        SignedInApp.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.img_user);
        EditAccountActivity account = Robolectric.buildActivity(EditAccountActivity.class, nextStarted(main)).setup().get();
        assertEquals(SignedInApp.EMAIL, ((TextView) account.findViewById(R.id.tv_email)).getText().toString());
        tap(account, R.id.iv_change_password);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, nextStarted(account)).setup().get();
        fill(change, SignedInApp.PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        // The page finishes only after the server has accepted the change, so the token checks
        // below must wait for it.
        waitFor(change::isFinishing);

        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        // The token stored under "Full access" is the Basic header of the email and password, so
        // comparing it with Credentials.basic shows which password was kept.
        String token = am.peekAuthToken(new Account(SignedInApp.EMAIL, ACCOUNT_TYPE), "Full access");
        assertEquals(Credentials.basic(SignedInApp.EMAIL, NEW_PASSWORD), token);
        // A new client built from that token fetches the user, which proves that the server now
        // accepts the new password.
        assertEquals(SignedInApp.USER_ID, AccountApiFactory.createWithToken(token).fetchMe().blockingFirst().response().body().userId);
    }

    /** A weak stored password gets the prompt at Main's start, which leads to the change-password page. */
    @Test
    public void weakPasswordPromptAtStart() throws Exception {
        SignedInApp.signIn();
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        // Replacing the stored token with credentials for a short lowercase password makes Main's
        // start-up check find a weak password.
        am.setAuthToken(new Account(SignedInApp.EMAIL, ACCOUNT_TYPE), "Full access", Credentials.basic(SignedInApp.EMAIL, "camera"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.IDS_ACCOUNT_MANAGER_DIALOG_CONTENT_PASSWORD_WEAK), dialogMessage());
        tapDialog(main.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        Intent next = nextStarted(main);
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Mismatch and weak password stop before the server; a wrong old password is refused by it. */
    @Test
    public void changePasswordErrors() throws Exception {
        server.addUser(SignedInApp.EMAIL, SignedInApp.PASSWORD);
        SignedInApp.signIn();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The confirmation has one extra character, so the mismatch dialog comes up without any
        // request being sent.
        fill(change, SignedInApp.PASSWORD, NEW_PASSWORD, NEW_PASSWORD + "x");
        assertEquals(change.getString(R.string.IDS_ACCOUNT_MANAGER_CREATE_ERROR), dialogMessage());
        // The two fields match but hold only lowercase letters, so the password is refused as
        // weak.
        fill(change, SignedInApp.PASSWORD, "autumnal", "autumnal");
        assertEquals(change.getString(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_WEAK), dialogMessage());
        // Only the server can tell that the old password is wrong. The page stays open, and the
        // token checked below still holds the original password.
        fill(change, "Wrong2024", NEW_PASSWORD, NEW_PASSWORD);
        toast(change.getString(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_ERROR));
        assertFalse(change.isFinishing());
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        assertEquals(Credentials.basic(SignedInApp.EMAIL, SignedInApp.PASSWORD),
                am.peekAuthToken(new Account(SignedInApp.EMAIL, ACCOUNT_TYPE), "Full access"));
    }

    private static void fill(ChangePasswordActivity change, String old, String password, String confirm) {
        type(change, R.id.et_old_pwd, old);
        type(change, R.id.et_new_pwd, password);
        type(change, R.id.et_confirm_password, confirm);
        RSToolBar toolbar = change.findViewById(R.id.toolbar);
        // The toolbar's right button is the submit action. It must be enabled once all three
        // fields hold text, or the click below would do nothing.
        assertEquals(true, toolbar.getRightButton().isEnabled());
        toolbar.getRightButton().performClick();
        // Drains the main looper so that the dialogs and callbacks posted by the click exist
        // before the caller checks them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
