/*
 * Declares the live video settings binding: a nested control-bar binding, a toolbar, a video
 * container and the view model that a subclass's setViewModel stores.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.dallatia.rsuisdk.toolbar.RSVideoSettingToolBar;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.LiveVideoSettingViewModel;

public abstract class LiveVideoSettingBinding extends ViewDataBinding  {


    @NonNull
    public final LiveVideoControlBarBinding bottomBar;
    @NonNull
    public final RSVideoSettingToolBar toolBar;
    @NonNull
    public final FrameLayout videoLayout;
    protected LiveVideoSettingViewModel mViewModel;

    protected LiveVideoSettingBinding(android.databinding.DataBindingComponent bindingComponent, View root
        ,LiveVideoControlBarBinding bottomBar
        ,RSVideoSettingToolBar toolBar
        ,FrameLayout videoLayout
        ) {
        // 1 reserves one observable-field slot, matching case 0 in the implementation's onFieldChange().
        super(bindingComponent, root, 1);
        this.bottomBar = bottomBar;
        // Registers the bar as a child binding, so the bar's rebind requests are routed through
        // this binding.
        setContainedBinding(this.bottomBar);
        this.toolBar = toolBar;
        this.videoLayout = videoLayout;
    }

    public abstract void setViewModel(@Nullable LiveVideoSettingViewModel viewModel);
}
