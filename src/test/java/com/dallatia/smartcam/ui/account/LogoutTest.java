/*
 * Logs out from Main's drawer with a camera on record, then signs in as a second server user and
 * follows the result back to Main. It checks that logout closed the database and emptied the
 * device list. It checks that login opened an empty database for the new user while both accounts
 * stay in AccountManager. Last, it checks that Main restarts showing the new user's name.
 */
package com.dallatia.smartcam.ui.account;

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

import com.dallatia.account.AccountJobs;
import com.dallatia.account.LoginActivity;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AccountJobs {

    /** Job 7: log out from the drawer, sign in as another user, and Main opens for that user. */
    @Test
    public void logoutAndSignInAsAnotherUser() throws Exception {
        server.addUser(SignedInApp.EMAIL, SignedInApp.PASSWORD);
        // The second user's server id is kept to compare with the application's extraInfo after
        // login.
        String otherId = server.addUser(EMAIL, PASSWORD);
        SignedInApp.signIn();
        SignedInApp.addCamera(SignedInApp.IPC, "Front Door", SignedInApp.IPC_PASSWORD);
        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), "guideShown", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        tap(main, R.id.img_logout);
        assertEquals(main.getString(R.string.IDS_ACCOUNT_MANAGER_PROMPT_LOGOUT), dialogMessage());
        tapDialog(main.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        Intent loginIntent = nextStarted(main);
        assertFalse(DbHelper.isOpen());
        assertTrue(DeviceRepository.INSTANCE.devices.isEmpty());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // Login comes prefilled with the previous user's email, so the test overwrites the field
        // below.
        assertEquals(SignedInApp.EMAIL, ((TextView) login.findViewById(R.id.et_email)).getText().toString());

        type(login, R.id.et_email, EMAIL);
        type(login, R.id.et_password, PASSWORD);
        tap(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(otherId, DallaTiaApplication.getInstance().extraInfo);
        assertTrue(DbHelper.isOpen());
        // The new user's device table is empty: the previous user's camera did not carry over.
        assertTrue(DbHelper.getDeviceBox().getAll().isEmpty());
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        // Logout keeps the first account, and signing in adds the second one beside it.
        assertEquals(2, am.getAccountsByType(ACCOUNT_TYPE).length);

        // The login result is fed back to Main by hand with the original request intent. Main
        // answers by starting a new MainActivity.
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        Intent next = nextStarted(main);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(EMAIL, ((TextView) home.findViewById(R.id.tv_username)).getText().toString());
    }
}
