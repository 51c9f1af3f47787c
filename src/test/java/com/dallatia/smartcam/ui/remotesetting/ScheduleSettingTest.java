/*
 * Edits the weekly schedule grid by real touches on computed cell centres, and reads it back
 * through getSelectPoint(), an array indexed [day][hour] in which 1 marks an hour that is on. The
 * grid is reached from the REC screen's state row or the Notification screen's schedule row, and
 * each entry loads a schedule of its own. The recording schedule has several types, switched
 * through a toolbar drop-down whose private popup pickType reaches by reflection. Each test saves,
 * closes and reopens, so the checked values come back from the camera.
 */
package com.dallatia.smartcam.ui.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.widget.ListPopupWindow;
import android.view.MotionEvent;

import com.dallatia.rsuisdk.nicespinner.schedulesSpinner.MyNiceSpinner;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.NotificationSettingBinding;
import com.dallatia.smartcam.binding.RecordSettingBindingBase;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.RECSettingViewModel;
import com.dallatia.smartcam.widget.schedulesview.SchedulesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Job: the weekly 7 x 24 schedules for recording (from REC) and for alarm reports (from Notification). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleSettingTest extends SettingsTestBase {

    /**
     * Day indices match the grid's rows, which run from Sunday at row 0 to Saturday at row 6.
     */
    private static final int SATURDAY = 6, SUNDAY = 0;

    private ScheduleSettingActivity openRecordSchedule() {
        RECSettingActivity rec = openFromMenu(REC, RECSettingActivity.class);
        waitFor("recording settings", () -> ((RECSettingViewModel) rec.viewModel).resolution.get() != null);
        ((RecordSettingBindingBase) rec.binding).stateView.performClick();
        // loaded() waits for scheduleBean, so the grid holds camera data before the first tap or
        // read.
        return loaded(startNext(ScheduleSettingActivity.class));
    }

    private ScheduleSettingActivity openReportSchedule() {
        NotificationSettingActivity notification = openFromMenu(NOTIFICATION, NotificationSettingActivity.class);
        ((NotificationSettingBinding) notification.binding).scheduleLayout.performClick();
        return loaded(startNext(ScheduleSettingActivity.class));
    }

    private static ScheduleSettingActivity loaded(ScheduleSettingActivity screen) {
        waitFor("schedule", () -> screen.scheduleBean != null);
        return screen;
    }

    private static SchedulesView grid(ScheduleSettingActivity screen) {
        return screen.findViewById(R.id.schedules);
    }

    /** A tap on the grid cell of the day and hour (rows Sunday to Saturday, columns 0 to 23 h). */
    private static void tapCell(ScheduleSettingActivity screen, int day, int hour) {
        SchedulesView grid = grid(screen);
        // The grid's own geometry: day labels "WWWW" wide at 11 sp on the left, two text lines of header.
        Paint text = new Paint();
        // Text size follows the screen density: at density 2, 11 sp is 22 px, and top then sits 44
        // px below the top padding.
        text.setTextSize(11 * grid.getResources().getDisplayMetrics().density);
        float left = grid.getPaddingLeft() + text.measureText("WWWW");
        float top = grid.getPaddingTop() + text.getTextSize() * 2;
        // Taps the centre of the cell. For example, with left 100 and a usable right edge at 1060,
        // each column is 40 px wide, so hour 23 gives x = 100 + 23.5 * 40 = 1040.
        float x = left + (hour + 0.5f) * (grid.getWidth() - grid.getPaddingRight() - left) / 24;
        float y = top + (day + 0.5f) * (grid.getHeight() - grid.getPaddingBottom() - top) / 7;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up fall on the same point, so one cell is toggled and no drag across cells
        // takes place.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Picks the schedule type at the position in the toolbar's drop-down. */
    private static void pickType(ScheduleSettingActivity screen, int position) throws ReflectiveOperationException {
        MyNiceSpinner spinner = screen.findViewById(R.id.spinner_type);
        spinner.performClick();
        // popupWindow is private to MyNiceSpinner. If the field were renamed, getDeclaredField
        // would throw, and the test's throws clause passes that on as a failure.
        Field popup = MyNiceSpinner.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(spinner)).performItemClick(position);
        idle();
    }

    @Test
    public void recordingScheduleOfEachTypeIsSetOnTheCamera() throws ReflectiveOperationException {
        ScheduleSettingActivity screen = openRecordSchedule();
        // Saturday 23 h starts on in the first type, and the tap below turns it off.
        assertEquals(1, grid(screen).getSelectPoint()[SATURDAY][23]);
        tapCell(screen, SATURDAY, 23);
        pickType(screen, 1);
        // Motion records from 18 h to 7 h: 12 h is off, and is switched on.
        assertEquals(0, grid(screen).getSelectPoint()[SUNDAY][12]);
        tapCell(screen, SUNDAY, 12);
        // One save must carry both edits: after reopening, the first type shows Saturday 23 h off
        // and type 1 shows Sunday 12 h on.
        save(screen.toolBar);
        waitForDialog(R.string.IDS_SAVE_SUCCESS);
        close(screen);

        ScheduleSettingActivity again = openRecordSchedule();
        assertEquals(0, grid(again).getSelectPoint()[SATURDAY][23]);
        pickType(again, 1);
        assertEquals(1, grid(again).getSelectPoint()[SUNDAY][12]);
    }

    @Test
    public void alarmReportScheduleIsKeptApartFromTheRecordingOne() {
        ScheduleSettingActivity reports = openReportSchedule();
        // One tap on Sunday 0 h of the report grid; after saving it reads 0 on reopen.
        tapCell(reports, SUNDAY, 0);
        save(reports.toolBar);
        waitForDialog(R.string.IDS_SAVE_SUCCESS);
        close(reports);

        // The recording grid still holds 1 at Sunday 0 h, so the report save left the recording
        // schedule as it was.
        assertEquals(1, grid(openRecordSchedule()).getSelectPoint()[SUNDAY][0]);
        assertEquals(0, grid(openReportSchedule()).getSelectPoint()[SUNDAY][0]);
    }

    @Test
    public void saveIsOfferedOnlyWhileTheGridDiffersFromTheCamera() {
        ScheduleSettingActivity screen = openRecordSchedule();
        // Save is disabled on a grid equal to what was loaded. Toggling the same cell twice
        // returns it to that grid and disables save again.
        assertFalse(screen.toolBar.getRightButton().isEnabled());
        tapCell(screen, SUNDAY, 5);
        assertTrue(screen.toolBar.getRightButton().isEnabled());
        tapCell(screen, SUNDAY, 5);
        assertFalse(screen.toolBar.getRightButton().isEnabled());
    }
}
