/*
 * Declares the live PTZ panel's views as public final fields, along with the view model they read
 * from. A concrete subclass supplies setViewModel and the binding logic. The constructor only
 * stores the seven views it is given and tells ViewDataBinding how many observables can be watched
 * at once.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.smartcam.ui.live.LiveViewModel;

public abstract class LivePtzBinding extends ViewDataBinding {
    @NonNull
    public final RSImageButton homeButton;
    @NonNull
    public final RSImageButton preset1Button;
    @NonNull
    public final RSImageButton preset2Button;
    @NonNull
    public final RSImageButton preset3Button;
    @NonNull
    public final ImageButton settingButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    protected LiveViewModel viewModel;

    protected LivePtzBinding(DataBindingComponent _bindingComponent, View _root, RSImageButton homeButton, RSImageButton preset1Button, RSImageButton preset2Button, RSImageButton preset3Button, ImageButton settingButton, ConstraintLayout rootLayout, TextView titleText) {
        // The 10 is the local field count, and the implementation registers observables in slots 0
        // through 9 to fit within it.
        super(_bindingComponent, _root, 10);
        this.homeButton = homeButton;
        this.preset1Button = preset1Button;
        this.preset2Button = preset2Button;
        this.preset3Button = preset3Button;
        this.settingButton = settingButton;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable LiveViewModel liveViewModel);
}
