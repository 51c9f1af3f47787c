/*
 * Draws a scrollable, pinch-zoomable ruler covering one day. It shows minor and labelled ticks,
 * coloured recording spans and a cursor label for the current time. The view is laid out one
 * screenWidth wider than its content, leaving half a screen of padding on each side. Time maps to
 * x as pixelsPerSecond times seconds since mostLeftTimeMillis, plus screenWidth / 2. Dragging
 * moves the view itself with layout() and converts its left offset back into currentTimeMillis for
 * the move listener. Pinching snaps the content width to one of five zoom levels through layout
 * params, which drives onMeasure to recompute pixelsPerSecond, while each onDraw re-positions the
 * view so currentTimeMillis sits at the screen centre.
 */
package com.dallatia.smartcam.widget.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.smartcam.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ScalableTimebarView extends View {

    /**
     * Visible width in pixels, reduced by the left and right offsets.
     */
    int screenWidth;
    /**
     * Touch state: 0 when idle, 1 while a single finger drags, 2 once a second pointer goes down;
     * setCurrentTimeInMillisecond only redraws in state 0, and ACTION_UP reports a move end only
     * from state 1.
     */
    private int mode;
    /**
     * Raw screen position of the last handled touch; ACTION_MOVE resets it after each step, so
     * every move applies only the delta since the previous event.
     */
    float touchDownX;
    float touchDownY;

    /**
     * The pixels per second, updated in onMeasure() and onDraw().
     */
    private float pixelsPerSecond = 0f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    TextPaint tickTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    TextPaint cursorTextPaint = new TextPaint();
    private final int defaultTickTextSize = 10; // dip
    private final int defaultTickTextOffset = 10; // dip
    private final int defaultMajorTickHeight = 9;// dip

    private final int defaultMinorTickHeight = 4;// dip
    private final int defaultMajorTickWidth = 2; // dip
    private final int defaultMinorTickWidth = 1; // dip
    private final int defaultCursorBorderWidth = 1; // dip
    private final int defaultCursorPadding = 5; // dip
    private final int defaultCursorLabelMinWidth = 21; // dip

    private int tickTextSize;

    private int tickTextOffset;

    private int majorTickHeight;

    private int minorTickHeight;

    private int majorTickWidth;

    private int minorTickWidth;

    private int cursorBorderWidth;

    private int cursorPadding;

    private int cursorLabelMinWidth;

    private boolean middleCursorVisible = true;

    /**
     * Maps a zoom level index to its tick criterion, from the most zoomed-in
     * level (0, 25 minutes on screen) to the whole day (4, 24 hours on screen).
     */
    Map<Integer, TickCriterion> tickCriteria = new HashMap<>();

    private int tickCriterionCount = 5;
    /**
     * Starts at level 2, the 3-hour view; the first onDraw applies this level's pixelWidth as the
     * layout width.
     */
    private int tickCriterionIndex = 2;

    /**
     * While true, onDraw only sets the layout width for the current zoom level and returns, so
     * nothing is painted until the resulting relayout; setNotInited(true) repeats this.
     */
    private boolean notInited = true;

    /**
     * Set when a pinch ends or by setJustScaledByPressingButton, and cleared by the next onMeasure
     * after it refreshes the screen edge times.
     */
    private boolean justScaledByButton = false;// used for measuring workflow

    /**
     * Total seconds covered by the bar (mostRight - mostLeft).
     */
    private long totalSeconds;

    /**
     * Drawing stops at the first span whose end reaches mostRightTimeMillis, so entries after it
     * in the list are not painted.
     */
    List<TimeSegment> videoHourOfDayInfoList = new ArrayList<>();

    /**
     * Formats the cursor label in the default time zone.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    private long currentTimeMillis;
    private long mostLeftTimeMillis;
    private long mostRightTimeMillis;

    private long screenLeftTimeMillis;

    private long screenRightTimeMillis;

    private ScaleGestureDetector scaleDetector;

    private OnBarMoveListener moveListener;
    private OnBarScaledListener scaledListener;
    private int leftOffset;
    private int rightOffset;

    public ScalableTimebarView(Context context) {
        super(context);

        init();
    }

    public ScalableTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ScalableTimebarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public long getMostLeftTimeInMillisecond() {
        return mostLeftTimeMillis;
    }

    public long getMostRightTimeInMillisecond() {
        return mostRightTimeMillis;
    }

    public long getScreenLeftTimeInMillisecond() {
        // Half the screen width converted to milliseconds: with screenWidth 1080 and
        // pixelsPerSecond 0.1, 1080 * 1000 / 2 / 0.1 = 5,400,000 ms, so the left edge is 90
        // minutes before the current time. The result is also stored in screenLeftTimeMillis.
        screenLeftTimeMillis = getCurrentTimeInMillisecond() - (long) (((float) screenWidth * 1000f / 2f) / pixelsPerSecond);
        return screenLeftTimeMillis;
    }

    public long getScreenRightTimeInMillisecond() {
        // Mirror of the left-edge calculation, adding the half-screen span instead, and stores the
        // result in screenRightTimeMillis.
        screenRightTimeMillis = getCurrentTimeInMillisecond() + (long) (((float) screenWidth * 1000f / 2f) / pixelsPerSecond);
        return screenRightTimeMillis;
    }

    public int getCurrentTimebarTickCriterionIndex() {
        return tickCriterionIndex;
    }

    public void setCurrentTimebarTickCriterionIndex(int index) {
        // Only stores the index; the width for that level is applied by pinch handling or by the
        // first onDraw, not here.
        tickCriterionIndex = index;
    }

    /**
     * Converts the fixed dip sizes of ticks, labels and cursor to pixels for the current display
     * density.
     */
    private void initDimensions() {
        majorTickWidth = ConvertUtils.dp2px(2.0F);
        majorTickHeight = ConvertUtils.dp2px(9.0F);
        minorTickWidth = ConvertUtils.dp2px(1.0F);
        minorTickHeight = ConvertUtils.dp2px(4.0F);
        tickTextSize = ConvertUtils.dp2px(10.0F);
        tickTextOffset = ConvertUtils.dp2px(10.0F);
        cursorBorderWidth = ConvertUtils.dp2px(1.0F);
        cursorPadding = ConvertUtils.dp2px(5.0F);
        cursorLabelMinWidth = ConvertUtils.dp2px(21.0F);

    }

    private void init() {
        // Skipped in the layout editor, where screenWidth stays 0 and every zoom level's
        // pixelWidth therefore comes out as 0.
        if (!isInEditMode()) {
            initDimensions();
            screenWidth = ScreenUtils.getScreenWidth();
        }

        // Create graphics things
        linePaint.setStrokeWidth(1);

        // Start at local midnight of today, covering one day
        currentTimeMillis = (System.currentTimeMillis() / 86400000) * 86400000 - TimeZone.getDefault().getRawOffset();
        // The bar spans exactly 86,400 seconds from the start time; totalSeconds below and every
        // zoom level's pixelWidth rely on this one-day span.
        mostRightTimeMillis = currentTimeMillis + 1000 * 60 * 60 * 24;
        mostLeftTimeMillis = currentTimeMillis;

        // total seconds covered by the bar
        totalSeconds = (mostRightTimeMillis - mostLeftTimeMillis) / 1000;

        // getWidth() is 0 before the first layout, so this starts negative; onMeasure and onDraw
        // replace it with content width / totalSeconds before any tick is placed. screenWidth and
        // totalSeconds, set above, must be ready before the zoom levels are built next.
        pixelsPerSecond = (float) (getWidth() - screenWidth) / totalSeconds;

        // Initialize the ruler to a good set of default criteria
        initTickCriteria();

        // Create text paint
        tickTextPaint.setTextSize(tickTextSize);
        // Tick labels are drawn from the left and centred by hand in onDraw, while the cursor
        // paint below uses CENTER alignment.
        tickTextPaint.setColor(getContext().getResources().getColor(R.color.white));

        cursorTextPaint.setTextSize(tickTextSize);
        cursorTextPaint.setColor(getContext().getResources().getColor(R.color.white));
        cursorTextPaint.setTextAlign(Paint.Align.CENTER);
        cursorTextPaint.setAntiAlias(true);


        // Pinch zoom: scales the current content width (view width minus the one-screen padding)
        // and snaps the zoom level using midpoints between neighbouring pixelWidths.
        ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float d = detector.getScaleFactor();

                // Example with screenWidth 1080: at level 2 the content is 8640 px; a scale factor
                // of 1.5 gives 12960, which lies between midpoint(2,3) = 6912 and midpoint(1,2) =
                // 17280, so level 2 is kept.
                int scaledWidthPixel = (int) ((float) (getWidth() - screenWidth) * d);

                // A width above level 0 is clamped to level 0's width, and one below level 4 to
                // level 4's, so pinching cannot zoom past 25 minutes or 24 hours on screen.
                if (scaledWidthPixel > tickCriteria.get(0).pixelWidth) {
                    setCurrentTimebarTickCriterionIndex(0);
                    scaledWidthPixel = tickCriteria.get(0).pixelWidth;
                } else if (scaledWidthPixel < tickCriteria.get(0).pixelWidth && scaledWidthPixel >= getTickMidpoint(0, 1)) {
                    setCurrentTimebarTickCriterionIndex(0);
                } else if (scaledWidthPixel < getTickMidpoint(0, 1) && scaledWidthPixel >= getTickMidpoint(1, 2)) {
                    setCurrentTimebarTickCriterionIndex(1);
                } else if (scaledWidthPixel < getTickMidpoint(1, 2) && scaledWidthPixel >= getTickMidpoint(2, 3)) {
                    setCurrentTimebarTickCriterionIndex(2);
                } else if (scaledWidthPixel < getTickMidpoint(2, 3) && scaledWidthPixel >= getTickMidpoint(3, 4)) {
                    setCurrentTimebarTickCriterionIndex(3);
                } else if (scaledWidthPixel < getTickMidpoint(3, 4) && scaledWidthPixel >= tickCriteria.get(4).pixelWidth) {
                    setCurrentTimebarTickCriterionIndex(4);

                } else if (scaledWidthPixel < tickCriteria.get(4).pixelWidth) {
                    setCurrentTimebarTickCriterionIndex(4);
                    scaledWidthPixel = tickCriteria.get(4).pixelWidth;
                }

                // Changing the layout width triggers a new measure pass, where onMeasure
                // recomputes pixelsPerSecond from the new width. The detector's factor is relative
                // to the previous scale event, so successive events compound.
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = scaledWidthPixel;
                setLayoutParams(params);

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Makes the next onMeasure refresh the screen edge times for the new scale.
                justScaledByButton = true; // used for measuring workflow
            }
        };
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
    }

    /**
     * Integer average of two levels' pixelWidths, used as the switching boundary between them:
     * levels 1 and 2 at screenWidth 1080 give (25920 + 8640) / 2 = 17280.
     */
    final float getTickMidpoint(int criterionIndexSmall, int criterionIndexBig) {
        return (tickCriteria.get(criterionIndexSmall).pixelWidth + tickCriteria.get(criterionIndexBig).pixelWidth) / 2;
    }

    /**
     * Builds the five zoom levels. Each pixelWidth is the content width that shows rangeSeconds
     * across one screenWidth: screenWidth * totalSeconds / rangeSeconds, e.g. 1080 * 86400 / 10800
     * = 8640 px for the 3-hour level, giving 0.1 px per second.
     */
    private void initTickCriteria() {
        TickCriterion climit;


        climit = new TickCriterion();
        climit.rangeSeconds = 60 * 25;//25 minutes
        climit.labelIntervalSeconds = 60 * 5;//5 minutes
        climit.tickIntervalSeconds = 60;//1 minutes
        climit.labelFormat = "HH:mm";// hour and minutes
        // Level 0 at screenWidth 1080: 1080 * 86400 / 1500 = 62208 px, the widest allowed content.
        climit.pixelWidth = (int) ((float) screenWidth * totalSeconds / (float) climit.rangeSeconds);

        tickCriteria.put(0, climit);

        climit = new TickCriterion();
        climit.rangeSeconds = 60 * 60;//1 hour
        climit.labelIntervalSeconds = 60 * 10;//10 minutes
        climit.tickIntervalSeconds = 60 * 5;//5 minutes
        climit.labelFormat = "HH:mm";// hour and minutes
        climit.pixelWidth = (int) ((float) screenWidth * totalSeconds / (float) climit.rangeSeconds);

        tickCriteria.put(1, climit);

        climit = new TickCriterion();
        climit.rangeSeconds = 60 * 60 * 3;//3 hours
        climit.labelIntervalSeconds = 60 * 30;//30 minutes
        climit.tickIntervalSeconds = 60 * 10;//10 minutes
        climit.labelFormat = "HH:mm";// hour and minutes
        climit.pixelWidth = (int) ((float) screenWidth * totalSeconds / (float) climit.rangeSeconds);

        tickCriteria.put(2, climit);

        climit = new TickCriterion();
        climit.rangeSeconds = 60 * 60 * 5;//5 hours
        climit.labelIntervalSeconds = 60 * 60;//1 hour
        climit.tickIntervalSeconds = 60 * 30;//30 minutes
        climit.labelFormat = "HH:mm";// hour and minutes
        climit.pixelWidth = (int) ((float) screenWidth * totalSeconds / (float) climit.rangeSeconds);

        tickCriteria.put(3, climit);

        climit = new TickCriterion();
        climit.rangeSeconds = 60 * 60 * 24;//24 hours
        climit.labelIntervalSeconds = 60 * 60 * 2;//2 hour
        climit.tickIntervalSeconds = 60 * 60;//1 hour
        climit.labelFormat = "HH:mm";// hour and minutes
        // At 24 hours pixelWidth equals screenWidth, so the whole day fits on one screen.
        climit.pixelWidth = (int) ((float) screenWidth * totalSeconds / (float) climit.rangeSeconds);

        tickCriteria.put(4, climit);

        tickCriterionCount = tickCriteria.size();// should be 5
    }

    public long getCurrentTimeInMillisecond() {
        return currentTimeMillis;
    }

    /**
     * Also moves the right bound to one day after the given time, leaving mostLeftTimeMillis
     * unchanged. It redraws only while no touch gesture is active, so outside updates do not fight
     * a drag.
     */
    public void setCurrentTimeInMillisecond(long millis) {
        currentTimeMillis = millis;
        mostRightTimeMillis = millis + 86400000;
        if (mode == 0) {
            invalidate();
        }
    }

    /**
     * Does not recompute totalSeconds or the zoom widths, which were computed for a one-day span.
     */
    public void setMostLeftTimeInMillisecond(long millis) {
        this.mostLeftTimeMillis = millis;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Kept as the width when the width spec is UNSPECIFIED.
        int desiredWidth = getSuggestedMinimumWidth();

        int measuredWidth = MeasureSpec.getMode(widthMeasureSpec);
        int mw = MeasureSpec.getSize(widthMeasureSpec);

        // The spec size is the content width from the layout params, a level's pixelWidth. For
        // example, 8640 px over 86400 s gives 0.1 pixels per second, and half a screen of padding
        // is added on each side.
        if (measuredWidth == MeasureSpec.AT_MOST || measuredWidth == MeasureSpec.EXACTLY) {
            // the bar is wider than the given size by one screen width
            desiredWidth = mw + screenWidth;

            pixelsPerSecond = ((float) mw) / totalSeconds;

            if (scaledListener != null) {
                // Called only to refresh screenLeftTimeMillis and screenRightTimeMillis; the
                // returned values are discarded.
                getScreenLeftTimeInMillisecond();
                getScreenRightTimeInMillisecond();
            }

        }
        setMeasuredDimension(desiredWidth, heightMeasureSpec);

        // One-shot: after a pinch or a button-driven zoom the flag is cleared here, so the edge
        // refresh happens once per scale change.
        if (justScaledByButton && scaledListener != null) {
            justScaledByButton = false; // reverse
            getScreenLeftTimeInMillisecond();
            getScreenRightTimeInMillisecond();
        }
    }

    public void setMiddleCursorVisible(boolean visible) {
        this.middleCursorVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The first pass only sets the width; pixelsPerSecond derived from it is not valid until
        // the following measure and layout.
        if (notInited) {
            notInited = false;
            // apply the initial zoom level's width, the next onDraw() does the drawing
            setCurrentTimebarTickCriterionIndex(tickCriterionIndex);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = tickCriteria.get(tickCriterionIndex).pixelWidth;
            setLayoutParams(params);
            return;
        }

        // Recomputed from the actual laid-out width rather than taken from onMeasure.
        pixelsPerSecond = (float) (getWidth() - screenWidth) / totalSeconds;

        // Zone offset in seconds, used to align ticks and labels to local clock times rather than
        // to UTC multiples.
        int timeZoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET)/1000;

        // Visible span in seconds, widened by one tick interval on each side so ticks just past
        // the screen edges are drawn while scrolling. Example at the 3-hour level: 1080 / 0.1 / 2
        // = 5400 s, plus 600 s on each side.
        long mostLeftvisibleTimeForSmooth = (long) (currentTimeMillis / 1000 - (float) screenWidth / pixelsPerSecond / 2f -
                tickCriteria.get(tickCriterionIndex).tickIntervalSeconds);
        long mostRightvisibleTimeForSmooth = (long) (currentTimeMillis / 1000 + (float) screenWidth / pixelsPerSecond / 2f +
                tickCriteria.get(tickCriterionIndex).tickIntervalSeconds);

        // Shifted into local seconds for the alignment search; the bounds below are shifted the
        // same way, so all comparisons stay in one frame.
        long leftmostTime = mostLeftvisibleTimeForSmooth + timeZoneOffset;
        long rightmostTime = mostRightvisibleTimeForSmooth + timeZoneOffset;
        long mostLeftTimeMillis = this.mostLeftTimeMillis/1000 + timeZoneOffset;
        long mostRightTimeMillis = this.mostRightTimeMillis/1000 + timeZoneOffset;

        // The firstT will be the most left tick in the visible screen
        long firstT = -1;
        // Linear search for the first local second divisible by the tick interval. The window is
        // wider than one interval, so a match is found within at most tickIntervalSeconds steps,
        // and firstT is converted back to UTC seconds for positioning.
        for (long t = leftmostTime; t <= rightmostTime; t++) {
            if (t % tickCriteria.get(tickCriterionIndex).tickIntervalSeconds == 0) {
                // WARN minus by the actual timezone !!
                firstT = t - timeZoneOffset;
                break;
            }
        }

        // The tick/cursor part starts from here!!
        /////////////////////////////////////////////////////////
        // draw the line
        int lineY = getHeight() * 2 / 3;




        linePaint.setColor(getResources().getColor(R.color.white));
        linePaint.setStyle(Paint.Style.FILL);

        // Spans the full view width, including the half-screen padding; ticks rise above this line
        // at two thirds of the height and the band below it is filled later.
        canvas.drawLine(0, lineY, getWidth(), lineY, linePaint);

        // Two extra ticks so that the ticks at the screen edges are also drawn
        int tickCountOnScreen = (int) ((screenWidth / pixelsPerSecond) /
                tickCriteria.get(tickCriterionIndex).tickIntervalSeconds) + 2;

        // Labels sit tickTextOffset above the top of a major tick; drawText uses this as the text
        // baseline.
        float textY = lineY - majorTickHeight
                - tickTextOffset
        ;

        // Inclusive loop over tickCountOnScreen + 1 ticks from firstT. Example at the 3-hour
        // level: 1080 / 0.1 = 10800 s, / 600 s = 18, plus 2 gives 20, so 21 candidates.
        for (int i = 0; i <= tickCountOnScreen; ++i) {
            // tickOnT is in UTC seconds for positioning; tickOnT_big is in local seconds for the
            // range and label checks.
            long tickOnT = firstT + i * tickCriteria.get(tickCriterionIndex).tickIntervalSeconds;
            long tickOnT_big = tickOnT + timeZoneOffset; // shifted by the timezone offset to compare

            // check this tick is not out of the range from the very beginning
            if (tickOnT_big > mostRightTimeMillis || tickOnT_big < mostLeftTimeMillis) {
                // if we don't have the match, bypass it
                continue;
            }

            // A tick is labelled when its local time is a multiple of labelIntervalSeconds, e.g.
            // every 30 minutes at level 2; other aligned ticks are drawn as minor ticks.
            if (tickOnT_big % tickCriteria.get(tickCriterionIndex).labelIntervalSeconds == 0) {
                // a labelled tick

                linePaint.setColor(getResources().getColor(R.color.white));
                linePaint.setStyle(Paint.Style.FILL);

                // Uses the same mapping as the cursor and spans: seconds since mostLeftTimeMillis
                // times pixelsPerSecond, plus half a screen of left padding.
                float x = pixelsPerSecond * (float) (tickOnT - this.mostLeftTimeMillis / 1000) + ((float) screenWidth) / 2f; // as seconds


                float y = lineY - majorTickHeight;
                // The tick rectangle is half of majorTickWidth wide and starts at x rather than
                // being centred on it.
                canvas.drawRect(new RectF(x, y, majorTickWidth / 2 + x, lineY), linePaint);

                // draw the label on the tick
                String label = new SimpleDateFormat(tickCriteria.get(tickCriterionIndex).labelFormat).format(tickOnT * 1000L);

                // Centres the label on the tick by subtracting half its measured width.
                canvas.drawText(label, x - tickTextPaint.measureText(label) / 2f, textY, tickTextPaint);


            } else if (tickOnT_big % tickCriteria.get(tickCriterionIndex).tickIntervalSeconds == 0) {
                // a minor tick

                linePaint.setColor(getResources().getColor(R.color.white));
                linePaint.setStyle(Paint.Style.FILL);

                float x = pixelsPerSecond * (float) (tickOnT - this.mostLeftTimeMillis / 1000) + ((float) screenWidth) / 2f; // as seconds

                float y = lineY - minorTickHeight;
                canvas.drawRect(new RectF(x, y, minorTickWidth / 2 + x, lineY), linePaint);

            }

        }
        // draw the area below the line
        float left = 0;
        float top = (float) lineY;
        float right = (float) getWidth();
        float bottom = (float) getHeight();

        // Fills from the baseline to the bottom; the recording spans below paint over this band.
        RectF rectF = new RectF(left, top, right, bottom);
        linePaint.setColor(getResources().getColor(R.color.white));
        canvas.drawRect(rectF, linePaint);

        // The video record info bars
        if (CollectionUtils.isNotEmpty(videoHourOfDayInfoList)) {
            linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            for (int j = 0; j < videoHourOfDayInfoList.size(); ++j) {
                TimeSegment info = videoHourOfDayInfoList.get(j);

                // Spans keep millisecond precision by dividing by 1000f, unlike ticks, which are
                // placed on whole seconds.
                float leftrecord = pixelsPerSecond * (float) ((info.startMillis - this.mostLeftTimeMillis)) / 1000f
                        + ((float) screenWidth) / 2f; // as seconds
                float rightrecord = pixelsPerSecond * (float) ((info.endMillis - this.mostLeftTimeMillis)) / 1000f
                        + ((float) screenWidth) / 2f;

                RectF recordRectF = new RectF(leftrecord, top, rightrecord, (float) getHeight());
                // Picks a colour resource by the span's type code; codes not listed get the
                // "other" colour, and 1 and 262144 share the normal colour.
                switch (info.type) {
                    case 1:
                    case 262144:
                        linePaint.setColor(getResources().getColor(R.color.timebar_time_color_normal));
                        break;
                    case 2:
                        linePaint.setColor(getResources().getColor(R.color.timebar_time_color_alarm));
                        break;
                    case 4:
                        linePaint.setColor(getResources().getColor(R.color.timebar_time_color_motion));
                        break;
                    case 8:
                        linePaint.setColor(getResources().getColor(R.color.timebar_time_color_io));
                        break;
                    case 128:
                    case 512:
                    case 1024:
                    case 2048:
                        linePaint.setColor(getResources().getColor(R.color.timebar_time_color_intell));
                        break;
                    case 4096:
                        linePaint.setColor(getResources().getColor(R.color.timebar_time_color_human));
                        break;
                    case 65536:
                        linePaint.setColor(getResources().getColor(R.color.timebar_time_color_pir));
                        break;
                    case 131072:
                        linePaint.setColor(getResources().getColor(R.color.timebar_time_color_audio));
                        break;
                    case 524288:
                        linePaint.setColor(getResources().getColor(R.color.green_bg));
                        break;
                    default:
                        linePaint.setColor(getResources().getColor(R.color.timebar_time_color_other));
                        break;
                }

                canvas.drawRect(recordRectF, linePaint);


                // stop once a segment reaches the end of the bar
                if (videoHourOfDayInfoList.get(j).endMillis >= this.mostRightTimeMillis) {
                    break;
                }
            }


        }

        if (middleCursorVisible) {


            long middleTime = currentTimeMillis;
            // Uses the tick mapping, and the final layout() shift by (currentTimeMillis -
            // mostLeftTimeMillis) / 1000 * pixelsPerSecond puts it at the screen centre. For 12 h
            // at 0.1 px/s, x = 4320 + 540 = 4860 and the view moves left by 4320, giving 540 on a
            // 1080 screen. Whole seconds are used, so the shift moves in one-second steps.
            float middleX = pixelsPerSecond * (float) ((middleTime / 1000) - this.mostLeftTimeMillis / 1000) + ((float) screenWidth) / 2f; // as seconds
            String label = timeFormat.format(middleTime);

            Rect bounds = new Rect();
            cursorTextPaint.getTextBounds(label, 0, label.length(), bounds);

            linePaint.setColor(getResources().getColor(R.color.orange));
            RectF cursorAreaRect = new RectF();

            // Pill geometry from the label bounds, with integer math on the height: for bounds of
            // 50 x 12, left = middleX - 25 - 8, width = 50 + 16 = 66, height = 24, and the top
            // sits at 1 px.
            cursorAreaRect.left = middleX - bounds.width() * 0.5f - (bounds.height() * 2 / 3);// magic value making look better
            cursorAreaRect.top = 1;
            cursorAreaRect.right = cursorAreaRect.left + bounds.width() + bounds.height() * 2 * 2 / 3;// magic value making look better
            cursorAreaRect.bottom = (float) cursorAreaRect.top + bounds.height() + bounds.height();

            canvas.drawRoundRect(cursorAreaRect, cursorAreaRect.height() * 0.5f, cursorAreaRect.height() * 0.5f, linePaint);
            // Centres the baseline vertically: ascent is negative, so subtracting half of ascent
            // plus descent moves the baseline down from the pill's centre.
            float centerTextY = cursorAreaRect.centerY() - (cursorTextPaint.ascent() + cursorTextPaint.descent()) * 0.5f;
            canvas.drawText(label, cursorAreaRect.centerX(), centerTextY, cursorTextPaint);

            // Small downward triangle under the pill, with a base of half a text height and a
            // depth of half a text height.
            Path path = new Path();
            path.moveTo(cursorAreaRect.centerX() - bounds.height() * 0.25f, cursorAreaRect.bottom);
            path.lineTo(cursorAreaRect.centerX() + bounds.height() * 0.25f, cursorAreaRect.bottom);
            path.lineTo(cursorAreaRect.centerX(), cursorAreaRect.bottom + bounds.height() * 0.5f);
            path.close();
            linePaint.setColor(getResources().getColor(R.color.orange));
            canvas.drawPath(path, linePaint);


        }
        // shift this view so that the current time sits at the center of the screen
        layout((int) (0 - (((currentTimeMillis - this.mostLeftTimeMillis) / 1000) * pixelsPerSecond)),
                getTop(),
                getWidth() - (int) (((currentTimeMillis - this.mostLeftTimeMillis) / 1000) * pixelsPerSecond),
                getTop() + getHeight());
    }

    /**
     * Every event goes to the scale detector first and is consumed while a pinch is in progress;
     * returning true keeps the rest of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);

        if (scaleDetector.isInProgress()) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Down state transfers to drag state

                mode = 1;

                // Raw coordinates are used because the view itself moves during the drag, which
                // would shift view-relative coordinates.
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Double finger state transfer to pinch state
                mode = 2;
                break;
            case MotionEvent.ACTION_UP:
                // Only a pure drag reports onMoveEnd; once a second finger went down mode is 2 and
                // the release is ignored. Any release resets mode to 0.
                if (mode == 1) {
                    // current screen center corresponds to 'current time'
                    // When current screen center updates, the 'current time'
                    // should be updated first then notify the UI with that updated time value.
                    int screen_left = 0 - getLeft();
                    int xDiff = getWidth() - screenWidth;
                    // Inverse of the drawing mapping, where the view's negative left over the
                    // content width gives the fraction of the day. Example: left -4320 with 8640
                    // px of content gives 4320 * 86400 * 1000 / 8640 = 43,200,000 ms, noon of a
                    // bar starting at midnight.
                    currentTimeMillis = mostLeftTimeMillis + (long) ((screen_left) * totalSeconds * 1000 / (long) xDiff);

                    if (moveListener != null) {
                        moveListener.onMoveEnd(currentTimeMillis);
                    }

                }
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 2) {
                    // pinch zoom is handled by the scale detector

                } else if (mode == 1) {

                    //滑动
                    int xDiff = (int) (event.getRawX() - touchDownX);
                    int yDiff = (int) (event.getRawY() - touchDownY);
                    if (xDiff == 0) {
                        return true;
                    }

                    int left = getLeft() + xDiff;
                    int top = getTop();
                    int right = left + getWidth();
                    int bottom = top + getHeight();
                    // Clamps so the view's left never goes right of the screen's left edge and its
                    // right never left of screenWidth. This keeps currentTimeMillis between
                    // mostLeftTimeMillis and the end of the one-day span.
                    if (left >= 0) {
                        left = 0;
                        right = left + getWidth();
                    }
                    if (right < screenWidth) {
                        right = screenWidth;
                        left = screenWidth - getWidth();
                    }
                    // Moves the view at once; the following onDraw re-applies a matching layout
                    // from the updated currentTimeMillis.
                    layout(left, top, right, bottom);

                    invalidate();
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();

                    // Update the current time
                    int xDiff2 = getWidth() - screenWidth;
                    // Same conversion as on ACTION_UP, from the clamped left, so listeners receive
                    // a time within the bar.
                    currentTimeMillis = mostLeftTimeMillis + (long) ((0 - left) * totalSeconds * 1000 / (long) xDiff2);

                    if (moveListener != null)
                        moveListener.onMove(currentTimeMillis);

                }
                break;


        }
        return true;
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        this.moveListener = listener;
    }

    public void setOnBarScaledListener(OnBarScaledListener listener) {
        this.scaledListener = listener;
    }

    public void setJustScaledByPressingButton(boolean justScaledByButton) {
        this.justScaledByButton = justScaledByButton;
    }

    public List<TimeSegment> getVideoHourOfDayInfoList() {
        return videoHourOfDayInfoList;
    }

    /**
     * Keeps the given list itself, so later changes to it show on the next redraw.
     */
    public void setVideoHourOfDayInfoList(List<TimeSegment> videoHourOfDayInfoList) {
        this.videoHourOfDayInfoList = videoHourOfDayInfoList;
        invalidate();
    }

    /**
     * Setting true makes the next onDraw re-apply the current zoom level's width instead of
     * drawing.
     */
    public void setNotInited(boolean notInited) {
        this.notInited = notInited;
    }

    public int getMode() {
        return mode;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Changes the padding used by later mappings; the zoom pixelWidths built in init keep the old
     * value.
     */
    public void setScreenWidth(int width) {
        screenWidth = width;
    }

    /**
     * Subtracts both stored offsets from the current screenWidth without restoring it first, so
     * calls accumulate. From 1080, setLeftOffset(20) gives 1060, then setRightOffset(30) gives
     * 1060 - 20 - 30 = 1010.
     */
    public void setLeftOffset(int offset) {
        this.leftOffset = offset;
        screenWidth = screenWidth - leftOffset - rightOffset;
    }

    public void setRightOffset(int offset) {
        this.rightOffset = offset;
        screenWidth = screenWidth - leftOffset - rightOffset;
    }

    /**
     * Both callbacks receive the time at the screen centre: onMove on each drag step, onMoveEnd
     * when the finger lifts.
     */
    public interface OnBarMoveListener {
        void onMove(long timeMillis);

        void onMoveEnd(long timeMillis);
    }

    /**
     * Has no methods; registering any instance makes onMeasure refresh the screen edge times.
     */
    public interface OnBarScaledListener {
    }
}
