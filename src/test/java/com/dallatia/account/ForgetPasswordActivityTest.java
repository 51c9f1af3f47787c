/*
 * Robolectric tests of password reset against the account server from AccountJobs: a reset whose
 * mailed password then signs in while the old one fails, and the error paths of the reset form.
 */
package com.dallatia.account;

import static com.dallatia.account.AccountJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dallatia.smartcam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest extends AccountJobs {

    @Before
    public void setUp() throws Exception {
        // Runs after the inherited @Before that starts server.
        server.addUser(EMAIL, PASSWORD);
    }

    /** Job 4: reset from the sign-in screen; the mailed password signs in, the old one no longer does. */
    @Test
    public void resetPasswordMailsANewOne() throws Exception {
        LoginActivity login = launchToSignIn();
        tap(login, R.id.tv_reset_password);
        // ForgetPasswordActivity is built from the intent the login screen started, as the app
        // would receive it.
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, nextStarted(login)).setup().get();
        type(forget, R.id.et_email, EMAIL);
        tap(forget, R.id.btn_send);
        // The reply comes back later, so the test polls for the sent dialog.
        waitFor(() -> forget.getString(R.string.IDS_ACCOUNT_MANAGER_DIALOG_CONTENT_EMAIL_SENT).equals(dialogMessage()));
        tapDialog(forget.getString(R.string.IDS_DIALOG_BTN_OK));
        assertTrue(forget.isFinishing());

        // The mail line reads "new password " followed by the password; the assert message shows
        // the line if it does not.
        String mailed = lastMail(EMAIL);
        assertTrue(mailed, mailed.startsWith("new password "));
        // The login screen is still alive under the reset screen; the old password is refused
        // first.
        type(login, R.id.et_email, EMAIL);
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.btn_login);
        toast(login.getString(R.string.IDS_ACCOUNT_MANAGER_USERNAME_PASSWORD_ERROR));
        // Strips the prefix, leaving only the mailed password.
        type(login, R.id.et_password, mailed.substring("new password ".length()));
        tap(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** A malformed address, an unknown one, and a second reset inside the server's interval. */
    @Test
    public void resetErrors() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // The format error shows as a dialog at once, so no waiting is needed.
        type(forget, R.id.et_email, "anna");
        tap(forget, R.id.btn_send);
        assertEquals(forget.getString(R.string.IDS_ACCOUNT_MANAGER_CREATE_CORRENT), dialogMessage());
        type(forget, R.id.et_email, "nobody@example.com");
        tap(forget, R.id.btn_send);
        toast(forget.getString(R.string.IDS_ACCOUNT_MANAGER_NO_SUCH_USER));
        type(forget, R.id.et_email, EMAIL);
        tap(forget, R.id.btn_send);
        waitFor(() -> forget.getString(R.string.IDS_ACCOUNT_MANAGER_DIALOG_CONTENT_EMAIL_SENT).equals(dialogMessage()));
        tapDialog(forget.getString(R.string.IDS_DIALOG_BTN_OK));
        // A new screen for the same address; the refusal toast and the screen staying open show
        // the server's interval was hit.
        ForgetPasswordActivity again = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(again, R.id.et_email, EMAIL);
        tap(again, R.id.btn_send);
        toast(again.getString(R.string.IDS_TOAST_CONTENT_REQUEST_TOO_FREQUENTLY));
        assertFalse(again.isFinishing());
    }
}
