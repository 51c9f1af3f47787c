/*
 * Holds the views of one alarm list row, a thumbnail image, a play button image and a title text,
 * and the AlarmItemViewModel that AlarmItemBindingImpl stores and reads when it fills them.
 */
package com.dallatia.smartcam.binding;

import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class AlarmItemBinding extends android.databinding.ViewDataBinding {
  // variables
  protected com.dallatia.smartcam.ui.live.widget.AlarmItemViewModel alarmItemViewModel;
  // views
  @NonNull
  public final android.widget.ImageView thumbnail;
  @NonNull
  public final android.widget.ImageView playButton;
  @NonNull
  public final android.widget.TextView titleView;

  protected AlarmItemBinding(final android.databinding.DataBindingComponent bindingComponent, final android.view.View root_,
      final ImageView thumbnail, final ImageView playButton, final TextView titleView) {
    // 5 is the number of observable local field ids, matching cases 0 to 4 in
    // AlarmItemBindingImpl.onFieldChange().
    super(bindingComponent, root_, 5);
    this.thumbnail = thumbnail;
    this.playButton = playButton;
    this.titleView = titleView;
  }
}
