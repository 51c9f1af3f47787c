/*
 * Robolectric tests of registration against the account server from AccountJobs: the full path
 * from the sign-in screen to a working sign-in with the new account, the errors of the code
 * request and the errors of the registration form. agreeTerms walks a terms page through to
 * agreement, since a tap on a terms box opens the page instead of ticking it.
 */
package com.dallatia.account;

import static com.dallatia.account.AccountJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.PasswordRulesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest extends AccountJobs {

    /** Job 3: code by e-mail with its countdown, both terms, the rules, registration; the e-mail comes back to sign-in. */
    @Test
    public void registerFillsEmailOnSignIn() throws Exception {
        LoginActivity login = launchToSignIn();
        tap(login, R.id.btn_create_account);
        Intent signUpIntent = nextStarted(login);
        // Built from the intent the login screen started, so the login can later receive its
        // result.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup().get();
        type(signUp, R.id.et_email, EMAIL);
        tap(signUp, R.id.btn_get_code);
        // Waits until the server holds a code and the button is disabled for its countdown.
        waitFor(() -> server.validationCode(EMAIL) != null && !signUp.findViewById(R.id.btn_get_code).isEnabled());
        // The button label counts down; any label from 110 to 119, such as 118, passes, while 120
        // or 9 does not.
        waitFor(() -> ((TextView) signUp.findViewById(R.id.btn_get_code)).getText().toString().matches("11[0-9]"));
        // The sent dialog is still showing after the countdown check.
        assertEquals(signUp.getString(R.string.IDS_ACCOUNT_MANAGER_DIALOG_CONTENT_EMAIL_SENT), dialogMessage());

        agreeTerms(signUp, R.id.cb_service_terms);
        agreeTerms(signUp, R.id.cb_collect_personal_info);
        // Only the started intent is checked; the rules screen is not built.
        tap(signUp, R.id.tv_rules);
        assertEquals(PasswordRulesActivity.class.getName(), nextStarted(signUp).getComponent().getClassName());

        type(signUp, R.id.et_password, PASSWORD);
        type(signUp, R.id.et_confirm_password, PASSWORD);
        // The code is read back from the server.
        type(signUp, R.id.tv_validate_code, server.validationCode(EMAIL));
        tap(signUp, R.id.btn_ok);
        waitFor(signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());

        // Handing the sign-up result to the login screen fills its e-mail field.
        shadowOf(login).receiveResult(signUpIntent, Activity.RESULT_OK, shadowOf(signUp).getResultIntent());
        assertEquals(EMAIL, ((TextView) login.findViewById(R.id.et_email)).getText().toString());
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** Code requests: a malformed address, a registered one, and a second request inside the server's interval. */
    @Test
    public void validationCodeErrors() throws Exception {
        // An existing user for the registered-address error.
        server.addUser("taken@example.com", PASSWORD);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // This malformed address gets the format dialog at once, with no wait.
        type(signUp, R.id.et_email, "anna@example");
        tap(signUp, R.id.btn_get_code);
        assertEquals(signUp.getString(R.string.IDS_ACCOUNT_MANAGER_CREATE_CORRENT), dialogMessage());
        type(signUp, R.id.et_email, "taken@example.com");
        tap(signUp, R.id.btn_get_code);
        toast(signUp.getString(R.string.IDS_ACCOUNT_MANAGER_EMAIL_HAS_REGIST));

        type(signUp, R.id.et_email, EMAIL);
        tap(signUp, R.id.btn_get_code);
        waitFor(() -> server.validationCode(EMAIL) != null);
        // A second screen for the same address inside the server's interval.
        SignUpActivity again = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(again, R.id.et_email, EMAIL);
        tap(again, R.id.btn_get_code);
        toast(again.getString(R.string.IDS_TOAST_CONTENT_REQUEST_TOO_FREQUENTLY));
        TextView button = again.findViewById(R.id.btn_get_code);
        assertFalse(button.isEnabled());
        // The refused request still leaves the button disabled with a countdown label above 100;
        // parseInt throws if the label is not a number.
        assertTrue(Integer.parseInt(button.getText().toString()) > 100);
    }

    /** Registration: passwords that differ, a weak password, a wrong code; no account is made. */
    @Test
    public void registrationErrors() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.et_email, EMAIL);
        tap(signUp, R.id.btn_get_code);
        // A real code must exist so that the wrong one typed below is the only fault left at the
        // end.
        waitFor(() -> server.validationCode(EMAIL) != null);
        ((CheckBox) signUp.findViewById(R.id.cb_service_terms)).setChecked(true);
        ((CheckBox) signUp.findViewById(R.id.cb_collect_personal_info)).setChecked(true);
        // Whatever code the server chose, the typed code differs from it, so the last step is
        // always refused.
        type(signUp, R.id.tv_validate_code, "000000".equals(server.validationCode(EMAIL)) ? "111111" : "000000");
        type(signUp, R.id.et_password, PASSWORD);
        // The confirmation differs by one character, which gets the create-error dialog.
        type(signUp, R.id.et_confirm_password, PASSWORD + "x");
        tap(signUp, R.id.btn_ok);
        assertEquals(signUp.getString(R.string.IDS_ACCOUNT_MANAGER_CREATE_ERROR), dialogMessage());
        // Matching passwords made only of lowercase letters are judged weak.
        type(signUp, R.id.et_password, "springtime");
        type(signUp, R.id.et_confirm_password, "springtime");
        tap(signUp, R.id.btn_ok);
        assertEquals(signUp.getString(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_WEAK), dialogMessage());
        type(signUp, R.id.et_password, PASSWORD);
        type(signUp, R.id.et_confirm_password, PASSWORD);
        // The passwords pass now, so only the server's check of the code fails, shown as a toast.
        tap(signUp, R.id.btn_ok);
        toast(signUp.getString(R.string.IDS_ACCOUNT_MANAGER_INVALID_VALIDATE_CODE));
        assertFalse(signUp.isFinishing());
    }

    /** Ticks a terms box: the terms page opens, the user reads it to the end and agrees. */
    private static void agreeTerms(SignUpActivity signUp, int checkBox) throws Exception {
        tap(signUp, checkBox);
        // The tap alone does not tick the box; it opens the terms page.
        assertFalse(((CheckBox) signUp.findViewById(checkBox)).isChecked());
        Intent termsIntent = nextStarted(signUp);
        TermsOfServiceActivity terms = Robolectric.buildActivity(TermsOfServiceActivity.class, termsIntent).setup().get();
        WebView page = terms.webView;
        // Runs the page-load callbacks that Robolectric's WebView does not fire by itself.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        // Scrolls far down to count as reading to the end; the agree button enables after that.
        page.scrollTo(0, 2000);
        waitFor(() -> terms.findViewById(R.id.btn_agree).isEnabled());
        tap(terms, R.id.btn_agree);
        assertTrue(terms.isFinishing());
        // The terms result is handed to the sign-up screen, which ticks the box.
        shadowOf(signUp).receiveResult(termsIntent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        assertTrue(((CheckBox) signUp.findViewById(checkBox)).isChecked());
    }
}
