/*
 * Tests deleting the signed-in account from the account page: a confirm dialog, then a password
 * prompt, then the server call. With the right password the app clears its account, database and
 * stored user name and restarts at StartupActivity, whose login then finds the user gone from the
 * server. With a wrong password everything stays. setUp gives each test a server user and a
 * signed-in app.
 */
package com.dallatia.smartcam.ui.account;

import static com.dallatia.account.AccountJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dallatia.account.AccountJobs;
import com.dallatia.account.LoginActivity;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.ui.StartupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class EditAccountActivityTest extends AccountJobs {

    @Before
    public void setUp() throws Exception {
        server.addUser(SignedInApp.EMAIL, SignedInApp.PASSWORD);
        SignedInApp.signIn();
    }

    /** Job 6: delete the account with its password; the app starts over with no account. */
    @Test
    public void deleteAccountReturnsToStart() throws Exception {
        EditAccountActivity account = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        confirmDelete(account, SignedInApp.PASSWORD);
        Intent start = nextStarted(account);
        assertEquals(StartupActivity.class.getName(), start.getComponent().getClassName());
        // CLEAR_TASK on the restart intent drops the old activities, so no screen of the deleted
        // account remains on the back stack.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(0, AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(ACCOUNT_TYPE).length);
        assertFalse(DbHelper.isOpen());
        // The stored user name is cleared to the empty string.
        assertEquals("", PreferenceHelper.getString(RuntimeEnvironment.getApplication(), "UserName", ""));

        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, start).setup().get();
        Intent login = nextStarted(startup);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // With no account left, the startup page opens login in add-account mode.
        assertTrue(login.getBooleanExtra("IS_ADDING_ACCOUNT", false));
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        type(signIn, R.id.et_email, SignedInApp.EMAIL);
        type(signIn, R.id.et_password, SignedInApp.PASSWORD);
        tap(signIn, R.id.btn_login);
        // Signing in with the deleted credentials is refused as no such user, which shows that the
        // server removed the user as well.
        toast(signIn.getString(R.string.IDS_ACCOUNT_MANAGER_NO_SUCH_USER));
    }

    /** A wrong password deletes nothing: the account, its database and the server's user stay. */
    @Test
    public void deleteWithWrongPasswordKeepsAccount() throws Exception {
        EditAccountActivity account = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        confirmDelete(account, "Wrong2024");
        toast(account.getString(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_ERROR));
        assertFalse(account.isFinishing());
        assertTrue(DbHelper.isOpen());
        assertEquals(1, AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(ACCOUNT_TYPE).length);
    }

    private static void confirmDelete(EditAccountActivity account, String password) throws Exception {
        // Two dialogs come in turn: a confirm dialog, then a prompt whose input field takes the
        // password. Each is confirmed through its button text.
        tap(account, R.id.btn_delete);
        assertEquals(account.getString(R.string.IDS_ACCOUNT_MANAGER_DELETE_DIALOG_CONTENT), dialogMessage());
        tapDialog(account.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        // Once the first dialog is confirmed, the password prompt is the latest dialog.
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.tv_dialog_input_message)).setText(password);
        tapDialog(account.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        // Drains the looper so that the outcome of the delete request is posted before the test
        // checks it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
