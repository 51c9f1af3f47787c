/*
 * Shared Robolectric helpers for the account screen tests. Each test's @Before starts a local
 * account server, records its mail file and points the app's host mapping at it; @After clears the
 * mapping and stops the server, so startServer and stopServer go in pairs. The static mail field
 * links startServer to lastMail, which reads what that server sent. The UI helpers drive the
 * paused main looper: tap, tapText and tapDialog move its clock past the screens' repeat guard
 * before clicking, then run what the click posted, while waitFor alternates looper time with real
 * sleeps so work on other threads can answer.
 */
package com.dallatia.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.account.model.BindRequests;
import com.dallatia.account.model.DeviceInfo;
import com.dallatia.common.util.HostMap;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.ui.StartupActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.account.AccountServer;

/**
 * Helpers of the account job tests: the account server stand-in, waiting, typing, tapping. A test
 * class that extends it has the server running for each test.
 */
public class AccountJobs {

    public static final String EMAIL = "anna@example.com";
    public static final String PASSWORD = "Spring2024";
    public static final String ACCOUNT_TYPE = "com.dallatia.smartcamlive";

    /** The mail file of the server: what it sends to the users. */
    private static java.io.File mail;

    /** The account server of the running test (of a test class that extends this one). */
    protected AccountServer server;

    protected AccountJobs() {
    }

    @Before
    public void startAccountServer() throws IOException {
        server = startServer();
    }

    @After
    public void stopAccountServer() {
        stopServer(server);
    }

    /** Starts the account server and points the app's account host at it. */
    public static AccountServer startServer() throws IOException {
        // A fresh temporary file per start, so lastMail reads only the latest server's mail; the
        // file is removed when the JVM exits.
        mail = java.io.File.createTempFile("account-mail", ".txt");
        mail.deleteOnExit();
        AccountServer server = AccountServer.start(mail);
        // Maps the account host name to the local server's URL as one host=url entry; stopServer
        // clears it again.
        System.setProperty(HostMap.PROPERTY, "us.cloud-account.example=" + server.url());
        // A new process: no start times of earlier tests (their clock ran ahead of this one's).
        SignedInApp.forgetScreenStarts(0L);
        // Tests start with storage and vibration allowed; AutoSignInTest.storagePermissionRefused
        // denies them again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE);
        return server;
    }

    /** The last mail the server sent to the address (after "To <email>: "). */
    public static String lastMail(String email) throws IOException {
        String last = null;
        // Needs startServer first, since mail is null until then. The last matching line wins, and
        // the result is null when no line matches.
        for (String line : java.nio.file.Files.readAllLines(mail.toPath())) {
            if (line.startsWith("To " + email + ": ")) {
                // Skips "To ", the address and ": ", which is 5 characters beyond the address: for
                // a 9-character address the text starts at index 14.
                last = line.substring(email.length() + 5);
            }
        }
        return last;
    }

    public static void stopServer(AccountServer server) {
        // Clears the host mapping first, then stops the server, so no mapping to a stopped server
        // is left.
        System.clearProperty(HostMap.PROPERTY);
        server.stop();
    }

    /** Binds a camera of stubs/cameras.json to the user on the server, as the add-camera flow does. */
    public static void bind(String email, String password, String token, String name, String address) {
        DeviceInfo info = new DeviceInfo();
        info.deviceName = name;
        info.address = address;
        // blockingFirst waits for the reply on the calling thread, so the camera is bound before
        // the test goes on; an error reply is thrown here.
        AccountApiFactory.createWithCredentials(email, password)
                .bindDevice(new BindRequests.BindBody(new BindRequests.BindInfo(token, info))).blockingFirst();
    }

    /** The state a former sign-in left: the stored user name, the account and, if given, its token. */
    public static void storeAccount(String email, String token) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // guideShown set to true marks the guide as seen; LoginActivityTest, which stores nothing,
        // gets the guide after sign-in.
        com.dallatia.common.prefs.PreferenceHelper.put(app, "UserName", email);
        com.dallatia.common.prefs.PreferenceHelper.putBoolean(app, "guideShown", true);
        android.accounts.AccountManager am = android.accounts.AccountManager.get(app);
        android.accounts.Account account = new android.accounts.Account(email, ACCOUNT_TYPE);
        // Only a non-null token is stored, under the "Full access" type the tests later read back
        // with peekAuthToken.
        am.addAccountExplicitly(account, null, null);
        if (token != null) {
            am.setAuthToken(account, "Full access", token);
        }
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms looper time make the 10 s limit, and the real 50 ms sleep lets the
        // server and other threads answer between rounds. The condition is checked right after
        // each idle, so one that already holds returns after a single 50 ms step.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // A one-slot array lets the lambda keep the intent it found; getNextStartedActivity takes
        // each intent off the shadow's queue, so successive calls return successive starts.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The launcher start: StartupActivity and the sign-in screen it opens. */
    public static LoginActivity launchToSignIn() throws InterruptedException {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent next = nextStarted(startup);
        // Checks that the started intent is explicit before LoginActivity is built from it.
        assertNotNull(next.getComponent());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A user's pause before a tap (screens ignore a second start within 500 ms). */
    private static void pause() {
        // One second of looper time lies well past the 500 ms window, so back-to-back taps are not
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    public static void tap(Activity activity, int id) {
        pause();
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown view whose text is the given one. */
    public static void tapText(Activity activity, String text) {
        // Searching from the decor view lets any shown view of the window match, not only the
        // content.
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        pause();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Null when no dialog was shown, when the latest one is closed, or when it has no standard
        // message view.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Taps the button with the text on the dialog shown last. */
    public static void tapDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Needs a dialog to have been shown; unlike dialogMessage, it does not check that the
        // dialog is still showing.
        android.view.View button = find(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no \"" + text + "\" on the dialog");
        }
        pause();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown text view with the text, under the view. */
    public static android.view.View find(android.view.View view, String text) {
        // A view that is hidden, or sits under a hidden parent, is pruned with its whole subtree.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares the characters of any CharSequence, so styled text matches by its
        // plain content.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Depth first in child order: the first match wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a toast with the text and returns it. */
    public static String toast(String expected) throws InterruptedException {
        // String.valueOf turns a missing toast text into "null", which fails equals instead of
        // throwing; waitFor allows up to 10 s.
        waitFor(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        return expected;
    }
}
