/*
 * Wires the sign-up screen's views to the activity. The constructor looks up each view in source
 * by id and stores it in an activity field. Four views get debounced click listeners that call the
 * activity's handlers, and those four are also kept here. unbind then clears the activity's fields
 * and detaches those listeners, and it can be called once per binding.
 */
package com.dallatia.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.PasswordEditText;
import com.dallatia.smartcam.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  /**
   * Kept only so unbind can remove the listener, since each anonymous listener captures the
   * activity.
   */
  private View viewGetCode;

  private View viewOk;

  private View viewRules;

  private View viewCancel;

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the error message names the field.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", RSToolBar.class);
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtUserName'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", PasswordEditText.class);
    target.mEtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'mEtConfirmPassword'", PasswordEditText.class);
    target.mEtValidateCode = Utils.findRequiredViewAsType(source, R.id.tv_validate_code, "field 'mEtValidateCode'", EditText.class);
    // A view that is both a field and a click target is found once as a plain View, cast for the
    // field, and the uncast reference gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetValidateCode' and method 'getValidateCode'");
    target.mBtnGetValidateCode = Utils.castView(view, R.id.btn_get_code, "field 'mBtnGetValidateCode'", Button.class);
    viewGetCode = view;
    // DebouncingOnClickListener ignores further debounced clicks until the main thread runs the
    // re-enable it posts, so a double tap calls getValidateCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.getValidateCode(p0);
      }
    });
    target.mTbtnPwdVisible = Utils.findRequiredViewAsType(source, R.id.tbtn_pwd_visible, "field 'mTbtnPwdVisible'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnCreateAccount' and method 'signUp'");
    target.mBtnCreateAccount = Utils.castView(view, R.id.btn_ok, "field 'mBtnCreateAccount'", Button.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.signUp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rules, "field 'mTvRules' and method 'showPasswordRules'");
    target.mTvRules = Utils.castView(view, R.id.tv_rules, "field 'mTvRules'", TextView.class);
    viewRules = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.showPasswordRules(p0);
      }
    });
    target.mCbServiceTerms = Utils.findRequiredViewAsType(source, R.id.cb_service_terms, "field 'mCbServiceTerms'", CheckBox.class);
    target.mCbCollectPersonalInfo = Utils.findRequiredViewAsType(source, R.id.cb_collect_personal_info, "field 'mCbCollectPersonalInfo'", CheckBox.class);
    // Cancel has a handler but no field, so there is no cast here and unbind only has to remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onCancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mEtUserName = null;
    target.mEtPassword = null;
    target.mEtConfirmPassword = null;
    target.mEtValidateCode = null;
    target.mBtnGetValidateCode = null;
    target.mTbtnPwdVisible = null;
    target.mBtnCreateAccount = null;
    target.mTvRules = null;
    target.mCbServiceTerms = null;
    target.mCbCollectPersonalInfo = null;

    // Removing the listeners drops their captured reference to the activity, which would otherwise
    // stay reachable from these views.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewRules.setOnClickListener(null);
    viewRules = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
