/*
 * ButterKnife view binding for LocalFragment: the constructor looks up the toolbar and recycler
 * view inside the given root, and unbind nulls both fields, after which a second unbind throws.
 */
package com.dallatia.smartcam.ui.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;

public class LocalFragment_ViewBinding implements Unbinder {
    private LocalFragment target;

    @UiThread
    public LocalFragment_ViewBinding(LocalFragment target, View source) {
        this.target = target;

        // The optional lookup returns null when the id is absent, while the required toolbar
        // lookup below throws.
        target.recyclerView = Utils.findOptionalViewAsType(source, R.id.local_recycler, "field 'recyclerView'", RecyclerView.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.local_toolbar, "field 'mToolBar'", RSToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mToolBar = null;
    }
}
