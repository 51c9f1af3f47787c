/*
 * Keeps the general settings screen's buttons, rows, switches, toolbar and texts as final fields
 * set once by the constructor, with the view model held in mViewModel for the subclass. Only
 * storage happens here. The subclass supplies the views, registers the eight observed model fields
 * in the slots reserved by the super call, and writes their values and listeners to these views.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.GeneralSettingViewModel;

/**
 * Views of the general settings screen (remotesetting_general_activity) and its
 * GeneralSettingViewModel. Eight observed fields are reserved: loading, rightText, subtitle,
 * secondChecked, leftText, optionEnabled, caption and firstChecked.
 */
public abstract class GeneralSettingBinding extends ViewDataBinding {

    @NonNull
    public final Button resetButton;
    @NonNull
    public final ImageView infoIcon;
    @NonNull
    public final ImageView ivSelectTimezone;
    @NonNull
    public final RelativeLayout testRow;
    @NonNull
    public final RelativeLayout rlCameraName;
    @NonNull
    public final RelativeLayout backRow;
    @NonNull
    public final RelativeLayout rlDaylight;
    @NonNull
    public final RelativeLayout detailRow;
    @NonNull
    public final RelativeLayout rlStatusLed;
    @NonNull
    public final RelativeLayout rlTime;
    @NonNull
    public final RelativeLayout saveRow;
    @NonNull
    public final SwitchCompat firstCheckBox;
    @NonNull
    public final SwitchCompat secondCheckBox;
    @NonNull
    public final RSToolBar toolBar;
    @NonNull
    public final TextView tvCameraNameText;
    @NonNull
    public final TextView captionView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView tvTvFirmwareVersion;
    /**
     * Declared as a plain View, so a caller that needs layout methods must cast it to the concrete
     * type it has in the layout.
     */
    @NonNull
    public final View optionRow;
    /**
     * Left for subclasses to assign through the abstract setViewModel.
     */
    protected GeneralSettingViewModel mViewModel;

    /**
     * All nineteen views are annotated non-null and stored as given; nothing is read from the
     * model here, so model values only appear after the subclass's first binding pass.
     */
    protected GeneralSettingBinding(android.databinding.DataBindingComponent bindingComponent, View root, Button resetButton, ImageView infoIcon, ImageView ivSelectTimezone, RelativeLayout testRow, RelativeLayout rlCameraName, RelativeLayout backRow, RelativeLayout rlDaylight, RelativeLayout detailRow, RelativeLayout rlStatusLed, RelativeLayout rlTime, RelativeLayout saveRow, SwitchCompat firstCheckBox, SwitchCompat secondCheckBox, RSToolBar toolBar, TextView tvCameraNameText, TextView captionView, TextView subtitleView, TextView tvTvFirmwareVersion, View optionRow) {
        // Eight slots, one per observed field; registering a ninth would need this number raised.
        super(bindingComponent, root, 8);
        this.resetButton = resetButton;
        this.infoIcon = infoIcon;
        this.ivSelectTimezone = ivSelectTimezone;
        this.testRow = testRow;
        this.rlCameraName = rlCameraName;
        this.backRow = backRow;
        this.rlDaylight = rlDaylight;
        this.detailRow = detailRow;
        this.rlStatusLed = rlStatusLed;
        this.rlTime = rlTime;
        this.saveRow = saveRow;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.toolBar = toolBar;
        this.tvCameraNameText = tvCameraNameText;
        this.captionView = captionView;
        this.subtitleView = subtitleView;
        this.tvTvFirmwareVersion = tvTvFirmwareVersion;
        this.optionRow = optionRow;
    }

    /**
     * mViewModel is reserved for this setter; null is allowed by the annotation.
     */
    public abstract void setViewModel(@Nullable GeneralSettingViewModel viewModel);
}
