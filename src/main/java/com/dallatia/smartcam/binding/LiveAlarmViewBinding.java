/*
 * Keeps the alarm audio panel's buttons, stream texts and title as final fields and leaves binding
 * to a subclass. That subclass stores the model through setViewModel into viewModel and registers
 * its flags in the three slots reserved by the super call.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.smartcam.ui.live.widget.LiveAlarmViewModel;

/**
 * Views of the alarm audio panel (live_alarm_view) and its LiveAlarmViewModel. The three image
 * buttons show the model's isStateOne, isStateTwo and isStateThree flags as their selected state,
 * so three observed fields are reserved. toggleButton is the root layout.
 */
public abstract class LiveAlarmViewBinding extends ViewDataBinding {

    /**
     * A plain Button, unlike the three image buttons whose selected state the model drives.
     */
    @NonNull
    public final Button dogBarkingButton;
    @NonNull
    public final ImageButton cancelButton;
    @NonNull
    public final ImageButton alarmSirenButton;
    @NonNull
    public final ImageButton policeSirenButton;
    @NonNull
    public final ConstraintLayout toggleButton;
    @NonNull
    public final LinearLayout llContent;
    /**
     * Three stream texts, main, mobile and sub, none of them tied to an observed field here.
     */
    @NonNull
    public final TextView tvMainStream;
    @NonNull
    public final TextView tvMobileStream;
    @NonNull
    public final TextView tvSubStream;
    @NonNull
    public final TextView txtTitle;
    /**
     * Left for subclasses to assign through the abstract setViewModel.
     */
    protected LiveAlarmViewModel viewModel;

    /**
     * All ten views are annotated non-null and stored as passed, without checks.
     */
    protected LiveAlarmViewBinding(android.databinding.DataBindingComponent bindingComponent, View root, Button dogBarkingButton, ImageButton cancelButton, ImageButton alarmSirenButton, ImageButton policeSirenButton, ConstraintLayout toggleButton, LinearLayout llContent, TextView tvMainStream, TextView tvMobileStream, TextView tvSubStream, TextView txtTitle) {
        super(bindingComponent, root, 3);
        this.dogBarkingButton = dogBarkingButton;
        this.cancelButton = cancelButton;
        this.alarmSirenButton = alarmSirenButton;
        this.policeSirenButton = policeSirenButton;
        this.toggleButton = toggleButton;
        this.llContent = llContent;
        this.tvMainStream = tvMainStream;
        this.tvMobileStream = tvMobileStream;
        this.tvSubStream = tvSubStream;
        this.txtTitle = txtTitle;
    }

    /**
     * Abstract so the subclass can store the model in viewModel and request its rebind; null is
     * permitted.
     */
    public abstract void setViewModel(@Nullable LiveAlarmViewModel viewModel);
}
