/*
 * ButterKnife view binding for LocalConfigActivity: the constructor finds the required toolbar in
 * the given root and throws if it is missing, and unbind releases it.
 */
package com.dallatia.smartcam.ui.local.config;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;

public class LocalConfigActivity_ViewBinding implements Unbinder {
    private LocalConfigActivity target;

    @UiThread
    public LocalConfigActivity_ViewBinding(LocalConfigActivity target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.local_item_toolbar, "field 'mToolBar'", RSToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalConfigActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
    }
}
