/*
 * Binds AddCardAPModeFragment's three text views and its copy-password button from an inflated
 * layout, and undoes that in unbind. The constructor finds each view by id and fails if one is
 * missing or of the wrong type. Clicks on the copy icon go to onCopyPassword through a debouncing
 * listener. unbind clears the fragment's fields and removes the listener, and a second call throws
 * because target is already null.
 */
package com.dallatia.smartcam.ui.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.smartcam.R;

public class AddCardAPModeFragment_ViewBinding implements Unbinder {
    private AddCardAPModeFragment target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View copyButton;

    @UiThread
    public AddCardAPModeFragment_ViewBinding(AddCardAPModeFragment target, View source) {
        this.target = target;

        target.mTvWiFiSSID = Utils.findRequiredViewAsType(source, R.id.tv_wifi_ssid, "field 'mTvWiFiSSID'", TextView.class);
        target.mTvWiFiPassword = Utils.findRequiredViewAsType(source, R.id.tv_wifi_password, "field 'mTvWiFiPassword'", TextView.class);
        target.mTvAPWiFiComment = Utils.findRequiredViewAsType(source, R.id.tv_ap_wifi_comment, "field 'mTvAPWiFiComment'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_copy_password, "method 'onCopyPassword'");
        copyButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCopyPassword(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCardAPModeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvWiFiSSID = null;
        target.mTvWiFiPassword = null;
        target.mTvAPWiFiComment = null;

        copyButton.setOnClickListener(null);
        copyButton = null;
    }
}
