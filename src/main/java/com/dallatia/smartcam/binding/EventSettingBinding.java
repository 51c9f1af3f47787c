/*
 * Declares the views of the event settings screen and a slot for its EventSettingViewModel, for a
 * concrete subclass to wire together. Two seek bars, seven rows and the toolbar are passed to the
 * constructor and stay fixed, while the view model is supplied later through setViewModel.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.dallatia.rsuisdk.indicatorSeekBar.IndicatorSeekBar;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.EventSettingViewModel;

public abstract class EventSettingBinding extends ViewDataBinding
{

  @NonNull
  public final RelativeLayout alarmRow;

  @NonNull
  public final RelativeLayout emailRow;

  @NonNull
  public final RelativeLayout ftpRow;

  @NonNull
  public final RelativeLayout intervalRow;

  @NonNull
  public final IndicatorSeekBar endSeekBar;

  @NonNull
  public final IndicatorSeekBar startSeekBar;

  @NonNull
  public final RelativeLayout pushRow;

  @NonNull
  public final RelativeLayout sirenRow;

  @NonNull
  public final RSToolBar toolBar;
  /**
   * Protected and not final, unlike the views: it is filled in by the subclass's setViewModel and
   * may be null.
   */
  protected EventSettingViewModel viewModel;

  @NonNull
  public final RelativeLayout weekRow;

  protected EventSettingBinding(android.databinding.DataBindingComponent bindingComponent, View root, IndicatorSeekBar startSeekBar, IndicatorSeekBar endSeekBar, RelativeLayout intervalRow, RelativeLayout weekRow, RelativeLayout alarmRow, RelativeLayout sirenRow, RelativeLayout emailRow, RelativeLayout ftpRow, RelativeLayout pushRow, RSToolBar toolBar)
  {
    // The third argument, 10, is the number of observable local fields that ViewDataBinding
    // reserves for subclasses to register through updateRegistration.
    super(bindingComponent, root, 10);
    this.startSeekBar = startSeekBar;
    this.endSeekBar = endSeekBar;
    this.intervalRow = intervalRow;
    this.weekRow = weekRow;
    this.alarmRow = alarmRow;
    this.sirenRow = sirenRow;
    this.emailRow = emailRow;
    this.ftpRow = ftpRow;
    this.pushRow = pushRow;
    this.toolBar = toolBar;
  }

  /**
   * Null is accepted, as the annotation states; the subclass decides how the new model reaches the
   * views.
   */
  public abstract void setViewModel(@Nullable EventSettingViewModel viewModel);
}
