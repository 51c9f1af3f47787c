/*
 * Binds the activity's rsToolBar field to the view with id toolbar and clears it on unbind. A
 * second unbind throws IllegalStateException because target is already null.
 */
package com.dallatia.smartcam.ui.filelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;

public class SnapShotDisPlayActivity_ViewBinding implements Unbinder {
    private SnapShotDisPlayActivity target;

    @UiThread
    public SnapShotDisPlayActivity_ViewBinding(SnapShotDisPlayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the view is missing or is of another type.
        target.rsToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'rsToolBar'", RSToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SnapShotDisPlayActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rsToolBar = null;
    }
}
