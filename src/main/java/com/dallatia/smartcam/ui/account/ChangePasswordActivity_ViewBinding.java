/*
 * Connects ChangePasswordActivity to its layout. The constructor finds each required view by id,
 * casts it to the field's type and assigns it to the activity. It also wires the rules text to
 * showPasswordRules through a debounced click listener. unbind reverses this by clearing the
 * fields and that listener, and it can run only once.
 */
package com.dallatia.smartcam.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.PasswordEditText;
import com.dallatia.smartcam.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;

    /**
     * Kept so that unbind can detach the click listener set on the rules text.
     */
    private View rulesView;

    @UiThread
    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field in the message, if the id is absent from
        // the layout or the view has a different type.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", RSToolBar.class);
        target.mEtOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'mEtOldPassword'", PasswordEditText.class);
        target.mEtNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'mEtNewPassword'", PasswordEditText.class);
        target.mEtConfirmNewPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'mEtConfirmNewPassword'", PasswordEditText.class);
        // tv_rules is looked up once and serves both as the mTvRules field and as the click target
        // for showPasswordRules.
        view = Utils.findRequiredView(source, R.id.tv_rules, "field 'mTvRules' and method 'showPasswordRules'");
        target.mTvRules = Utils.castView(view, R.id.tv_rules, "field 'mTvRules'", TextView.class);
        rulesView = view;
        // DebouncingOnClickListener ignores repeat clicks until the next frame, so a quick double
        // tap opens the rules screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPasswordRules(p0);
            }
        });
        target.mTbtnOldPwdVisible = Utils.findRequiredViewAsType(source, R.id.tbtn_old_pwd_visible, "field 'mTbtnOldPwdVisible'", ToggleButton.class);
        target.mTbtnNewPwdVisible = Utils.findRequiredViewAsType(source, R.id.tbtn_new_pwd_visible, "field 'mTbtnNewPwdVisible'", ToggleButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbinding.
        target.mToolBar = null;
        target.mEtOldPassword = null;
        target.mEtNewPassword = null;
        target.mEtConfirmNewPassword = null;
        target.mTvRules = null;
        target.mTbtnOldPwdVisible = null;
        target.mTbtnNewPwdVisible = null;

        rulesView.setOnClickListener(null);
        rulesView = null;
    }
}
