/*
 * Drives a cold start under Robolectric. Permissions are granted, StartupActivity is built, and
 * its delayed move to the next screen is caught by polling the main looper. The captured intent
 * then builds LoginActivity, whose visible texts are gathered by walking its view tree. collect
 * fills a list depth-first with the texts that are shown, using the hint for an empty field, and
 * print echoes that list to standard output; both are package helpers other tests can call.
 */
package com.dallatia.smartcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallatia.account.LoginActivity;
import com.dallatia.smartcam.ui.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does: the application, then StartupActivity, which with no stored
 * account goes on to the sign-in screen. Prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * No account is added here, so the start has nothing to resume and must send the user to sign
     * in.
     */
    @Test
    public void launcherOpensSignInWithoutAccount() throws InterruptedException {
        // The user grants the storage permission that the start asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE);
        // setup() runs create, start and resume, so the start-up work and its timer are already
        // running when it returns.
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        print(startup);

        // The next screen is not started during setup, which is why the polling helper is used.
        Intent next = nextStartedActivity(startup);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra's default is false, so a missing IS_ADDING_ACCOUNT fails the check.
        assertTrue(next.getBooleanExtra("IS_ADDING_ACCOUNT", false));

        // Built from the captured intent, so LoginActivity sees the same extras StartupActivity
        // set.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        List<String> texts = print(login);
        assertTrue(texts.contains(login.getString(R.string.login_sign_in)));
    }

    /** StartupActivity goes on after a short delay, on a timer thread that posts to the main thread. */
    static Intent nextStartedActivity(Activity activity) throws InterruptedException {
        // At most 200 rounds with a 50 ms sleep each, about 10 seconds, before giving up.
        for (int i = 0; i < 200; i++) {
            // idle runs whatever the timer thread has posted by now; the real sleep below gives
            // that thread time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Thread.sleep is needed because the timer runs on a real thread, which idling the
            // looper does not move forward.
            Thread.sleep(50);
        }
        // Fails the test with the activity's simple name, e.g. "StartupActivity started no
        // activity".
        throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
    }

    /** Prints the activity and the texts its window shows, and returns the texts. */
    static List<String> print(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Starting at the decor view takes in everything the window holds, not only the content
        // layout.
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown is skipped together with its whole subtree, since isShown is
        // false under a hidden parent.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty EditText adds its hint instead, so a blank field still shows as its prompt;
            // an empty plain TextView adds nothing.
            CharSequence text = textView.getText().length() == 0 && view instanceof EditText ? textView.getHint() : textView.getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        // Only containers are descended into, parents before their children, so the list follows
        // the layout's order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
