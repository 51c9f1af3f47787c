/*
 * Plays back one recorded file, laid out differently in portrait and landscape. The intent's
 * filePath and deviceName are read before binding; createViewModel builds the video view and has a
 * dependency component inject viewModel2, and onCreate then places the video view in
 * videoContainer and starts playback. On rotation, onConfigurationChanged reads the current
 * playback time, pauses the GL render thread while the video view moves between layouts, resumes
 * rendering and restores the play mode. In landscape, dispatchTouchEvent toggles the hint overlay
 * and drives its hide timer. As an OverlayView it also lends fullscreenContainer, which show and
 * hide attach to progressPanel.
 */
package com.dallatia.smartcam.ui.filelist;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.OnClick;
import butterknife.Optional;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.common.util.ResourceHelper;
import com.dallatia.rsuisdk.widget.video.RSGLSurfaceView;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.RecordPlayBaseBinding;
import com.dallatia.smartcam.c.di.AppComponent;
import com.dallatia.smartcam.c.di.Component;
import com.dallatia.smartcam.c.di.ProviderModule;
import com.dallatia.smartcam.ui.filelist.di.RecordPlayComponent;
import com.dallatia.smartcam.ui.filelist.di.RecordPlayComponentImpl;
import com.dallatia.smartcam.ui.filelist.di.RecordPlayModule;
import com.dallatia.smartcam.util.OverlayView;
import com.dallatia.smartcam.util.ScaleUtil;

public class RecordPlayActivity extends BaseActivity implements OverlayView {

    Component component;

    private String filePath;
    private String deviceName;

    public RecordPlayViewModel viewModel2;
    private RecordPlayVideoView videoView;

    /**
     * X of the last ACTION_DOWN in landscape, or -1 before the first one; used to tell taps from
     * drags.
     */
    private float downX = -1;
    /**
     * Created in onCreate and moved into progressPanel by show; a view can have only one parent at
     * a time.
     */
    private FrameLayout fullscreenContainer;

    @Override
    public final void initBeforeBinding() {
        filePath = getIntent().getStringExtra("filePath");
        deviceName = getIntent().getStringExtra("deviceName");
    }

    @Override
    public final void initAfterBinding() {
        ((RecordPlayBaseBinding) binding).setViewModel(viewModel2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag holds ScreenUtils.isPortrait(), so the branch below that adds a toolbar and an
        // aspect-sized video runs in portrait, and the full-screen, container-filling branch runs
        // otherwise.
        boolean isLandscape = ScreenUtils.isPortrait();
        setFullScreen(!isLandscape);
        super.onCreate(savedInstanceState);

        // videoView and viewModel2 are used from here on, after super.onCreate; videoView is
        // assigned only in createViewModel.
        fullscreenContainer = new FrameLayout(RecordPlayActivity.this);

        ((RecordPlayBaseBinding) binding).overlayView.post(() -> recordVideoTop());

        if (isLandscape) {
            initToolbar();
            int screenWidth = ScreenUtils.getScreenWidth();
            // The video height comes from ScaleUtil using the stored aspect-ratio preference
            // (default 1) and the screen width, with the width filling the container.
            int videoViewSize = ScaleUtil.getRatioSize(PreferenceHelper.getInt(getApplicationContext(), "configVideoAspectRatio", 1), screenWidth);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoViewSize);
            ((RecordPlayBaseBinding) binding).videoContainer.addView(videoView, layoutParams);
            viewModel2.controlsVisible.set(true);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((RecordPlayBaseBinding) binding).videoContainer.addView(videoView, layoutParams);
            viewModel2.controlsVisible.set(false);
        }
        viewModel2.titleText.set(deviceName);
        RecordPlayViewModel.placeholderResId = ResourceHelper.getPlaceholderResId(getApplication());
        viewModel2.startPlayback();
    }

    private void recordVideoTop() {
        // Posted from onCreate so the overlay's Y position is read after the view has been laid
        // out; it is stored in viewModel2.rotation.
        viewModel2.rotation = (int) ((RecordPlayBaseBinding) binding).overlayView.getY();
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        // Makes the bound toolbar the action bar, shows the local-play title and finishes the
        // activity when its left area is clicked.
        setSupportActionBar(((RecordPlayBaseBinding) binding).toolBar);
        ((RecordPlayBaseBinding) binding).toolBar.setTitle(getString(R.string.IDS_FILE_LOCALPLAY_TITLE));
        ((RecordPlayBaseBinding) binding).toolBar.setLeftLayoutClickListener(view -> onToolbarBack(view));
    }

