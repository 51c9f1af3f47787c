/*
 * Drives e-mail alert setup, which is opened from the Notification screen's e-mail row. fill()
 * switches alerts on and types a sender, a fixed password and up to three recipients. One test
 * saves these and reads them back after reopening; the other walks through the two validation
 * dialogs and checks that nothing was stored. open() waits until the view model's senderEmail is
 * non-null, so the fields hold the camera's values before they are changed.
 */
package com.dallatia.smartcam.ui.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.NotificationSettingBinding;
import com.dallatia.smartcam.binding.SetupEmailBinding;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.SetupEmailViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job: e-mail alerts (Notification screen, e-mail row): sender, its password and three recipients. */
@RunWith(RobolectricTestRunner.class)
public class SetupEmailTest extends SettingsTestBase {

    private SetupEmailActivity open() {
        NotificationSettingActivity notification = openFromMenu(NOTIFICATION, NotificationSettingActivity.class);
        ((NotificationSettingBinding) notification.binding).emailLayout.performClick();
        SetupEmailActivity screen = startNext(SetupEmailActivity.class);
        waitFor("e-mail setup", () -> ((SetupEmailViewModel) screen.viewModel).senderEmail.get() != null);
        return screen;
    }

    /** Switches alerts on and fills sender, password and the recipients (their fields in screen order). */
    private static SetupEmailBinding fill(SetupEmailActivity screen, String sender, String... recipients) {
        SetupEmailBinding views = (SetupEmailBinding) screen.binding;
        press(switchLabeled(screen, R.string.remotesetting_email_setup_enable));
        // The sender goes in recipientEdit, and recipients one to three go in usernameEdit,
        // serverEdit and portEdit. A recipient that is not given is typed as an empty string, so a
        // field loaded earlier is cleared.
        views.recipientEdit.setText(sender);
        views.passwordEdit.setText("mail#Pass1");
        views.usernameEdit.setText(recipients[0]);
        views.serverEdit.setText(recipients.length > 1 ? recipients[1] : "");
        views.portEdit.setText(recipients.length > 2 ? recipients[2] : "");
        idle();
        return views;
    }

    @Test
    public void alertSenderPasswordAndRecipientsAreSetOnTheCamera() {
        SetupEmailActivity screen = open();
        // The second recipient is left empty, so the save must accept a gap between the first and
        // third.
        save(fill(screen, "garden.cam@gmail.com", "me@example.com", "", "you@example.org").toolBar);
        waitForDialog(R.string.IDS_SAVE_SUCCESS);
        close(screen);

        SetupEmailActivity again = open();
        assertTrue(switchLabeled(again, R.string.remotesetting_email_setup_enable).isChecked());
        // The password is expected back as visible text, next to the sender and both recipients.
        assertTrue(texts(again).containsAll(List.of("garden.cam@gmail.com", "mail#Pass1", "me@example.com", "you@example.org")));
    }

    @Test
    public void onlyGmailSendersAndWellFormedRecipientsAreSent() {
        SetupEmailActivity screen = open();
        SetupEmailBinding views = fill(screen, "garden.cam@example.com", "me@example.com");
        save(views.toolBar);
        // A sender in a different domain from the one the first test saves gets this exact dialog:
        // one prompt and OK, nothing else.
        assertEquals(List.of(screen.getString(R.string.IDS_REMOTE_SETTING_SETUP_POMPTY), screen.getString(R.string.IDS_DIALOG_BTN_OK)), dialogTexts());
        confirmDialog();
        views.recipientEdit.setText("garden.cam@gmail.com");
        // With the sender accepted, a malformed second recipient brings a different message.
        views.serverEdit.setText("not an address");
        save(views.toolBar);
        assertTrue(dialogTexts().contains(screen.getString(R.string.IDS_ACCOUNT_MANAGER_CREATE_CORRENT)));
        confirmDialog();
        close(screen);
        // Neither save went through, so the reopened screen shows alerts still off.
        assertFalse(switchLabeled(open(), R.string.remotesetting_email_setup_enable).isChecked());
    }
}
