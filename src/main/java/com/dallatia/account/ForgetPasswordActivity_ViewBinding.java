/*
 * Connects the views and click handlers of ForgetPasswordActivity. The constructor finds each
 * required view in source, assigns it to the activity's fields and installs debouncing click
 * listeners that forward to onSend and onCancel. unbind undoes all of this exactly once, and the
 * two view fields keep the clickable views so their listeners can be detached.
 */
package com.dallatia.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    private ForgetPasswordActivity target;
    private View view2131296360;
    private View view2131296375;

    @UiThread
    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        this.target = target;
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", RSToolBar.class);
        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
        // A single lookup serves both the mBtnSend field and the onSend handler; the description
        // string appears in the exception message if the view is missing from the layout.
        View view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onSend'");
        target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
        this.view2131296375 = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap does not
        // start two reset requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSend(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
        this.view2131296360 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        // A second call throws, because the first call nulls target just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolBar = null;
        target.mEtEmail = null;
        target.mBtnSend = null;
        this.view2131296375.setOnClickListener(null);
        this.view2131296375 = null;
        this.view2131296360.setOnClickListener(null);
        this.view2131296360 = null;
    }
}
