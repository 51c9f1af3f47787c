/*
 * Declares the abstract data-binding base for a live control panel: a ConstraintLayout holding
 * eight RSImageButton references fixed at construction, plus a LiveViewModel kept for subclasses.
 * Concrete subclasses supply the views through the constructor and implement setViewModel.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.smartcam.ui.live.LiveViewModel;

/**
 * The abstract Binding classes that creates layouts with Data Binding support in mind.
 */
public abstract class LiveControlViewBinding extends ViewDataBinding {

    // views
    @NonNull
    public final RSImageButton buttonOne;
    @NonNull
    public final RSImageButton buttonTwo;
    /**
     * buttonThree and buttonSix are marked nullable, unlike the other buttons, so callers must
     * check them before use.
     */
    @Nullable
    public final RSImageButton buttonThree;
    @NonNull
    public final RSImageButton buttonFour;
    @NonNull
    public final RSImageButton buttonFive;
    @Nullable
    public final RSImageButton buttonSix;
    @NonNull
    public final RSImageButton buttonSeven;
    @NonNull
    public final RSImageButton buttonEight;
    @NonNull
    public final ConstraintLayout controlLayout;

    // variables
    protected LiveViewModel mViewModel;

    // constructor
    protected LiveControlViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root
            , int localFieldCount, ConstraintLayout controlLayout, RSImageButton buttonOne, RSImageButton buttonTwo
            , RSImageButton buttonThree, RSImageButton buttonFour, RSImageButton buttonFive, RSImageButton buttonSix
            , RSImageButton buttonSeven, RSImageButton buttonEight) {
        // localFieldCount tells ViewDataBinding how many observable slots to allocate for later
        // registrations; the view references are then stored as given.
        super(bindingComponent, root, localFieldCount);
        this.controlLayout = controlLayout;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.buttonThree = buttonThree;
        this.buttonFour = buttonFour;
        this.buttonFive = buttonFive;
        this.buttonSix = buttonSix;
        this.buttonSeven = buttonSeven;
        this.buttonEight = buttonEight;
    }

    /**
     * Subclasses decide how the model maps onto the buttons; a null model is permitted by the
     * annotation.
     */
    public abstract void setViewModel(@Nullable LiveViewModel viewModel);

}
