/*
 * Declares the Wi-Fi credentials screen binding: it stores the next button, divider, password
 * field, Wi-Fi icon, password-visibility toggle and three text views passed in by a subclass, and
 * leaves setViewModel to that subclass. The base constructor reserves two observable local field
 * ids, which WifiInfoBindingImpl uses for the view model's password and SSID.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.dallatia.smartcam.ui.devices.WifiInfoViewModel;

public abstract class WifiInfoBinding extends ViewDataBinding {
    /**
     * Read both by the password inverse listener and by executeBindings in WifiInfoBindingImpl; it
     * may be null, and both check for that.
     */
    protected WifiInfoViewModel mViewModel;
    @android.support.annotation.NonNull
    public final android.widget.Button mNextButton;
    @android.support.annotation.NonNull
    public final View mDivider;
    @android.support.annotation.NonNull
    public final com.dallatia.rsuisdk.widget.PasswordEditText mPasswordEdit;
    @android.support.annotation.NonNull
    public final android.widget.ImageView mWifiIcon;
    @android.support.annotation.NonNull
    public final android.widget.ToggleButton mPasswordVisibleToggle;
    @android.support.annotation.NonNull
    public final android.widget.TextView mCommentText;
    @android.support.annotation.NonNull
    public final android.widget.TextView mSwitchNetworkText;
    @android.support.annotation.NonNull
    public final android.widget.TextView mSsidText;

    protected WifiInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root, android.widget.Button NextButton, View Divider, com.dallatia.rsuisdk.widget.PasswordEditText PasswordEdit, android.widget.ImageView WifiIcon, android.widget.ToggleButton PasswordVisibleToggle, android.widget.TextView CommentText, android.widget.TextView SwitchNetworkText, android.widget.TextView SsidText) {
        // 2 is the number of observable local field ids, matching the password and SSID cases in
        // onFieldChange.
        super(bindingComponent, root, 2);
        this.mNextButton = NextButton;
        this.mDivider = Divider;
        this.mPasswordEdit = PasswordEdit;
        this.mWifiIcon = WifiIcon;
        this.mPasswordVisibleToggle = PasswordVisibleToggle;
        this.mCommentText = CommentText;
        this.mSwitchNetworkText = SwitchNetworkText;
        this.mSsidText = SsidText;
    }
    public abstract void setViewModel(@android.support.annotation.Nullable WifiInfoViewModel ViewModel);
}
