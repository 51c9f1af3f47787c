package com.dallatia.rsuisdk.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Month calendar: a row of weekday names over pages of months that swipe sideways. Days with
 * recordings (set per month by setDate) are drawn in the accent colour with a dot under them, and
 * the day being played is drawn on a filled circle. Months are zero-based, as in Calendar.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarListener {
        /**
         * checked is true when the day has recordings.
         */
        void onDateClick(int year, int month, int day, boolean checked);

        void onMonthChange(int year, int month);
    }

    private static final int FIRST_YEAR = 1970;
    private static final int MONTH_COUNT = (2100 - FIRST_YEAR) * 12;
    private static final int ACCENT = 0xFFFF9800;

    /**
     * The month shown.
     */
    public final Calendar calendar = Calendar.getInstance();
    public final RecyclerView recyclerView;
    public final MonthAdapter pagerAdapter;
    public OnCalendarListener calendarListener;

    private final Calendar playCalendar = Calendar.getInstance();
    /**
     * Days with recordings per month: bit d - 1 stands for day d. Keyed by year * 12 + month.
     */
    private final SparseIntArray dayMasks = new SparseIntArray();
    private final LinearLayoutManager layoutManager;
    private final float density;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout weekRow = new LinearLayout(context);
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            TextView dayName = new TextView(context);
            dayName.setGravity(Gravity.CENTER);
            dayName.setText(weekdays[i]);
            dayName.setTextColor(Color.GRAY);
            weekRow.addView(dayName, new LayoutParams(0, (int) (32 * density), 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        pagerAdapter = new MonthAdapter();
        recyclerView.setAdapter(pagerAdapter);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // A swipe to another month moves the shown month with it.
                int page = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (page == RecyclerView.NO_POSITION || page == pagerAdapter.getPosition(calendar)) {
                    return;
                }
                calendar.set(FIRST_YEAR + page / 12, page % 12, 1);
                if (calendarListener != null) {
                    calendarListener.onMonthChange(getYear(), getMonth());
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.scrollToPosition(pagerAdapter.getPosition(calendar));
    }

    public void setOnCalendarListener(OnCalendarListener listener) {
        this.calendarListener = listener;
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public void setYear(int year) {
        calendar.set(Calendar.YEAR, year);
    }

    public void setMonth(int month) {
        calendar.set(Calendar.MONTH, month);
    }

    /**
     * The day being played; refresh() redraws after it changes.
     */
    public Calendar getPlayCalendar() {
        return playCalendar;
    }

    /**
     * Marks the days of a month that have recordings: bit d - 1 of dayMask stands for day d.
     */
    public void setDate(int year, int month, int dayMask) {
        int key = year * 12 + month;
        dayMasks.put(key, dayMask);
        pagerAdapter.notifyItemChanged(key - FIRST_YEAR * 12);
    }

    public void setCurrentPage(int page) {
        recyclerView.scrollToPosition(page);
    }

    public void refresh() {
        pagerAdapter.notifyDataSetChanged();
    }

    public final class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthHolder> {

        /**
         * The page of the month the given calendar is in.
         */
        public int getPosition(Calendar month) {
            return (month.get(Calendar.YEAR) - FIRST_YEAR) * 12 + month.get(Calendar.MONTH);
        }

        @Override
        public int getItemCount() {
            return MONTH_COUNT;
        }

        @Override
        public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MonthView view = new MonthView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MonthHolder(view);
        }

        @Override
        public void onBindViewHolder(MonthHolder holder, int position) {
            ((MonthView) holder.itemView).setMonth(FIRST_YEAR + position / 12, position % 12);
        }

        final class MonthHolder extends RecyclerView.ViewHolder {
            MonthHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * One month as a grid of six weeks, Sunday first.
     */
    final class MonthView extends View {

        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float rowHeight = 40 * density;
        private int year;
        private int month;

        MonthView(Context context) {
            super(context);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(14 * density);
            markPaint.setColor(ACCENT);
        }

        void setMonth(int year, int month) {
            this.year = year;
            this.month = month;
            invalidate();
        }

        private int firstColumn() {
            Calendar first = Calendar.getInstance();
            first.clear();
            first.set(year, month, 1);
            return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        }

        private int dayCount() {
            Calendar first = Calendar.getInstance();
            first.clear();
            first.set(year, month, 1);
            return first.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        private boolean hasRecords(int day) {
            return (dayMasks.get(year * 12 + month) & (1 << (day - 1))) != 0;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (rowHeight * 6));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            int firstColumn = firstColumn();
            boolean playMonth = playCalendar.get(Calendar.YEAR) == year && playCalendar.get(Calendar.MONTH) == month;
            for (int day = 1, count = dayCount(); day <= count; day++) {
                int cell = firstColumn + day - 1;
                float cx = (cell % 7 + 0.5f) * cellWidth;
                float cy = (cell / 7 + 0.5f) * rowHeight;
                float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2;
                boolean records = hasRecords(day);
                if (playMonth && playCalendar.get(Calendar.DAY_OF_MONTH) == day) {
                    canvas.drawCircle(cx, cy, Math.min(cellWidth, rowHeight) * 0.4f, markPaint);
                    textPaint.setColor(Color.WHITE);
                } else {
                    textPaint.setColor(records ? ACCENT : Color.GRAY);
                    if (records) {
                        canvas.drawCircle(cx, cy + rowHeight * 0.32f, 2 * density, markPaint);
                    }
                }
                canvas.drawText(String.valueOf(day), cx, textY, textPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_UP: {
                    int column = (int) (event.getX() / (getWidth() / 7f));
                    int row = (int) (event.getY() / rowHeight);
                    int day = row * 7 + column - firstColumn() + 1;
                    if (column >= 0 && column < 7 && day >= 1 && day <= dayCount()) {
                        performClick();
                        if (calendarListener != null) {
                            calendarListener.onDateClick(year, month, day, hasRecords(day));
                        }
                    }
                    return true;
                }
                default:
                    return true;
            }
        }
    }
}
