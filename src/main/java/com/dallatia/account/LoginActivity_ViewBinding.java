/*
 * Binds LoginActivity's views and click handlers from a root view, following ButterKnife's
 * Unbinder contract. The constructor looks up each required view by id, assigns the email,
 * password, visibility toggle and reset-password fields on the target, and routes clicks on the
 * reset-password text, login button and create-account button to the matching target methods. The
 * three clicked views are kept so unbind can later detach their listeners and null every field.
 * unbind may run only once.
 */
package com.dallatia.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.rsuisdk.widget.PasswordEditText;
import com.dallatia.smartcam.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Click-target views are held here because unbind must clear their listeners after the target
   * fields are gone.
   */
  private View viewResetPassword;

  private View viewLogin;

  private View viewCreateAccount;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", PasswordEditText.class);
    target.mTbtnPwdVisible = Utils.findRequiredViewAsType(source, R.id.tbtn_pwd_visible, "field 'mTbtnPwdVisible'", ToggleButton.class);
    // The reset-password view is both a field and a click target, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_reset_password, "field 'mTvResetPsw' and method 'resetPassword'");
    target.mTvResetPsw = Utils.castView(view, R.id.tv_reset_password, "field 'mTvResetPsw'", TextView.class);
    viewResetPassword = view;
    // The debouncing listener drops rapid repeat clicks before calling the target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.resetPassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'loginAndSyncData'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.loginAndSyncData(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_account, "method 'createAccount'");
    viewCreateAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.createAccount(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind call fail fast.
    this.target = null;

    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mTbtnPwdVisible = null;
    target.mTvResetPsw = null;

    viewResetPassword.setOnClickListener(null);
    viewResetPassword = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewCreateAccount.setOnClickListener(null);
    viewCreateAccount = null;
  }
}
