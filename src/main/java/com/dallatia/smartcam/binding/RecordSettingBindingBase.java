/*
 * Holds the views of the recording settings screen and the RECSettingViewModel behind them, while
 * a generated subclass does the actual binding. The constructor receives every view already found
 * in the layout and keeps each one in a public final field, so screens can reach the views
 * directly without lookups. setViewModel is the single entry for attaching the model, and how it
 * schedules the refresh is left to the subclass.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.RECSettingViewModel;

/**
 * Views of the recording settings screen (remotesetting_rec_activity) and its RECSettingViewModel.
 * Seven observed fields are reserved: showResolution, hddTno, rightButtonEnable, resolution,
 * sdcard, overwrite and hddSpno.
 */
public abstract class RecordSettingBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView hddMessageView;
    @NonNull
    public final ImageView ivRecSchedules;
    @NonNull
    public final TextView sdcardIcon;
    @NonNull
    public final ImageView ivSelectResolution;
    @NonNull
    public final RelativeLayout rlCapacity;
    @NonNull
    public final RelativeLayout rlOverwrite;
    @NonNull
    public final RelativeLayout resolutionView;
    @NonNull
    public final RelativeLayout stateView;
    @NonNull
    public final RelativeLayout rlSdcard;
    @NonNull
    public final RelativeLayout rlState;
    @NonNull
    public final RSToolBar toolBar;
    @NonNull
    public final TextView tvCapacity;
    @NonNull
    public final TextView tvHddSpno;
    @NonNull
    public final TextView tvRecSchedules;
    @NonNull
    public final TextView tvRecState;
    @NonNull
    public final TextView tvHddTno;
    /**
     * Left for subclasses to assign through the abstract setViewModel.
     */
    protected RECSettingViewModel mViewModel;

    /**
     * Each view argument is assigned once here, and none of the fields changes afterwards.
     */
    protected RecordSettingBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, TextView hddMessageView, ImageView ivRecSchedules, TextView sdcardIcon, ImageView ivSelectResolution, RelativeLayout rlCapacity, RelativeLayout rlOverwrite, RelativeLayout resolutionView, RelativeLayout stateView, RelativeLayout rlSdcard, RelativeLayout rlState, RSToolBar toolBar, TextView tvCapacity, TextView tvHddSpno, TextView tvRecSchedules, TextView tvRecState, TextView tvHddTno) {
        // The 7 sizes ViewDataBinding's table of observed slots, one for each reserved field.
        super(bindingComponent, root, 7);
        this.hddMessageView = hddMessageView;
        this.ivRecSchedules = ivRecSchedules;
        this.sdcardIcon = sdcardIcon;
        this.ivSelectResolution = ivSelectResolution;
        this.rlCapacity = rlCapacity;
        this.rlOverwrite = rlOverwrite;
        this.resolutionView = resolutionView;
        this.stateView = stateView;
        this.rlSdcard = rlSdcard;
        this.rlState = rlState;
        this.toolBar = toolBar;
        this.tvCapacity = tvCapacity;
        this.tvHddSpno = tvHddSpno;
        this.tvRecSchedules = tvRecSchedules;
        this.tvRecState = tvRecState;
        this.tvHddTno = tvHddTno;
    }

    /**
     * Implementations store the model in mViewModel and decide how the screen refreshes.
     */
    public abstract void setViewModel(@Nullable RECSettingViewModel viewModel);
}
