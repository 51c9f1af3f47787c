/*
 * Holds the help screen's views, handed in already located by a subclass: the divider, content
 * frame, progress bar, no-internet layout and toolbar. It has no view-model variable, and the 0
 * passed to the base constructor means no observable local fields are watched.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dallatia.rsuisdk.toolbar.RSToolBar;

public abstract class HelpBinding extends ViewDataBinding {
    @android.support.annotation.NonNull
    public final View mDivider;
    @android.support.annotation.NonNull
    public final FrameLayout mHelpContent;
    @android.support.annotation.NonNull
    public final ProgressBar mHelpProgressBar;
    @android.support.annotation.NonNull
    public final View mNoInternetLayout;
    @android.support.annotation.NonNull
    public final RSToolBar mToolbar;

    protected HelpBinding(android.databinding.DataBindingComponent bindingComponent, View root, View Divider, FrameLayout HelpContent, ProgressBar HelpProgressBar, View NoInternetLayout, RSToolBar Toolbar) {
        super(bindingComponent, root, 0);
        this.mDivider = Divider;
        this.mHelpContent = HelpContent;
        this.mHelpProgressBar = HelpProgressBar;
        this.mNoInternetLayout = NoInternetLayout;
        this.mToolbar = Toolbar;
    }
}
