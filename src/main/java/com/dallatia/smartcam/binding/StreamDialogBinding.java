/*
 * Base for the stream dialog binding: it keeps nine views and the StreamDialogViewModel that
 * subclasses store through setViewModel. The views are the play, stop and snapshot image buttons,
 * the controls and buttons layouts, and the title, value, info and status text views. Every view
 * reference is final and is set once in the constructor from what the subclass passes. Subclasses
 * that bind this layout read these fields directly, since each one is public.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.smartcam.ui.live.streamdialog.StreamDialogViewModel;

public abstract class StreamDialogBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton playButton;
    @NonNull
    public final ImageButton stopButton;
    @NonNull
    public final ImageButton snapshotButton;
    @NonNull
    public final LinearLayout controlsLayout;
    @NonNull
    public final LinearLayout buttonsLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView valueView;
    @NonNull
    public final TextView infoView;
    @NonNull
    public final TextView statusView;
    protected StreamDialogViewModel viewModel;

    protected StreamDialogBinding(DataBindingComponent bindingComponent, View root_
        , ImageButton playButton
        , ImageButton stopButton
        , ImageButton snapshotButton
        , LinearLayout controlsLayout
        , LinearLayout buttonsLayout
        , TextView titleView
        , TextView valueView
        , TextView infoView
        , TextView statusView
    ) {
        // Six local field slots are reserved, so a subclass can register up to six observables of
        // the view model for change tracking.
        super(bindingComponent, root_, 6);
        this.playButton = playButton;
        this.stopButton = stopButton;
        this.snapshotButton = snapshotButton;
        this.controlsLayout = controlsLayout;
        this.buttonsLayout = buttonsLayout;
        this.titleView = titleView;
        this.valueView = valueView;
        this.infoView = infoView;
        this.statusView = statusView;
    }
    /**
     * Each subclass decides how a new view model is stored and which rebind it triggers.
     */
    public abstract void setViewModel(@Nullable StreamDialogViewModel viewModel);

}
