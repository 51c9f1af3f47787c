/*
 * Abstract binding for the privacy page. It holds the agree and disagree buttons, the content
 * frame, the no-internet view, the toolbar and the divider as public fields, plus the
 * PrivacyViewModel a subclass reads. A concrete subclass maps the views by slot and implements
 * setViewModel.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.ui.about.subpage.PrivacyViewModel;

public abstract class PrivacyPageBinding extends ViewDataBinding {

    @NonNull
    public final Button agreeButton;
    @NonNull
    public final Button disagreeButton;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final View noInternetView;
    @NonNull
    public final RSToolBar toolbar;
    @NonNull
    public final View divider;
    /**
     * Protected so the subclass can read it in executeBindings() and click handling; it stays null
     * until setViewModel stores one.
     */
    protected PrivacyViewModel viewModel;

    protected PrivacyPageBinding(android.databinding.DataBindingComponent bindingComponent, View root, Button agreeButton, Button disagreeButton, FrameLayout contentFrame, View noInternetView, RSToolBar toolbar, View divider) {
        // Reserves one local observable slot, which the subclass uses for the model's
        // buttonsVisible flag.
        super(bindingComponent, root, 1);
        this.agreeButton = agreeButton;
        this.disagreeButton = disagreeButton;
        this.contentFrame = contentFrame;
        this.noInternetView = noInternetView;
        this.toolbar = toolbar;
        this.divider = divider;
    }

    public abstract void setViewModel(@Nullable PrivacyViewModel viewModel);
}
