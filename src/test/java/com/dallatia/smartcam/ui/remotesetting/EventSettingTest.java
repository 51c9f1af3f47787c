/*
 * Robolectric tests of the Event settings screen, built on SettingsTestBase, which supplies screen
 * opening, presses, saving, dialogs and the device. Each test changes settings, saves them to the
 * stub camera, closes the screen and opens it again. The values shown after reopening must come
 * back from the camera. The motion-zone test goes through MotionZoneActivity, drawing areas with
 * drags and reading their rectangles back after the round trip through the camera.
 */
package com.dallatia.smartcam.ui.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.EventSettingBinding;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.EventSettingViewModel;
import com.dallatia.smartcam.widget.areaselectview.Area;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs of the Event screen: detection switches and sensitivities; motion zones over the live picture. */
@RunWith(RobolectricTestRunner.class)
public class EventSettingTest extends SettingsTestBase {

    private EventSettingActivity open() {
        EventSettingActivity screen = openFromMenu(EVENT, EventSettingActivity.class);
        // The screen counts as loaded once the camera's motion sensitivity range is above 1.
        waitFor("event settings", () -> ((EventSettingViewModel) screen.viewModel).motionSensitivityRange.get() > 1);
        return screen;
    }

    private static EventSettingBinding views(EventSettingActivity screen) {
        return (EventSettingBinding) screen.binding;
    }

    /** A finger put down on the slider at x and lifted. */
    private static void touch(View slider, float x) {
        long t = SystemClock.uptimeMillis();
        // Down and up come at the same instant and the same point, at y 10 within the slider.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
        idle();
    }

    @Test
    public void detectionSwitchesAndSensitivitiesAreSetOnTheCamera() {
        EventSettingActivity screen = open();
        // After audio detection is pressed, the human detection switch must be shown before it can
        // be pressed.
        press(switchLabeled(screen, R.string.IDS_REMOTE_SETTING_SCHEDULE_AUDIO));
        android.widget.CompoundButton human = switchLabeled(screen, R.string.IDS_REMOTE_SETTING_SCHEDULE_HUMAN);
        assertTrue(human.isShown());
        press(human);
        // Audio on shows its slider and the alarm link; the motion slider goes to its low end.
        touch(views(screen).startSeekBar, views(screen).startSeekBar.getWidth());
        touch(views(screen).endSeekBar, 0);
        press(switchLabeled(screen, R.string.remotesetting_event_alarm));
        save(views(screen).toolBar);
        waitForDialog(R.string.IDS_SAVE_SUCCESS);
        close(screen);

        // A fresh screen reloads from the camera, so these values prove the save reached it.
        EventSettingViewModel again = (EventSettingViewModel) open().viewModel;
        assertTrue(again.audioDetection.get() && again.audioLinkAlarm.get() && again.motionDetection.get() && again.humanDetection.get());
        assertEquals(10, again.audioSensitivity.get());
        assertEquals(1, again.motionSensitivity.get());
    }

    @Test
    public void leavingWithUnsavedChangesOffersToSaveThem() {
        EventSettingActivity screen = open();
        // Motion detection starts on, so one press turns it off.
        press(switchLabeled(screen, R.string.IDS_REMOTE_SETTING_SCHEDULE_MOTION));
        assertFalse(((EventSettingViewModel) screen.viewModel).motionDetection.get());
        // Going back with an unsaved change brings up the save prompt, and confirming it saves and
        // closes the screen.
        screen.onBackPressed();
        assertTrue(dialogTexts().contains(screen.getString(R.string.IDS_REMOTE_SETTING_MESSAGE_BACK)));
        confirmDialog();
        waitFor("saved and closed", screen::isFinishing);
        close(screen);
        // The reopened screen still has motion off, so the prompt's save reached the camera.
        assertFalse(((EventSettingViewModel) open().viewModel).motionDetection.get());
    }

    @Test
    public void motionZonesDrawnOverTheLivePictureAreSetOnTheCamera() {
        EventSettingActivity screen = open();
        // The row opens the zone editor.
        views(screen).pushRow.performClick();
        MotionZoneActivity zones = startNext(MotionZoneActivity.class);
        // Waits until the camera's zones have been loaded into the view.
        waitFor("zones", () -> !zones.selectView.areas.isEmpty());
        // The camera's one zone covers its whole 352 x 288 picture, drawn over the whole view.
        assertEquals(List.of(new Rect(0, 0, zones.selectView.getWidth(), zones.selectView.getHeight())), rects(zones));
        // All zones are cleared so the drags below start on an empty picture.
        zones.findViewById(R.id.btn_delete_all).performClick();
        drag(zones.selectView, 40, 40, 100, 80);
        drag(zones.selectView, 150, 150, 250, 250);
        // Up to three zones: a fourth drag on empty ground draws nothing.
        drag(zones.selectView, 40, 300, 100, 400);
        drag(zones.selectView, 150, 300, 250, 400);
        // Three zones remain after the fourth drag.
        assertEquals(3, rects(zones).size());
        zones.findViewById(R.id.btn_apply).performClick();
        waitForDialog(R.string.IDS_SAVE_SUCCESS);
        close(zones);

        views(screen).pushRow.performClick();
        MotionZoneActivity again = startNext(MotionZoneActivity.class);
        waitFor("zones", () -> !again.selectView.areas.isEmpty());
        // Back and forth through the camera's units rounds down by up to 3 pixels.
        List<Rect> shown = rects(again);
        assertEquals(3, shown.size());
        // near returns the expected string when every side is close enough, so the assert passes.
        // Otherwise the actual rectangle appears in the failure message.
        assertEquals(new Rect(40, 40, 100, 80).toString(), near(shown.get(0), new Rect(40, 40, 100, 80)));
        assertEquals(new Rect(150, 150, 250, 250).toString(), near(shown.get(1), new Rect(150, 150, 250, 250)));
        assertEquals(new Rect(40, 300, 100, 400).toString(), near(shown.get(2), new Rect(40, 300, 100, 400)));
    }

    private static List<Rect> rects(MotionZoneActivity zones) {
        List<Rect> out = new ArrayList<>();
        for (Area area : zones.selectView.getAreaList()) {
            out.add(area.rect);
        }
        return out;
    }

    /** The expected rectangle when every side of the shown one is within 3 pixels of it. */
    private static String near(Rect shown, Rect expected) {
        // Each of the four sides is compared separately against a limit of 3 pixels.
        boolean close = Math.abs(shown.left - expected.left) <= 3 && Math.abs(shown.top - expected.top) <= 3
                && Math.abs(shown.right - expected.right) <= 3 && Math.abs(shown.bottom - expected.bottom) <= 3;
        return close ? expected.toString() : shown.toString();
    }
}