    private void onToolbarBack(View view) {
        finish();
    }

    @Optional
    @OnClick(R.id.iv_back)
    public void onLandBack(View v) {
        finish();
    }

    @Override
    public void onResume() {
        // The orientation request is repeated each time the activity resumes, handing orientation
        // back to the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onResume();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only landscape touches are inspected, and every event is still passed to super so child
        // views receive it.
        if (ScreenUtils.isLandscape()) {
            Rect videoRect = new Rect();
            Rect rect = new Rect();
            ((RecordPlayBaseBinding) binding).overlayView.getHitRect(rect);
            ((RecordPlayBaseBinding) binding).videoContainer.getHitRect(videoRect);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    // A release within 20 px horizontally of the press counts as a tap. A tap over
                    // the video or overlay restarts the hide timer; a tap elsewhere toggles the
                    // hint and starts the timer only when the hint becomes visible.
                    if (Math.abs(ev.getX() - downX) < 20) {
                        int x = (int) ev.getX();
                        // The Y tested against the hit rects is measured from the bottom of the
                        // screen: screen height minus the touch Y.
                        int y = (int) (ScreenUtils.getScreenHeight() - ev.getY());
                        if (videoRect.contains(x, y) || rect.contains(x, y)) {
                            viewModel2.startHideTimer();
                        } else {
                            viewModel2.hintVisible.set(!viewModel2.hintVisible.get());
                            if (viewModel2.hintVisible.get()) viewModel2.startHideTimer();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) ev.getX();
                    int y = (int) (ScreenUtils.getScreenHeight() - ev.getY());
                    // Dragging over the video or overlay stops the hide timer, so the hint stays
                    // up while the user is moving there.
                    if (videoRect.contains(x, y) || rect.contains(x, y)) {
                        viewModel2.stopHideTimer();
                    }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        final boolean showTitleBar = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        setFullScreen(!showTitleBar);
        super.onConfigurationChanged(newConfig);
        // Stays "" when there is no player or its handle is not positive; the native time string,
        // or a fallback text when it is null, is later passed to setPlayMode to restore the
        // position.
        String advancePlaypack = "";
        if (viewModel2.playback.player != null && viewModel2.playback.player.playbackHandle > 0) {
            advancePlaypack = JniHandler.rs_get_current_time(viewModel2.playback.player.playbackHandle);
            if (advancePlaypack == null) {
                advancePlaypack = "can not get current time";
            }
        }
        if (videoView.getParent()!= null) {
            // pause the GL render thread while the view is detached
            if (viewModel2.playback.videoView.getOpenGLSurfaceView() != null) {
                // The render thread is asked to pause and this thread waits on its lock until it
                // reports paused or exited, so the surface is not drawn while the video view is
                // detached.
                RSGLSurfaceView.RenderThread renderThread = viewModel2.playback.videoView.getOpenGLSurfaceView().renderThread;
                synchronized (renderThread.lock) {
                    renderThread.requestPaused = true;
                    renderThread.lock.notifyAll();
                    while (!renderThread.exited && !renderThread.paused) {
                        try {
                            renderThread.lock.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
            ((ViewGroup) videoView.getParent()).removeView(videoView);
            // resume the render thread and wait for it to render again
            if (viewModel2.playback.videoView.getOpenGLSurfaceView() != null) {
                // After detaching, pausing is cleared and one render is requested; the wait ends
                // when the thread has exited, is no longer paused, or has completed that render.
                RSGLSurfaceView.RenderThread renderThread = viewModel2.playback.videoView.getOpenGLSurfaceView().renderThread;
                synchronized (renderThread.lock) {
                    renderThread.requestPaused = false;
                    renderThread.requestRender = true;
                    renderThread.renderComplete = false;
                    renderThread.lock.notifyAll();
                    while (!renderThread.exited && renderThread.paused && !renderThread.renderComplete) {
                        try {
                            renderThread.lock.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }

        // showTitleBar is true in portrait, which gets the toolbar and the aspect-sized video;
        // landscape fills the container and records the title bar's Y instead of the overlay's.
        if (showTitleBar) {
            initToolbar();
            ((RecordPlayBaseBinding) binding).overlayView.post(() -> recordVideoTopLandscape());
            viewModel2.controlsVisible.set(true);

            int screenWidth = ScreenUtils.getScreenWidth();
            int videoViewSize = ScaleUtil.getRatioSize(PreferenceHelper.getInt(getApplicationContext(), "configVideoAspectRatio", 1),
                    screenWidth);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoViewSize);
            ((RecordPlayBaseBinding) binding).videoContainer.addView(videoView, layoutParams);
        } else {
            ((RecordPlayBaseBinding) binding).titleBar.post(() -> recordControlTop());
            viewModel2.controlsVisible.set(false);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((RecordPlayBaseBinding) binding).videoContainer.addView(videoView, layoutParams);
        }
        ((RecordPlayBaseBinding) binding).setViewModel(viewModel2);
        viewModel2.playback.setPlayMode(advancePlaypack);
        if (viewModel2.playing.get()) {
            viewModel2.playback.setSpeed("pause");
            viewModel2.playing.set(true);
        }
    }

    private void recordVideoTopLandscape() {
        viewModel2.rotation = (int) ((RecordPlayBaseBinding) binding).overlayView.getY();
    }

    private void recordControlTop() {
        viewModel2.rotation = (int) ((RecordPlayBaseBinding) binding).titleBar.getY();
    }

    @Override
    public final void show() {
        // Any current parent is removed first, because adding a view that already has a parent
        // throws IllegalStateException.
        ViewGroup parent = (ViewGroup) fullscreenContainer.getParent();
        if (parent != null) {
            parent.removeView(fullscreenContainer);
        }
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        ((RecordPlayBaseBinding) binding).progressPanel.addView(fullscreenContainer, lp);
    }

    @Override
    public final FrameLayout getContainer() {
        return fullscreenContainer;
    }

    @Override
    public final void hide() {
        // Children added by callers through getContainer are cleared before the container itself
        // is detached.
        fullscreenContainer.removeAllViews();
        if (((RecordPlayBaseBinding) binding).progressPanel != null)
            ((RecordPlayBaseBinding) binding).progressPanel.removeView(fullscreenContainer);
    }

    @Override
    public void onStop() {
        if (viewModel2.playback.playing.get()) {
            viewModel2.playback.setSpeed("pause");
            viewModel2.playing.set(true);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        viewModel2.stopProgressTimer();
        // The hide timer is stopped only when controls are hidden, the full-screen layout where
        // dispatchTouchEvent and onConfigurationChanged drive it.
        if (!viewModel2.controlsVisible.get()) {
            viewModel2.stopHideTimer();
        }
        // Playback is paused and then stopped before the base class tears the activity down.
        viewModel2.playback.pause();
        viewModel2.playback.stop();
        super.onDestroy();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.record_play_activity;
    }

    @Override
    public final BaseViewModel createViewModel() {
        // The video view is created first because RecordPlayModule is built from its
        // PlaybackController, together with filePath read in initBeforeBinding.
        videoView = new RecordPlayVideoView(this);
        component = AppComponent.builder()
                .module(new ProviderModule(this))
                .build();
        RecordPlayComponentImpl.Builder builder = new RecordPlayComponentImpl.Builder((byte) 0);
        builder.appComponent = dagger.internal.Preconditions.checkNotNull(component);
        builder.module = dagger.internal.Preconditions.checkNotNull(new RecordPlayModule(videoView.getVideoViewModel(), filePath));
        if (builder.module == null) {
            throw new IllegalStateException(RecordPlayModule.class.getCanonicalName() + " must be set");
        }
        if (builder.appComponent == null) {
            throw new IllegalStateException(Component.class.getCanonicalName() + " must be set");
        }
        RecordPlayComponent recordPlayComponent = new RecordPlayComponentImpl(builder, (byte) 0);
        // viewModel2 is returned after the component has injected both the activity and the view
        // model.
        recordPlayComponent.injectActivity(this);
        recordPlayComponent.injectViewModel(viewModel2);
        return viewModel2;
    }

    @Override
    public final boolean shouldRebind() {
        // Always true; onConfigurationChanged also calls setViewModel again itself.
        return true;
    }

}
