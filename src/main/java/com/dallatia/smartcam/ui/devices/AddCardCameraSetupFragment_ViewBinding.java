/*
 * Binds the camera-setup fragment's views by id from the inflated root. Four text inputs, the
 * rules label, the visibility toggle and the apply button are looked up and assigned onto the
 * fragment's fields. The rules label and apply button also get click listeners that forward to
 * showPasswordRules and onApply. Those two clickable views are held here so unbind can detach
 * their listeners after clearing the fragment's fields, and each binding instance supports one
 * bind and one unbind.
 */
package com.dallatia.smartcam.ui.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.rsuisdk.widget.PasswordEditText;
import com.dallatia.smartcam.R;

public class AddCardCameraSetupFragment_ViewBinding implements Unbinder {
  private AddCardCameraSetupFragment target;

  /**
   * Kept only so unbind can remove the click listener from the rules label; viewApply serves the
   * same purpose for the apply button.
   */
  private View viewRules;

  private View viewApply;

  @UiThread
  public AddCardCameraSetupFragment_ViewBinding(final AddCardCameraSetupFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type, and the quoted field name appears in the error message.
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'mEtUserName'", EditText.class);
    target.mEtDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'mEtDeviceName'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_device_password, "field 'mEtPassword'", PasswordEditText.class);
    target.mEtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tv_device_confirm_password, "field 'mEtConfirmPassword'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_rules, "field 'mTvRules' and method 'showPasswordRules'");
    target.mTvRules = Utils.castView(view, R.id.tv_rules, "field 'mTvRules'", TextView.class);
    viewRules = view;
    // The debouncing listener ignores taps that arrive in quick succession, so one burst of clicks
    // does not run showPasswordRules several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPasswordRules(v);
      }
    });
    target.mTbtnPwdVisible = Utils.findRequiredViewAsType(source, R.id.tbtn_pwd_visible, "field 'mTbtnPwdVisible'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'onApply'");
    target.mBtnApply = Utils.castView(view, R.id.btn_apply, "field 'mBtnApply'", Button.class);
    viewApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApply(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCardCameraSetupFragment target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtUserName = null;
    target.mEtDeviceName = null;
    target.mEtPassword = null;
    target.mEtConfirmPassword = null;
    target.mTvRules = null;
    target.mTbtnPwdVisible = null;
    target.mBtnApply = null;

    viewRules.setOnClickListener(null);
    viewRules = null;
    viewApply.setOnClickListener(null);
    viewApply = null;
  }
}
