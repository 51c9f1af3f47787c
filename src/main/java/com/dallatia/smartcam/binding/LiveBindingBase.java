/*
 * Collects the live screen's views and its four included bindings into one shared base, so both
 * layout variants expose the same fields. The constructor stores each view and links every
 * included binding as a child. The subclass passes in its own observable slot count and binds
 * LiveViewModel through setViewModel. Fields present in only one variant are nullable, so shared
 * code must check them first.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.ui.live.LiveViewModel;

/**
 * Views of the live screen (live_activity) and its LiveViewModel, shared by the default and the
 * landscape variant. overlayLayout holds the ptz arrows and the panels opened over the video,
 * videoContainer receives the video view. The four included bindings are liveToolBar
 * (live_tool_bar), liveTool (live_tool), livePtzView (live_ptz_view) and ptzArrowLayout
 * (ptz_arrow_layout). playbackButton, modeButton and line exist only in the default variant,
 * overlayView and titleText only in the landscape one. The subclass supplies the number of
 * observable slots.
 */
public abstract class LiveBindingBase extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout overlayLayout;
    @NonNull
    public final ImageButton talkActionButton;
    @NonNull
    public final ImageButton talkButton;
    /**
     * Typed as LiveControlViewBinding, the base of the tool panel bindings, so either variant's
     * tool binding fits here.
     */
    @NonNull
    public final LiveControlViewBinding liveTool;
    @NonNull
    public final LiveControlBaseBinding ptzArrowLayout;
    @NonNull
    public final LivePtzBinding livePtzView;
    @NonNull
    public final LiveBindingBase2 liveToolBar;
    /**
     * Null in the landscape variant, like modeButton and line.
     */
    @Nullable
    public final ImageView playbackButton;
    @Nullable
    public final ImageView modeButton;
    @Nullable
    public final Guideline line;
    /**
     * Null in the default variant, like titleText.
     */
    @Nullable
    public final View overlayView;
    @NonNull
    public final FrameLayout toolContainer;
    @NonNull
    public final TextView talkHint;
    @Nullable
    public final TextView titleText;
    @NonNull
    public final FrameLayout videoContainer;
    /**
     * Left for subclasses to assign through the abstract setViewModel.
     */
    protected LiveViewModel viewModel;

    /**
     * localFieldCount lets each variant set its own slot count, which sizes the array that
     * updateRegistration indexes.
     */
    protected LiveBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, ConstraintLayout overlayLayout, ImageButton talkActionButton, ImageButton talkButton, LiveControlViewBinding liveTool, LiveControlBaseBinding ptzArrowLayout, LivePtzBinding livePtzView, LiveBindingBase2 liveToolBar, ImageView playbackButton, ImageView modeButton, Guideline line, View overlayView, FrameLayout toolContainer, TextView talkHint, TextView titleText, FrameLayout videoContainer) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.overlayLayout = overlayLayout;
        this.talkActionButton = talkActionButton;
        this.talkButton = talkButton;
        this.liveTool = liveTool;
        // Linking makes the included binding run its pending bindings within this binding's pass
        // instead of scheduling separately; each of the four includes is linked right after it is
        // stored.
        setContainedBinding(this.liveTool);
        this.ptzArrowLayout = ptzArrowLayout;
        setContainedBinding(this.ptzArrowLayout);
        this.livePtzView = livePtzView;
        setContainedBinding(this.livePtzView);
        this.liveToolBar = liveToolBar;
        setContainedBinding(this.liveToolBar);
        this.playbackButton = playbackButton;
        this.modeButton = modeButton;
        this.line = line;
        this.overlayView = overlayView;
        this.toolContainer = toolContainer;
        this.talkHint = talkHint;
        this.titleText = titleText;
        this.videoContainer = videoContainer;
    }

    public abstract void setViewModel(@Nullable LiveViewModel viewModel);
}
