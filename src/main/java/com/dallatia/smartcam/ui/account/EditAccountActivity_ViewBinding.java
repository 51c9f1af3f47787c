/*
 * Connects EditAccountActivity to its layout. The constructor assigns the toolbar and email views
 * to the activity and attaches debounced click listeners that forward to its handler methods. Both
 * the change-password icon and the password row call onChangePassword. Each clicked view is kept
 * in a field so unbind can remove its listener, and unbind may run only once.
 */
package com.dallatia.smartcam.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;

public class EditAccountActivity_ViewBinding implements Unbinder {
    private EditAccountActivity target;

    /**
     * These click targets are held only for unbind and are not assigned to the activity.
     */
    private View modifyEmailView;
    private View changePasswordView;
    private View passwordLayoutView;
    private View deleteView;

    @UiThread
    public EditAccountActivity_ViewBinding(final EditAccountActivity target, View source) {
        this.target = target;

        View view;
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", RSToolBar.class);
        target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
        // findRequiredView throws if the id is absent, with a message naming the method that
        // needed the view.
        view = Utils.findRequiredView(source, R.id.iv_modify_email, "method 'onModifyEmail'");
        modifyEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModifyEmail(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_change_password, "method 'onChangePassword'");
        changePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangePassword(p0);
            }
        });
        // A second view routed to the same handler, matching the two ids in the activity's
        // @OnClick.
        view = Utils.findRequiredView(source, R.id.rv_password_layout, "method 'onChangePassword'");
        passwordLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangePassword(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onDeleteAccount'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteAccount(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditAccountActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mTvEmail = null;

        // Removing each listener drops the views' references back to the activity, which were held
        // through these anonymous listeners.
        modifyEmailView.setOnClickListener(null);
        modifyEmailView = null;
        changePasswordView.setOnClickListener(null);
        changePasswordView = null;
        passwordLayoutView.setOnClickListener(null);
        passwordLayoutView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
