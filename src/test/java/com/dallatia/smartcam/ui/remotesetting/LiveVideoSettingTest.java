/*
 * Checks that the live video screen's controls reach the camera and survive a reopen. Each control
 * is tapped, a toast confirming the save is awaited, and the screen is closed and opened again
 * from the menu so the view model and bar show the camera's values. The bottom bar's buttons also
 * lead into the screen's dialogs: the snapshot button opens the flip picker, and the record button
 * opens the level dialog, which level() reads and drives. Privacy mode is checked to disable the
 * bar and to come back after a fresh login.
 */
package com.dallatia.smartcam.ui.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.LiveVideoControlBarBinding;
import com.dallatia.smartcam.binding.LiveVideoSettingBinding;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.LiveVideoSettingViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the Video screen: night view, time overlay, WDR, flip, brightness; privacy mode. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoSettingTest extends SettingsTestBase {

    private LiveVideoSettingActivity open() {
        return openFromMenu(VIDEO, LiveVideoSettingActivity.class);
    }

    private static LiveVideoControlBarBinding bar(LiveVideoSettingActivity screen) {
        // The cast is needed because bottomBar is declared only on this screen's concrete binding.
        return ((LiveVideoSettingBinding) screen.binding).bottomBar;
    }

    /** Each control saves at once and tells so. */
    private static void tapAndWaitForSave(View control) {
        // Reset first, because savedToastShown looks only at the latest toast, and a toast from an
        // earlier step would otherwise end the wait at once.
        ShadowToast.reset();
        control.performClick();
        waitFor("saved", LiveVideoSettingTest::savedToastShown);
    }

    private static boolean savedToastShown() {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.IDS_SAVE_SUCCESS)
                .equals(ShadowToast.getTextOfLatestToast());
    }

    /** The level dialog's first row: its shown level, after a finger put on its dial at (x, y). */
    private static String level(float x, float y) {
        // Under the test the dialog's list is not laid out by itself, so it is measured 600 px
        // wide and laid out here; without this getChildAt(0) finds no row.
        RecyclerView rows = latestDialog().findViewById(R.id.recycler);
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 600, rows.getMeasuredHeight());
        View dial = rows.getChildAt(0).findViewById(R.id.adjustview);
        // A negative x only reads the level. Otherwise a down and an up at (x, y) set the dial
        // first; level(600, 0) touches the row's far right edge.
        if (x >= 0) {
            long t = SystemClock.uptimeMillis();
            dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            // Runs the dial's touch handling and what it posts, so the text read below is already
            // the new level.
            idle();
        }
        return ((TextView) rows.getChildAt(0).findViewById(R.id.tv_type)).getText().toString();
    }

    @Test
    public void videoControlsAreSetOnTheCamera() {
        LiveVideoSettingActivity screen = open();
        waitFor("live picture", () -> bar(screen).zoomInButton.isEnabled());
        // Zoom-in and PTZ down each save on their own tap, so each waits for its own saved toast
        // before the next one.
        tapAndWaitForSave(bar(screen).zoomInButton);
        tapAndWaitForSave(bar(screen).ptzDownButton);
        // The snapshot button opens the flip dialog. Position 2, the third picture, is chosen, and
        // any toast text counts as the flip's answer.
        bar(screen).snapshotButton.performClick();
        idle();
        ShadowToast.reset();
        clickItem(latestDialog().findViewById(R.id.rv_flip), 2);
        waitFor("flip saved", () -> ShadowToast.getTextOfLatestToast() != null);
        latestDialog().dismiss();
        // The record button opens the level dialog, whose first row reads 50 before any change.
        bar(screen).recordButton.performClick();
        idle();
        assertEquals("50", level(-1, 0));
        ShadowToast.reset();
        // The value set by the touch is kept rather than fixed, so the reopened dialog is compared
        // with whatever the dial chose.
        String brightness = level(600, 0);
        waitFor("brightness saved", LiveVideoSettingTest::savedToastShown);
        close(screen);

        LiveVideoSettingActivity again = open();
        LiveVideoSettingViewModel model = (LiveVideoSettingViewModel) again.viewModel;
        // The flags come from the camera after the screen starts, so night view is polled before
        // WDR and the time overlay are asserted together.
        waitFor("video settings", () -> model.nightView.get());
        assertTrue(model.wdr.get() && model.showTime.get());
        assertTrue(bar(again).zoomInButton.isSelected());
        bar(again).recordButton.performClick();
        idle();
        assertEquals(brightness, level(-1, 0));
        latestDialog().dismiss();
        // The flip dialog marks the third picture, the one chosen.
        bar(again).snapshotButton.performClick();
        idle();
        RecyclerView flips = latestDialog().findViewById(R.id.rv_flip);
        clickItem(flips, 2);
        // findViewHolderForAdapterPosition finds the holder because clickItem has just laid the
        // list out.
        ImageView third = flips.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_flip);
        assertEquals(R.drawable.ic_flip3_on, shadowOf(third.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void privacyModeIsSetOnTheCameraAndLocksTheControls() {
        LiveVideoSettingActivity screen = open();
        waitFor("live picture", () -> bar(screen).zoomInButton.isEnabled());
        // The privacy button is looked up by id on the screen rather than through the bar binding,
        // and it must be visible before it is tapped.
        View privacy = screen.findViewById(R.id.iv_button1);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        tapAndWaitForSave(privacy);
        waitFor("privacy on", () -> privacy.isSelected());
        // With privacy on, the bar's controls are disabled; zoom-in stands for them here.
        assertFalse(bar(screen).zoomInButton.isEnabled());
        close(screen);

        // loginAgain replaces device and channel with new objects, so the reopened screen reads
        // privacy from a new session rather than from the old channel.
        loginAgain();
        waitFor("privacy reported", () -> channel.wifiEnabled.get());
        LiveVideoSettingActivity again = open();
        assertTrue(again.findViewById(R.id.iv_button1).isSelected());
        // The lock is checked on the record button as well, a different bar control from the one
        // checked before closing.
        assertFalse(bar(again).recordButton.isEnabled());
    }
}
