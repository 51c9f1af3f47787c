/*
 * Runs remote playback of recordings. A RemotePlayVideoViewer sits inside playerFrame, next to a
 * scalable timebar, an event selection view and popups for a calendar and for event types, all
 * driven through RemotePlayViewModel and its RemotePlayPresenter. Touches go through
 * dispatchTouchEvent, which filters them by orientation and screen region before the
 * GestureDetector sees them; taps then toggle content and control visibility through observable
 * fields. EventBus ValueHolder messages with integer codes move the timebar, switch channels and
 * restart playback, between registration in onCreate and unregistration in onDestroy.
 * onConfigurationChanged reruns most of the onCreate setup so both orientations share one viewer
 * instance.
 */
package com.dallatia.smartcam.ui.remoteplayback;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.rsuisdk.widget.calendar.CalendarView;
import com.dallatia.rsuisdk.widget.popup.Popup;
import com.dallatia.rsuisdk.widget.popup.PopupOptions;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseSnapshotActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.base.StringCallback;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.functions.playback.MonthSearchInfo;
import com.dallatia.smartcam.functions.playback.MonthSearchManager;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.ui.help.tutorialview.TutorialPresets;
import com.dallatia.smartcam.ui.remoteplayback.widget.EventSelView;
import com.dallatia.smartcam.ui.remoteplayback.widget.RemotePlayPresenter;
import com.dallatia.smartcam.ui.remoteplayback.widget.RemotePlayVideoViewer;
import com.dallatia.smartcam.util.DateRangeUtils;
import com.dallatia.smartcam.util.DateTimeUtils;
import com.dallatia.smartcam.util.ModelUtils;
import com.dallatia.smartcam.util.ScaleUtil;
import com.dallatia.smartcam.util.ScreenUtil;
import com.dallatia.smartcam.widget.dialog.PopupDialogs;
import com.dallatia.smartcam.widget.dialog.calendar.CalendarDialog;
import com.dallatia.smartcam.widget.dialog.eventtype.EventTypeDialogs;
import com.dallatia.smartcam.widget.timebar.ScalableTimebarView;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemotePlayActivity extends BaseSnapshotActivity implements EventTypeDialogs.OnEventTypeListener, StringCallback {

    /**
     * Created once in onCreate and moved between layouts by attachVideoViewer, so a configuration
     * change re-parents it rather than recreating it.
     */
    private RemotePlayVideoViewer videoViewer;

    /**
     * Left edge of the timebar in milliseconds. Zero means unset, and updateTimebar then leaves
     * the timebar's own value alone. EventBus code 2 sets it, and so does picking a day in the
     * calendar.
     */
    private long mostLeftTime;

    /**
     * Created lazily by getCalendarDialog. Its root view is reused as the popup content each time
     * the info text is tapped.
     */
    private CalendarDialog calendarDialog;
    /**
     * Built in onCreate from tapListener. It only receives the events that dispatchTouchEvent lets
     * through, and that method ignores what it returns.
     */
    private GestureDetector gestureDetector;

    private EventTypeDialogs eventTypeDialog;
    /**
     * Each popup field holds the popup being shown, or null once its onDismiss listener runs.
     * Configuration changes dismiss both.
     */
    Popup calendarPopup;
    Popup eventTypePopup;
    /**
     * Set to true on ACTION_DOWN and to false when a second pointer goes down. Multi-touch
     * gestures stay away from the tap detector until the next single-finger down.
     */
    private boolean touchInside;

    /**
     * The boolean results here only go back to the detector, because dispatchTouchEvent discards
     * them and still calls super for the event.
     */
    GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // Under ScreenUtils.isLandscape(), with the event view hidden, a tap first re-shows hidden content and the
            // controls. Otherwise a tap in the top strip hides the content, and a tap outside the
            // stream hides the controls.
            if (ScreenUtils.isLandscape()) {
                if (View.GONE == ((RemotePlayViewModel) viewModel).viewVisibility.get()) {
                    if (((RemotePlayViewModel) viewModel).contentVisibility.get() != View.VISIBLE) {
                        ((RemotePlayViewModel) viewModel).contentVisibility.set(View.VISIBLE);
                        showVideoControls();
                        return true;
                    }
                    // The top-area check may hide the content. The stream check then runs anyway
                    // and may hide the controls, so one tap can hide both, and it returns false
                    // only when the top-area check did not match.
                    boolean isTapOutsideTopArea = isTapOutsideTopArea(e);
                    isTapOutsideStream(e);
                    if (isTapOutsideTopArea) {
                        return true;
                    }
                }
            } else {
                // Without ScreenUtils.isLandscape(), a tap shows hidden controls. Visible controls are hidden only by
                // a tap outside the stream.
                int controlVisibility = ((RemotePlayPresenter) videoViewer.getViewModel()).uiState.controlsVisibility.get();
                if (controlVisibility == View.VISIBLE) {
                    boolean isTapOutsideStream = isTapOutsideStream(e);
                    if (isTapOutsideStream) {
                        return true;
                    }
                } else {
                    showVideoControls();
                }

            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // This answers the detector's first event of every gesture, so it goes on to report
            // single taps.
            return true;
        }
    };

    /**
     * Under ScreenUtils.isLandscape(), the frame keeps its layout height. Otherwise the height is derived from the
     * width and the stored ratio preference, which defaults to 1 when unset.
     */
    private void applyVideoAspectRatio() {
        if (ScreenUtils.isLandscape()) {
            return;
        }

        // The height comes from ScaleUtil.getRatioSize using the stored ratio and the full screen
        // width. The width is always forced to MATCH_PARENT.
        Context context = getApplicationContext();
        int widthSize = ScreenUtils.getScreenWidth();
        int ratio = PreferenceHelper.getInt(context, "configVideoAspectRatio", 1);
        int heightSize = ScaleUtil.getRatioSize(ratio, widthSize);

        ViewGroup.LayoutParams layoutParams = ((RemotePlayBinding) binding).playerFrame.getLayoutParams();
        // A view not yet laid out in a parent can have no LayoutParams, so a new object is built
        // with the same size.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightSize);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = heightSize;
        }
        ((RemotePlayBinding) binding).playerFrame.setLayoutParams(layoutParams);
    }

    /**
     * Portrait keeps a translucent status bar and landscape goes fullscreen. Each branch clears
     * the other's flag, so after any number of rotations only one of the two is set.
     */
    private void setupWindowFlags() {
        if (ScreenUtils.isPortrait()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The two orientations use different views for back and help (toolbar icons against backImage
     * and infoIcon), so the listeners are attached again after each orientation change. Only the
     * portrait branch refreshes the toolbar title.
     */
    private void setupToolbarListeners() {
        if (ScreenUtils.isPortrait()) {
            updateTitle();
            ((RemotePlayBinding) binding).toolbar.setLeftBackImageClickListener(view -> finish());
            ((RemotePlayBinding) binding).toolbar.setLeftHelpImageClickListener(view -> TutorialPresets.showPlaybackTutorial(this));
        } else {
            ((RemotePlayBinding) binding).backImage.setOnClickListener(view -> finish());
            ((RemotePlayBinding) binding).infoIcon.setOnClickListener(view -> TutorialPresets.showRemotePlaybackTutorial(this));
        }
    }

    /**
     * Shows the same tutorial as the help control of the current orientation.
     * onConfigurationChanged posts restoreTutorial 100 ms after it rebuilds the layout.
     */
    @Override
    public final void onTutorialRestored() {
        if (ScreenUtils.isPortrait()) {
            TutorialPresets.showPlaybackTutorial(this);
        } else {
            TutorialPresets.showRemotePlaybackTutorial(this);
        }
    }

    /**
     * The same viewModel object is bound both as RemotePlayViewModel and as VideoChannelInfo, so
     * both casts must hold.
     */
    @Override
    public final void initAfterBinding() {
        ((RemotePlayBinding) binding).setViewModel((RemotePlayViewModel) viewModel);
        ((RemotePlayBinding) binding).setVideoInfo((VideoChannelInfo) viewModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate has to run first, because viewModel and binding are used by every step
        // below.
        super.onCreate(savedInstanceState);

        setupWindowFlags();

        gestureDetector = new GestureDetector(tapListener);

        videoViewer = new RemotePlayVideoViewer(this);

        // Links the view model and the presenter both ways. The view model keeps the presenter as
        // videoViewModel, the presenter reports back through listener, and the activity takes the
        // presenter's string callbacks.
        RemotePlayViewModel model = (RemotePlayViewModel) viewModel;
        model.videoViewModel = (RemotePlayPresenter) videoViewer.getViewModel();
        model.videoViewModel.listener = model;
        ((RemotePlayPresenter) videoViewer.getViewModel()).stringCallback = this;

        setupToolbarListeners();
        // onChannel is a sticky subscriber, so a channel event posted earlier can be delivered
        // here. The view model links above are made before this point.
        registerEventBus();
        initEventSelView();

        // The frame size is fixed before the viewer is added to it, and the timebar is configured
        // last.
        applyVideoAspectRatio();
        attachVideoViewer();
        updateTimebar();
    }

    /**
     * The snapshot is laid out inside the root layout and captures the video viewer.
     */
    @Override
    public final ViewGroup getSnapshotParent() {
        return ((RemotePlayBinding) binding).rootLayout;
    }

    @Override
    public final View getSnapshotTarget() {
        return videoViewer;
    }

    /**
     * The returned value is a vertical position. Under ScreenUtils.isLandscape(), it is the function bar's top when
     * that bar is visible, otherwise ScreenUtils.getScreenHeight() minus 20. Otherwise it is the screen height minus
     * BarUtils.getStatusBarHeight().
     */
    @Override
    public final int getSnapshotRotation() {
        int anchorY;
        if (ScreenUtils.isLandscape()) {
            if (((RemotePlayBinding) binding).functionBar.functionLayout.getVisibility() == View.VISIBLE) {
                anchorY = ((RemotePlayBinding) binding).functionBar.functionLayout.getTop();
            } else {
                anchorY = ScreenUtils.getScreenHeight() - 20;

            }
        } else {
            anchorY = ScreenUtil.getScreenHeight(this) - com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
        }
        return anchorY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Repeats the onCreate setup except for creating the viewer and registering EventBus,
        // which would create a second viewer and a second registration.
        setupWindowFlags();
        setupToolbarListeners();
        initEventSelView();
        applyVideoAspectRatio();
        attachVideoViewer();
        updateTimebar();

        // Under ScreenUtils.isLandscape(), the top content is shown again so a hidden area does not stay hidden after
        // the change.
        if (ScreenUtils.isLandscape()) {
            ((RemotePlayViewModel) viewModel).contentVisibility.set(View.VISIBLE);
        }

        // Open popups are closed because their size was computed for the old orientation, for
        // example the event type width of 85% or 60% of the screen.
        PopupDialogs.dismiss(calendarPopup);
        PopupDialogs.dismiss(eventTypePopup);
        ((RemotePlayBinding) binding).rootLayout.postDelayed(this::restoreTutorial, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerEventBus in onCreate, so no ValueHolder reaches a destroyed activity.
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onBackPressed() {
        // Under ScreenUtils.isLandscape(), with the event view open, back only closes that view and the activity
        // stays.
        if (!ScreenUtils.isLandscape() || ((RemotePlayViewModel) viewModel).viewVisibility.get() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            ((RemotePlayViewModel) viewModel).viewVisibility.set(View.GONE);
        }
    }

    /**
     * Every touch is filtered here before any view sees it. Under ScreenUtils.isLandscape(), an ACTION_DOWN outside
     * the visible event selection view only closes that view. It is consumed, so the view
     * underneath never gets that down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ScreenUtils.isLandscape()) {
            // a touch outside the event selection view closes it
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (((RemotePlayViewModel) viewModel).viewVisibility.get() == View.VISIBLE) {
                        // The down's integer-truncated coordinates are tested against the visible
                        // on-screen rectangle of the event selection view.
                        Rect eventSelViewRect = new Rect();
                        ((RemotePlayBinding) binding).eventSelView.getGlobalVisibleRect(eventSelViewRect);
                        if (!eventSelViewRect.contains((int) ev.getX(), (int) ev.getY())) {
                            ((RemotePlayViewModel) viewModel).viewVisibility.set(View.GONE);
                            return true;
                        }
                    }

                    // Only downs that were not consumed above start a tracked single-finger
                    // gesture.
                    touchInside = true;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    touchInside = false;
                    break;
            }
            // Under ScreenUtils.isLandscape(), with the event view hidden, the detector only sees touches outside the
            // back image and the stream image. Taps on those views are left to them.
            if (touchInside && ((RemotePlayViewModel) viewModel).viewVisibility.get() == View.GONE) {
                Rect backToolsRect = new Rect();
                ((RemotePlayBinding) binding).backImage.getGlobalVisibleRect(backToolsRect);
                Rect videoViewerRect = new Rect();
                videoViewer.getStreamIv().getGlobalVisibleRect(videoViewerRect);
                // A tap on the back image or on the stream image goes only to that view. The
                // detector sees touches everywhere else.
                if (!backToolsRect.contains((int) ev.getX(), (int) ev.getY()) && !videoViewerRect.contains((int) ev.getX(), (int) ev.getY())) {
                    gestureDetector.onTouchEvent(ev);
                }
            }
        } else {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchInside = true;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    touchInside = false;
                    break;
            }
            // Without ScreenUtils.isLandscape(), only touches inside the video viewer reach the detector.
            if (touchInside) {
                Rect videoViewerRect = new Rect();
                videoViewer.getGlobalVisibleRect(videoViewerRect);
                if (videoViewerRect.contains((int) ev.getX(), (int) ev.getY())) {
                    gestureDetector.onTouchEvent(ev);
                }
            }
        }
        // Apart from the down consumed above, every event still reaches the normal view hierarchy,
        // whatever the detector did with it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when it hid the content. The strip runs from x 0 to the function bar's
     * right edge and from y 0 to the bar's top. With the bar at top 900 and right 1920, a tap at
     * (500, 300) that misses the info icon hides the content.
     */
    private boolean isTapOutsideTopArea(MotionEvent e) {
        Rect functionBarRect = new Rect();
        ((RemotePlayBinding) binding).functionBar.functionLayout.getGlobalVisibleRect(functionBarRect);
        Rect infoRect = new Rect();
        ((RemotePlayBinding) binding).infoIcon.getGlobalVisibleRect(infoRect);

        Rect topRect = new Rect();
        topRect.left = 0;
        topRect.top = 0;
        topRect.right = functionBarRect.right;
        topRect.bottom = functionBarRect.top;
        if (topRect.contains((int) e.getX(), (int) e.getY())) {
            if (!infoRect.contains((int) e.getX(), (int) e.getY())) {
                ((RemotePlayViewModel) viewModel).contentVisibility.set(View.GONE);
                return true;
            }
        }
        return false;
    }

    /**
     * Used in both orientations. Returns true, and hides the presenter's controls, when the tap
     * misses the visible rectangle of the stream image.
     */
    private boolean isTapOutsideStream(MotionEvent e) {
        Rect streamRect = new Rect();
        videoViewer.getStreamIv().getGlobalVisibleRect(streamRect);
        if (!streamRect.contains((int) e.getX(), (int) e.getY())) {
            ((RemotePlayPresenter) videoViewer.getViewModel()).uiState.controlsVisibility.set(View.GONE);
            return true;
        }
        return false;
    }

    // shows the video controls when the current channel's device is connected
    private void showVideoControls() {
        RemotePlayViewModel model = (RemotePlayViewModel) viewModel;
        // Nothing is shown when video is unavailable, when there is no channel, or when the
        // channel has no device or its device is not connected.
        if (!model.isVideoUnavailable()) {
            if (model.channel == null) {
                return;
            }
            if (model.channel.device != null && model.channel.device.connected.get()) {
                model.videoViewModel.uiState.controlsVisibility.set(View.VISIBLE);
            }
        }
    }

    /**
     * EventBus matches on the raw ValueHolder class, so every ValueHolder subscriber here receives
     * each post and filters by code. Non-positive values are ignored, so a zero never resets the
     * timebar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScaleTimebarEvent(ValueHolder<Long> valueHolder) {
        switch (valueHolder.code) {
            case 2:
                if (valueHolder.value > 0) {
                    mostLeftTime = valueHolder.value;
                    // A new left edge is applied through updateTimebar, which also re-applies the
                    // items and the move listener.
                    updateTimebar();
                }
                break;
            case 3:
                if (valueHolder.value > 0)
                    ((RemotePlayBinding) binding).timebar.setCurrentTimeInMillisecond(valueHolder.value);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToobarTimer(ValueHolder valueHolder) {
        // Code 4 reloads the event selection list from itemsByIndex. Code 9 restarts playback for
        // the current record type.
        switch (valueHolder.code) {
            case 1:
                if (ScreenUtils.isLandscape())
                    return;
                break;
            case 4:
                ((RemotePlayBinding) binding).eventSelView.setNewData(((RemotePlayViewModel) viewModel).itemsByIndex.values());
                break;
            case 6:
                break;
            case 9: {
                RemotePlayViewModel model = (RemotePlayViewModel) viewModel;
                if (!model.isVideoUnavailable()) {
                    // With no playback info yet, playback starts fresh on the view model's
                    // channel. Otherwise the presenter's channel and its begin, end and current
                    // times are searched again, keeping the sound state.
                    if (model.videoViewModel.playbackInfo == null) {
                        model.startPlayback(model.channel, model.recordType, false);
                    } else {
                        model.searchAndPlay(model.videoViewModel.channel, model.videoViewModel.playbackInfo.getBeginTime(), model.videoViewModel.playbackInfo.getEndTime(),
                                model.videoViewModel.playbackInfo.getCurrentTime(), model.recordType, model.videoViewModel.playbackInfo.isOpenSound(), false);
                    }
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChannel(ValueHolder<ChannelViewModel> valueHolder) {
        // Both codes ignore a null channel, set dateText to the channel's display name and play
        // with record type -1. Code 7 also reads a date-time from the label.
        switch (valueHolder.code) {
            case 7:
                ChannelViewModel channel = valueHolder.value;
                if (channel != null) {
                    String dateTime = valueHolder.label;
                    // The search covers the whole day of the label, from startOfDay to endOfDay,
                    // while playback starts at the label's own time.
                    String startTime = DateRangeUtils.startOfDay(dateTime);
                    String endTime = DateRangeUtils.endOfDay(dateTime);
                    ((RemotePlayViewModel) viewModel).dateText.set(ModelUtils.getDisplayName(channel));
                    ((RemotePlayViewModel) viewModel).searchAndPlay(channel, startTime, endTime, dateTime, -1, true, false);

                    updateTitle();
                }
                break;
            case 5:
                ChannelViewModel channel1 = valueHolder.value;
                if (channel1 != null) {
                    ((RemotePlayViewModel) viewModel).dateText.set(ModelUtils.getDisplayName(channel1));
                    ((RemotePlayViewModel) viewModel).startPlayback(channel1, -1, true);
                    updateTitle();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaxUserPlayEvent(ValueHolder valueHolder) {
        // Code 16 pushes the start of today onto the view model's index.
        switch (valueHolder.code) {
            case 16:
                ((RemotePlayViewModel) viewModel).pushIndex(DateTimeUtils.startOfToday());
                break;
        }
    }

    private void updateTitle() {
        // Skips the title when the binding has no toolbar view.
        if (((RemotePlayBinding) binding).toolbar != null) {
            ((RemotePlayBinding) binding).toolbar.setTitle(((RemotePlayViewModel) viewModel).dateText.get());
        }
    }

    /**
     * The view model has to implement ScalableTimebarView.OnBarMoveListener, because it is cast to
     * that type here.
     */
    private void updateTimebar() {
        if (mostLeftTime > 0)
            ((RemotePlayBinding) binding).timebar.setMostLeftTimeInMillisecond(mostLeftTime);
        ((RemotePlayBinding) binding).timebar.setVideoHourOfDayInfoList(((RemotePlayViewModel) viewModel).timebarItems);
        ((RemotePlayBinding) binding).timebar.setOnBarMoveListener((ScalableTimebarView.OnBarMoveListener) viewModel);
        ((RemotePlayBinding) binding).videoFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // set screen width before timebar draw
                ((RemotePlayBinding) binding).videoFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ((RemotePlayBinding) binding).timebar.setScreenWidth(((RemotePlayBinding) binding).videoFrame.getWidth());
            }
        });
    }

    private void initEventSelView() {
        ((RemotePlayBinding) binding).eventSelView.setInteractionListener(new EventSelView.InteractionListener() {
            @Override
            public void onClose() {
                ((RemotePlayViewModel) viewModel).viewVisibility.set(View.GONE);
            }

            @Override
            public void onVisibleRangeChanged(boolean isVisible, List<Long> indexList) {
                // Records are only searched for the index range that has just become visible.
                if (isVisible) {
                    ((RemotePlayViewModel) viewModel).searchEventRecords(indexList);
                }
            }
        });
        ((RemotePlayBinding) binding).eventSelView.setNewData(((RemotePlayViewModel) viewModel).itemsByIndex.values());

        ((RemotePlayBinding) binding).infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupDialogs.dismiss(calendarPopup);
                // getCalendarDialog creates the dialog if needed, which is why the calendarDialog
                // field can be read directly below.
                View anchor = getCalendarDialog().binding.getRoot();

                // Each time it opens, the calendar resets to the current month. The position
                // lookup scrolls to that month's page, and the listener is told of the month so
                // its state matches.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                CalendarView calendarView = calendarDialog.binding.calendarView;
                calendarView.setYear(year);
                calendarView.setMonth(month);
                int position = calendarView.pagerAdapter.getPosition(calendarView.calendar);
                calendarView.recyclerView.scrollToPosition(position);
                if (calendarView.calendarListener != null) {
                    calendarView.calendarListener.onMonthChange(calendarView.getYear(), calendarView.getMonth());
                }

                // showPopupForView detaches the reused root view from any earlier popup before
                // wrapping it again.
                calendarPopup = showPopupForView(anchor).show();
                calendarPopup.setListener(new Popup.Listener() {
                    @Override
                    public void onDismiss(Popup popup) {
                        // Detaching the root view on dismiss lets the next tap add it to a new
                        // popup without a parent conflict.
                        if (anchor.getParent() != null) {
                            ((ViewGroup) anchor.getParent()).removeView(anchor);
                        }
                        calendarPopup = null;
                    }
                });
                ((RemotePlayViewModel) viewModel).sendOperation(getCalendarDialog().getYear(), getCalendarDialog().getMonth(), monthSearchListener);
            }
        });
    }

    private CalendarDialog getCalendarDialog() {
        if (calendarDialog == null) {
            calendarDialog = new CalendarDialog(this);
            calendarDialog.dateListener = new CalendarDialog.DateListener() {
                @Override
                public void onDateSelected(int year, int month, int day, boolean isPlaybackDay) {
                    // Days without recordings are ignored, so the popup stays open.
                    if (!isPlaybackDay) {
                        return;
                    }

                    // handle playback date time
                    String dateTime = String.format("%d-%d-%d 00:00:00", year, month + 1, day);
                    String startTime = DateRangeUtils.startOfDay(dateTime);

                    CalendarDialog dialog = getCalendarDialog();
                    // Marks the chosen day on the play calendar and redraws it.
                    dialog.binding.calendarView.getPlayCalendar().set(year, month, day);
                    dialog.binding.calendarView.refresh();

                    RemotePlayViewModel model = (RemotePlayViewModel) viewModel;
                    if (!model.isVideoUnavailable()) {
                        // Plays the chosen day from its start, keeping the current sound state, or
                        // with sound on when there is no playback info yet.
                        model.searchAndPlay(model.channel, startTime, DateRangeUtils.endOfDay(dateTime),
                                startTime, model.recordType,
                                model.videoViewModel.playbackInfo != null ? model.videoViewModel.playbackInfo.isOpenSound() : true, false);
                    }

                    // Moves the timebar's left edge to the start of the chosen day.
                    long timeInMills = DateTimeUtils.parseTime(startTime);
                    mostLeftTime = timeInMills;
                    updateTimebar();
                    PopupDialogs.dismiss(calendarPopup);

                }

                @Override
                public void onMonthChanged(int year, int month) {
                    ((RemotePlayViewModel) viewModel).sendOperation(year, month, monthSearchListener);
                }
            };
        }
        return calendarDialog;
    }

    /**
     * Both results update the calendar dialog for the searched month, and no data counts as zero
     * results. The dialog is created if it does not exist yet.
     */
    MonthSearchManager.MonthSearchListener monthSearchListener = new MonthSearchManager.MonthSearchListener() {
        @Override
        public void onSearchResult(MonthSearchInfo monthSearch, int resultCount) {
            Logger.d("RemotePlayActivity", "monthSearchOver");
            getCalendarDialog().setDate(monthSearch.year, monthSearch.month, resultCount);
        }

        @Override
        public void onNoData(MonthSearchInfo monthSearch) {
            Logger.d("RemotePlayActivity", "monthSearchNoData");
            getCalendarDialog().setDate(monthSearch.year, monthSearch.month, 0);
        }
    };

    /**
     * A view can have only one parent, so the viewer is removed from its old frame before it is
     * added to the current playerFrame.
     */
    private void attachVideoViewer() {
        if (videoViewer.getParent() != null) {
            ((ViewGroup) videoViewer.getParent()).removeView(videoViewer);
        }
        ((RemotePlayBinding) binding).playerFrame.addView(videoViewer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns null for a null anchor. Otherwise the anchor is detached from any old parent and
     * resized to wrap its content before being wrapped in a popup.
     */
    private PopupDialogs<PopupOptions.Builder> showPopupForView(View anchor) {
        if (anchor == null) {
            return null;
        }

        if (anchor.getParent() != null) {
            ((ViewGroup) anchor.getParent()).removeView(anchor);
        }
        anchor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return PopupDialogs.wrap(this, anchor);
    }

    @Override
    public final void onEventTypeSelected(int eventType) {
        // The popup closes even when the selection is then ignored, either because video is
        // unavailable or because the type did not change.
        PopupDialogs.dismiss(eventTypePopup);
        RemotePlayViewModel model = (RemotePlayViewModel) viewModel;
        if (model.isVideoUnavailable()) {
            return;
        }

        if (model.recordType == eventType) {
            return;
        }

        // Each matched type stores the record type and its icon. An unmatched value leaves both as
        // they were, but playback below still restarts with the old type.
        switch (eventType) {
            case -1:
                model.recordType = eventType;
                model.liveEventIcon.set(R.drawable.ic_live_event_white_sm);
                break;
            case 1:
                model.recordType = eventType;
                model.liveEventIcon.set(R.drawable.ic_normalwhite);
                break;
            case 4:
                model.recordType = eventType;
                model.liveEventIcon.set(R.drawable.ic_live_event_motion_white_sm);
                break;
            case 4096:
                model.recordType = eventType;
                model.liveEventIcon.set(R.drawable.ic_human_white);
                break;
            case 131072:
                model.recordType = eventType;
                model.liveEventIcon.set(R.drawable.ic_audiowhite);
                break;
        }

        // Same restart as EventBus code 9, except that the final argument is true.
        if (model.videoViewModel.playbackInfo == null) {
            model.startPlayback(model.channel, model.recordType, true);
        } else {
            model.searchAndPlay(model.videoViewModel.channel, model.videoViewModel.playbackInfo.getBeginTime(), model.videoViewModel.playbackInfo.getEndTime(),
                    model.videoViewModel.playbackInfo.getCurrentTime(), model.recordType, model.videoViewModel.playbackInfo.isOpenSound(), true);
        }
    }

    public void onRecordType(View view) {
        PopupDialogs.dismiss(eventTypePopup);
        // The dialog is created once and reused, with this activity as its listener.
        if (eventTypeDialog == null) {
            eventTypeDialog = new EventTypeDialogs(this);
            eventTypeDialog.listener = this;
        }
        View anchor = eventTypeDialog.binding.getRoot();
        PopupDialogs<PopupOptions.Builder> popupDialogs = showPopupForView(anchor);

        // The width is 85% of ScreenUtils.getScreenWidth() when ScreenUtils.isPortrait() is true and 60% otherwise. With ScreenUtils.getScreenWidth() at 1080, that
        // is 918 or 648.
        float anchorWidth;
        if (ScreenUtils.isPortrait()) {
            anchorWidth = ScreenUtils.getScreenWidth() * 0.85f;
        } else {
            anchorWidth = ScreenUtils.getScreenWidth() * 0.6f;
        }

        PopupOptions.Builder holder = popupDialogs.setWidth((int) anchorWidth);
        eventTypePopup = holder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).show();
        // Dismissal detaches the root view so the next call can add it to a fresh popup, and it
        // clears the field.
        eventTypePopup.setListener(new Popup.Listener() {
            @Override
            public void onDismiss(Popup popup) {
                if (anchor.getParent() != null) {
                    ((ViewGroup) anchor.getParent()).removeView(anchor);
                }
                eventTypePopup = null;
            }
        });
    }

    @Override
    public final BaseViewModel createViewModel() {
        // Every use casts viewModel to RemotePlayViewModel, so this has to return that type.
        return new RemotePlayViewModel(this);
    }

    @Override
    public final boolean shouldRebind() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.remoteplay_activity;
    }
}
