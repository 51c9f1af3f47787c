/*
 * Declares a control-bar binding that holds six RSImageButton views passed in by a subclass
 * constructor and a LiveVideoSettingViewModel field, leaving setViewModel to the subclass.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.LiveVideoSettingViewModel;

public abstract class LiveVideoControlBarBinding extends ViewDataBinding  {


    @NonNull
    public final RSImageButton snapshotButton;
    @NonNull
    public final RSImageButton recordButton;
    @NonNull
    public final RSImageButton zoomInButton;
    @NonNull
    public final RSImageButton zoomOutButton;
    @NonNull
    public final RSImageButton ptzUpButton;
    @NonNull
    public final RSImageButton ptzDownButton;
    protected LiveVideoSettingViewModel viewModel;

    protected LiveVideoControlBarBinding(android.databinding.DataBindingComponent bindingComponent, View root
        ,RSImageButton snapshotButton
        ,RSImageButton recordButton
        ,RSImageButton zoomInButton
        ,RSImageButton zoomOutButton
        ,RSImageButton ptzUpButton
        ,RSImageButton ptzDownButton
        ) {
        // The third argument reserves 12 observable-field slots for the subclass's
        // updateRegistration calls; the buttons are then kept as final references.
        super(bindingComponent, root, 12);
        this.snapshotButton = snapshotButton;
        this.recordButton = recordButton;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.ptzUpButton = ptzUpButton;
        this.ptzDownButton = ptzDownButton;
    }

    /**
     * LiveVideoSettingBindingImpl calls this from its executeBindings to hand its own view model
     * down to the bar.
     */
    public abstract void setViewModel(@Nullable LiveVideoSettingViewModel viewModel);
}
