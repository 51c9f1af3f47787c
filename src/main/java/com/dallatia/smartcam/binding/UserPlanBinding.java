/*
 * Abstract base for the user-plan page. It exposes the switch, join text, line, toolbar and
 * divider views and holds the UserPlanViewModel. AboutUserPlanBinding supplies setViewModel and
 * the update logic.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.ui.about.subpage.UserPlanViewModel;

public abstract class UserPlanBinding extends ViewDataBinding {
  // views
  @NonNull
  public final SwitchCompat switchEnable;
  @NonNull
  public final TextView joinText;
  @NonNull
  public final View shapeLine;
  @NonNull
  public final RSToolBar toolbar;
  @NonNull
  public final View divider;
  // variables
  protected UserPlanViewModel mViewModel;

  protected UserPlanBinding(DataBindingComponent _bindingComponent, View _root, SwitchCompat switchEnable,
      TextView joinText, View shapeLine, RSToolBar toolbar, View divider) {
    // One local observable slot, which AboutUserPlanBinding uses for the model's enableBugly
    // field.
    super(_bindingComponent, _root, 1);
    this.switchEnable = switchEnable;
    this.joinText = joinText;
    this.shapeLine = shapeLine;
    this.toolbar = toolbar;
    this.divider = divider;
  }

  /**
   * AboutUserPlanBinding stores the model, marks it dirty and requests a rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable UserPlanViewModel viewModel);
}
