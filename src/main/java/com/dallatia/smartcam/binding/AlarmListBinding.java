/*
 * Holds the views of the alarm list screen, a RecyclerView and a play/stop ImageView, and the
 * LiveAlarmListViewModel that AlarmListBindingImpl stores through setViewModel() and reads in
 * executeBindings().
 */
package com.dallatia.smartcam.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

public abstract class AlarmListBinding extends android.databinding.ViewDataBinding {
  // variables
  protected com.dallatia.smartcam.ui.live.widget.LiveAlarmListViewModel musicPlayViewModel;
  // views
  @NonNull
  public final android.support.v7.widget.RecyclerView alarmRecycler;
  @NonNull
  public final android.widget.ImageView imageView;

  protected AlarmListBinding(final android.databinding.DataBindingComponent bindingComponent, final android.view.View root_,
      final RecyclerView alarmRecycler, final ImageView imageView) {
    // 1 is the number of observable local field ids, matching the single case in
    // AlarmListBindingImpl.onFieldChange().
    super(bindingComponent, root_, 1);
    this.alarmRecycler = alarmRecycler;
    this.imageView = imageView;
  }

  public abstract void setViewModel(@Nullable com.dallatia.smartcam.ui.live.widget.LiveAlarmListViewModel ViewModel);
}
