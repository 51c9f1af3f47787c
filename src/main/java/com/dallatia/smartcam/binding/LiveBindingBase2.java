/*
 * Declares the views and the two variables, a LiveViewModel and a LiveStates presenter, that a
 * live-screen binding works with; a subclass supplies the views and implements setViewModel and
 * setPresenter.
 */
package com.dallatia.smartcam.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dallatia.smartcam.ui.live.LiveStates;
import com.dallatia.smartcam.ui.live.LiveViewModel;

public abstract class LiveBindingBase2 extends android.databinding.ViewDataBinding {
  @NonNull
    public final android.widget.ImageView captureButton;
  @NonNull
    public final android.widget.ImageView recordButton;
  @NonNull
    public final android.widget.ImageView talkButton;
  @NonNull
    public final android.widget.ImageView trackingButton;
  @NonNull
    public final android.widget.ImageView playButton;
  @NonNull
    public final android.widget.ImageView stopButton;
  @NonNull
    public final android.widget.LinearLayout toolbarLayout;
  @Nullable
    public final View overlayView;
    /**
     * These hold the current variables, which the subclass setters write and its bind pass reads.
     */
    protected LiveViewModel mViewModel;
    protected LiveStates mPresenter;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable slots the subclass may
     * register, and LiveBinding passes 6. overlayView is the only view marked as possibly null.
     */
    protected LiveBindingBase2(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView captureButton
        , android.widget.ImageView recordButton
        , android.widget.ImageView talkButton
        , android.widget.ImageView trackingButton
        , android.widget.ImageView playButton
        , android.widget.ImageView stopButton
        , android.widget.LinearLayout toolbarLayout
        , View overlayView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.captureButton = captureButton;
        this.recordButton = recordButton;
        this.talkButton = talkButton;
        this.trackingButton = trackingButton;
        this.playButton = playButton;
        this.stopButton = stopButton;
        this.toolbarLayout = toolbarLayout;
        this.overlayView = overlayView;
    }

    public abstract void setViewModel(@Nullable LiveViewModel ViewModel);

    public abstract void setPresenter(@Nullable LiveStates Presenter);
}
