/*
 * Plays back the recorded events of one channel. It builds the view model, places a
 * HistoryVideoViewer in the video container and fills the event pipeline with one time segment for
 * each non-null record. Touching a pipeline segment sends its start time, plus any drag offset, to
 * EventPlayViewModel.seekTo, while a drag in progress only updates the shown time. Numbered
 * ValueHolder events from the event bus drive the pipeline: key 3 (sticky) picks a record by
 * position and starts it, key 4 moves the pipeline with the playing time, key 5 resets it and key
 * 6 steps to the previous segment. onConfigurationChanged repeats the orientation-dependent steps
 * of onCreate. In landscape, taps outside the back button go through a gesture detector that shows
 * or hides the control overlay.
 */
package com.dallatia.smartcam.ui.event;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.rsuisdk.widget.eventpipeline.EventPipelineView;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseSnapshotActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.base.StringCallback;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.functions.playback.RecordInfo;
import com.dallatia.smartcam.ui.event.video.HistoryVideoViewModel;
import com.dallatia.smartcam.ui.event.video.HistoryVideoViewer;
import com.dallatia.smartcam.util.DateTimeUtils;
import com.dallatia.smartcam.util.ScaleUtil;
import com.dallatia.smartcam.util.ScreenUtil;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class EventPlayActivity extends BaseSnapshotActivity implements StringCallback {

    /**
     * The video view. Its view model is shared with EventPlayViewModel, it is the snapshot target,
     * and it is re-attached to the container on every configuration change.
     */
    private HistoryVideoViewer historyViewer;
    private GestureDetector gestureDetector;
    /**
     * Set by the first finger down and cleared when a second finger goes down, so the rest of a
     * multi-touch gesture skips the gesture detector until the next ACTION_DOWN.
     */
    private boolean touching;

    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // When ScreenUtils.isLandscape() holds, the first tap only shows the overlay. A later tap hides it only if
            // it lands above the control group; any other tap is left to the views.
            if (ScreenUtils.isLandscape()) {
                // visibility holds View constants and starts as GONE, so any value other than
                // VISIBLE counts as hidden.
                if (((EventPlayViewModel) viewModel).visibility.get().intValue() != View.VISIBLE) {
                    ((EventPlayViewModel) viewModel).visibility.set(View.VISIBLE);
                    return true;
                }
                if (handleTopAreaTouch(e)) return true;
            }
            // dispatchTouchEvent ignores the detector's result, so this return value never keeps
            // the event from reaching the views.
            return false;
        }
    };

    @Override
    public final BaseViewModel createViewModel() {
        return new EventPlayViewModel(getApplicationContext());
    }

    @Override
    public final boolean shouldRebind() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_eventplay;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateFullscreenFlag();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        gestureDetector = new GestureDetector(gestureListener);
        // Links the two view models: EventPlayViewModel drives playback through the viewer's
        // HistoryVideoViewModel, and that model reports strings back to this activity as its
        // StringCallback.
        historyViewer = new HistoryVideoViewer(this);
        ((EventPlayViewModel) viewModel).videoViewModel = (HistoryVideoViewModel) historyViewer.getViewModel();
        ((HistoryVideoViewModel) historyViewer.getViewModel()).stringCallback = this;
        // The portrait title reads deviceName, which the view model constructor has already set.
        initTitleBar();
        resetPlaybackState();
        adjustVideoAspectRatio();
        attachVideoView();
        // Reads HistoryEventManager's records, which must be non-null before this activity is
        // created.
        setupEventPipeline();
        // Registration comes last, so the sticky key-3 event it may deliver at once finds the
        // pipeline already filled.
        registerEventBus();
    }

    /**
     * Fullscreen only in landscape; in portrait the flag is cleared so the status bar shows.
     */
    private void updateFullscreenFlag() {
        if (ScreenUtils.isPortrait()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * In portrait the toolbar's left area and its device-name title are used; in landscape the
     * separate back button is used. Either one finishes the activity.
     */
    private void initTitleBar() {
        if (ScreenUtils.isPortrait()) {
            ((EventPlayBinding) binding).toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            ((EventPlayBinding) binding).toolbar.setTitle(((EventPlayViewModel) viewModel).deviceName.get());
        } else {
            ((EventPlayBinding) binding).backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus at the end of onCreate.
        unregisterEventBus();
    }

    /**
     * Container height comes from the stored aspect-ratio preference (default 1) and the screen
     * width. When ScreenUtils.isLandscape() holds, the container keeps its layout size.
     */
    private void adjustVideoAspectRatio() {
        if (ScreenUtils.isLandscape()) {
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth();
        int videoHeight = ScaleUtil.getRatioSize(PreferenceHelper.getInt(getApplicationContext(), "configVideoAspectRatio", 1), screenWidth);
        ViewGroup.LayoutParams lp = ((EventPlayBinding) binding).videoContainer.getLayoutParams();
        // Builds new params when the container has none; otherwise it reuses its params and forces
        // full width.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = videoHeight;
        }
        ((EventPlayBinding) binding).videoContainer.setLayoutParams(lp);
    }

    private void attachVideoView() {
        // addView fails on a child that already has a parent, and this runs again on each
        // configuration change, so the viewer is first detached from its old container.
        if (historyViewer.getParent() != null) {
            ((ViewGroup) historyViewer.getParent()).removeView(historyViewer);
        }
        ((EventPlayBinding) binding).videoContainer.addView(historyViewer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The same EventPlayViewModel object is bound twice, once as the view model and once as the
     * VideoChannelInfo video model.
     */
    @Override
    public final void initAfterBinding() {
        ((EventPlayBinding) binding).setViewModel((EventPlayViewModel) viewModel);
        ((EventPlayBinding) binding).setVideoModel((VideoChannelInfo) viewModel);
    }

    @Override
    public final ViewGroup getSnapshotParent() {
        return ((EventPlayBinding) binding).rootLayout;
    }

    @Override
    public final View getSnapshotTarget() {
        return historyViewer;
    }

    /**
     * Returns a vertical pixel offset. When ScreenUtils.isLandscape() holds, this is the control group's top if it is
     * shown, otherwise ScreenUtils.getScreenHeight() minus 20. In every other case it is the screen height minus BarUtils.getStatusBarHeight().
     */
    @Override
    public final int getSnapshotRotation() {
        if (ScreenUtils.isLandscape()) {
            if (((EventPlayBinding) binding).functionBar.controlBar.getVisibility() == View.VISIBLE) {
                return ((EventPlayBinding) binding).functionBar.controlBar.getTop();
            } else {
                // For example, a landscape screen 1080 px high with hidden controls gives 1060.
                return ScreenUtils.getScreenHeight() - 20;
            }
        } else {
            return ScreenUtil.getScreenHeight(this) - com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
        }
    }

    /**
     * Only the orientation-dependent steps of onCreate run again here; the gesture detector, the
     * viewer and the bus registration are kept.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateFullscreenFlag();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initTitleBar();
        adjustVideoAspectRatio();
        attachVideoView();
        setupEventPipeline();
        // Shows the overlay again on a switch to landscape; in portrait the visibility stays as it
        // was.
        resetPlaybackState();
    }

    private void resetPlaybackState() {
        if (ScreenUtils.isLandscape()) {
            ((EventPlayViewModel) viewModel).visibility.set(View.VISIBLE);
        }
    }

    /**
     * Replaces the pipeline listener and rebuilds its segments from the current records. Press,
     * long press, select and release all clear seeking and seek to the segment start.
     */
    private void setupEventPipeline() {
        ((EventPlayBinding) binding).eventPipeline.setOnEventPipeStatueListener(new EventPipelineView.PipelineStatusListener() {
            @Override
            public void onSegmentRelease(EventPipelineView.TimeSegment seg) {
                ((EventPlayViewModel) viewModel).seeking = false;
                ((EventPlayViewModel) viewModel).seekTo(seg.startTime);
            }

            @Override
            public void onSegmentLongPress(EventPipelineView.TimeSegment seg) {
                ((EventPlayViewModel) viewModel).seeking = false;
                ((EventPlayViewModel) viewModel).seekTo(seg.startTime);
            }

            @Override
            public void onSegmentSelect(EventPipelineView.TimeSegment seg) {
                ((EventPlayViewModel) viewModel).seeking = false;
                ((EventPlayViewModel) viewModel).seekTo(seg.startTime);
            }

            @Override
            public void onSegmentPress(EventPipelineView.TimeSegment seg) {
                ((EventPlayViewModel) viewModel).seeking = false;
                ((EventPlayViewModel) viewModel).seekTo(seg.startTime);
            }

            // While a segment is dragged, seeking blocks progress callbacks from overwriting the
            // display, which follows the drag instead. A segment starting at T dragged by offset
            // 5000 shows T + 5000.
            @Override
            public void onSegmentDrag(EventPipelineView.TimeSegment seg, long offset) {
                ((EventPlayViewModel) viewModel).seeking = true;
                ((EventPlayViewModel) viewModel).updateTimeDisplay(seg.startTime + offset);
            }

            @Override
            public void onSegmentDragEnd(EventPipelineView.TimeSegment seg, long offset) {
                ((EventPlayViewModel) viewModel).seeking = false;
                ((EventPlayViewModel) viewModel).seekTo(seg.startTime + offset);
            }
        });
        ArrayList<EventPipelineView.TimeSegment> segments = new ArrayList<>();
        for (RecordInfo record : ((EventPlayViewModel) viewModel).recordData.records) {
            // Null records are skipped, so a segment's index can differ from its record's index
            // when nulls are present.
            if (record == null) continue;
            // Each record's time text is "begin - end". Splitting on " - " gives the two halves,
            // and text without that separator makes parts[1] throw.
            String[] parts = record.getTime().split(" - ");
            long begin = DateTimeUtils.parseTime(parts[0].trim());
            long end = DateTimeUtils.parseTime(parts[1].trim());
            segments.add(new EventPipelineView.TimeSegment(begin, end));
        }
        ((EventPlayBinding) binding).eventPipeline.setEvent(segments);
    }

    /**
     * EventBus matches on the ValueHolder type alone, so every ValueHolder post reaches all three
     * subscribers here, and each one filters by key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToobarTimer(ValueHolder holder) {
        switch (holder.key) {
            // Key 1 comes from postRefreshEvent on every control click. Neither orientation does
            // anything more with it here.
            case 1:
                if (ScreenUtils.isLandscape()) {
                    return;
                }
                break;
            case 5:
                ((EventPlayBinding) binding).eventPipeline.reset();
                break;
            case 6: {
                // select the previous event segment
                EventPipelineView pipeline = ((EventPlayBinding) binding).eventPipeline;
                if (pipeline.selected == null) {
                    return;
                }
                // Setting seekState to 0 lets key-4 time events move the pipeline again.
                pipeline.seekState = 0;
                EventPipelineView.TimeSegment current = pipeline.findSegment(pipeline.selected);
                // indexOf gives -1 for a segment not in the list, which makes -2. That case, like
                // the first segment's -1, fails the check below and leaves the selection as it
                // was.
                int previousIndex = pipeline.segments.indexOf(current) - 1;
                if (previousIndex >= 0) {
                    EventPipelineView.TimeSegment previous = pipeline.segments.get(previousIndex);
                    if (previous != null) {
                        pipeline.selected = previous;
                        pipeline.highlight(pipeline.selected);
                        if (pipeline.listener != null) {
                            // The listener's onSegmentSelect then seeks playback to the previous
                            // segment's start.
                            pipeline.listener.onSegmentSelect(pipeline.selected);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * Sticky, so a position posted before this activity registered is still delivered when it
     * registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPosition(ValueHolder<Integer> holder) {
        if (holder.key == 3) {
            // The round trip through the io scheduler puts the seek in a later main-thread pass,
            // after the current dispatch is over. The emitted 1 is passed along but not used.
            Observable.just(1).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(aLong -> seekToPosition(holder, aLong));
        }
    }

    private void seekToPosition(ValueHolder holder, Integer aLong) {
        EventPipelineView view = ((EventPlayBinding) binding).eventPipeline;
        // The segment index counts from the end: with 5 records and value 0, segment 4 is
        // highlighted.
        int pos = ((EventPlayViewModel) viewModel).recordData.records.size() - 1 - (int) holder.value;
        // An out-of-range position is only logged, and the playback step below still runs.
        try {
            view.selected = view.segments.get(pos);
            view.highlight(view.selected);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        EventPlayViewModel playViewModel = (EventPlayViewModel) viewModel;
        int index = (int) holder.value;
        try {
            // Playback starts at the begin half of the record at the value's own index, not the
            // one counted from the end.
            playViewModel.seekToTimeText(playViewModel.recordData.records.get(index).getTime().split(" - ")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Key 4 carries the playing time from progressListener. The pipeline follows it only while
     * seekState is 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTime(ValueHolder<Long> holder) {
        if (holder.key == 4) {
            EventPipelineView pipeline = ((EventPlayBinding) binding).eventPipeline;
            long time = holder.value;
            if (pipeline.seekState == 0) {
                pipeline.update(time);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ScreenUtils.isLandscape()) {
            // The mask drops the pointer index, so ACTION_POINTER_DOWN matches for any second
            // finger.
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    touching = false;
                    break;
            }
            if (touching) {
                Rect rect = new Rect();
                ((EventPlayBinding) binding).backButton.getGlobalVisibleRect(rect);
                // Touches inside the back button stay out of the detector, so tapping it never
                // toggles the overlay.
                if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                    gestureDetector.onTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The hit area runs from the window's top-left corner to the control bar's right edge and top.
     * With a control bar at (0, 900, 1920, 1080), a tap at y = 500 hides the overlay and one at y
     * = 950 does not.
     */
    private boolean handleTopAreaTouch(MotionEvent e) {
        Rect rect = new Rect();
        ((EventPlayBinding) binding).functionBar.controlBar.getGlobalVisibleRect(rect);
        Rect hitRect = new Rect();
        hitRect.left = 0;
        hitRect.top = 0;
        hitRect.right = rect.right;
        hitRect.bottom = rect.top;
        if (hitRect.contains((int) e.getX(), (int) e.getY())) {
            ((EventPlayViewModel) viewModel).visibility.set(View.GONE);
            return true;
        } else {
            return false;
        }
    }
}
