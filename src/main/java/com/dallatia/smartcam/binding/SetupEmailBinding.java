/*
 * Holds the views of the email setup screen, which are fixed at construction, and a
 * SetupEmailViewModel slot that is filled later through setViewModel. A concrete subclass supplies
 * the views and connects them to the model in both directions.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.PasswordEditText;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.SetupEmailViewModel;

public abstract class SetupEmailBinding extends ViewDataBinding
{

  @NonNull
  public final LinearLayout enableGroup;

  @NonNull
  public final RelativeLayout enableRow;

  @NonNull
  public final EditText portEdit;

  @NonNull
  public final PasswordEditText passwordEdit;

  @NonNull
  public final ToggleButton passwordToggle;

  @NonNull
  public final EditText recipientEdit;

  @NonNull
  public final EditText serverEdit;

  @NonNull
  public final RSToolBar toolBar;

  @NonNull
  public final EditText usernameEdit;
  /**
   * Not final: setViewModel reassigns it, and SetupEmailBindingImpl's view-to-model listeners read
   * it each time they fire, so it may be null.
   */
  protected SetupEmailViewModel viewModel;

  protected SetupEmailBinding(android.databinding.DataBindingComponent bindingComponent, View root, EditText usernameEdit,
      EditText serverEdit, EditText portEdit, EditText recipientEdit,
      PasswordEditText passwordEdit, LinearLayout enableGroup,
      RelativeLayout enableRow, ToggleButton passwordToggle, RSToolBar toolBar)
  {
    // Seven is the number of observable local fields that subclasses may register;
    // SetupEmailBindingImpl uses local ids 0 to 6.
    super(bindingComponent, root, 7);
    this.usernameEdit = usernameEdit;
    this.serverEdit = serverEdit;
    this.portEdit = portEdit;
    this.recipientEdit = recipientEdit;
    this.passwordEdit = passwordEdit;
    this.enableGroup = enableGroup;
    this.enableRow = enableRow;
    this.passwordToggle = passwordToggle;
    this.toolBar = toolBar;
  }

  /**
   * Null is accepted. SetupEmailBindingImpl then clears the text fields, hides the enable group
   * and stops forwarding edits to any model.
   */
  public abstract void setViewModel(@Nullable SetupEmailViewModel viewModel);
}
