/*
 * Turns the calendar layout into a month browser with a year.month label. The arrow buttons shift
 * the CalendarView's calendar by one month, call its calendar listener and turn its pager. The
 * listener set at the end of the constructor refreshes the label and forwards date clicks and
 * month changes to the optional dateListener, so arrow presses reach the label through that same
 * listener. The binding is inflated with no parent and attached to nothing.
 */
package com.dallatia.smartcam.widget.dialog.calendar;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.dallatia.rsuisdk.widget.calendar.CalendarView;
import com.dallatia.smartcam.R;

import java.util.Calendar;

public final class CalendarDialog {

    public final CalendarBinding binding;
    public DateListener dateListener;

    public CalendarDialog(Context context) {

        binding = (CalendarBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_calendar, null, false);

        // The label starts from the CalendarView's own current year and month, before any listener
        // is set.
        final int year = getYear();
        final int month = getMonth();
        binding.dateText.setText(formatYearMonth(year, month));
        // step the calendar back one month and show the matching page
        binding.previousButton.setOnClickListener(v -> {
            CalendarView view = binding.calendarView;
            // getPosition must read the calendar before add shifts it. The listener called next is
            // the one set further down, which rewrites dateText.
            int page = view.pagerAdapter.getPosition(view.calendar) - 1;
            view.calendar.add(Calendar.MONTH, -1);
            if (view.calendarListener != null) {
                view.calendarListener.onMonthChange(view.getYear(), view.getMonth());
            }
            view.setCurrentPage(page);
        });
        // step the calendar forward one month and show the matching page
        binding.nextButton.setOnClickListener(v -> {
            CalendarView view = binding.calendarView;
            int page = view.pagerAdapter.getPosition(view.calendar) + 1;
            view.calendar.add(Calendar.MONTH, 1);
            if (view.calendarListener != null) {
                view.calendarListener.onMonthChange(view.getYear(), view.getMonth());
            }
            view.setCurrentPage(page);
        });

        binding.calendarView.setOnCalendarListener(new CalendarView.OnCalendarListener() {

            @Override
            public final void onDateClick(int year, int month, int day, boolean checked) {
                // dateListener is a public field that can be set or cleared after construction, so
                // each callback checks it at call time.
                if (dateListener != null) {
                    dateListener.onDateSelected(year, month, day, checked);
                }
            }

            @Override
            public final void onMonthChange(int year, int month) {
                binding.dateText.setText(formatYearMonth(year, month));
                if (dateListener != null) {
                    dateListener.onMonthChanged(year, month);
                }
            }
        });
    }

    static String formatYearMonth(int year, int month) {
        StringBuilder sb = new StringBuilder();
        sb.append(year).append(".");
        // month is zero-based: month 0 gives ".01", month 8 gives ".09" and month 9 gives ".10",
        // so only the first nine months get a leading zero.
        if (month < 9) {
            sb.append("0").append(month + 1);
        } else {
            sb.append(month + 1);
        }
        return sb.toString().trim();
    }

    public final void setDate(int year, int month, int day) {
        binding.calendarView.setDate(year, month, day);
    }

    public final int getYear() {
        return binding.calendarView.getYear();
    }

    public final int getMonth() {
        return binding.calendarView.getMonth();
    }

    public interface DateListener {
        void onMonthChanged(int year, int month);

        void onDateSelected(int year, int month, int day, boolean checked);
    }

}
