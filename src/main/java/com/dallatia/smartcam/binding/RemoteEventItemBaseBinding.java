/*
 * Shared base for the two remote event row bindings. It holds the icon, title and subtitle views
 * they bind, and the RemoteEventItemViewMode that their setVariable() stores and their
 * executeBindings() and onItemClick() read.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.ui.remoteplayback.entity.RemoteEventItemViewMode;

public abstract class RemoteEventItemBaseBinding extends ViewDataBinding {

    /**
     * Subclasses pass these three views from their mapBindings() arrays, and the base only stores
     * them.
     */
    protected RemoteEventItemBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root_
        , ImageView iconView
        , TextView titleText
        , TextView subtitleText
        ) {
        // The 2 is the number of observed slots both subclasses use in executeBindings().
        super(bindingComponent, root_, 2);
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    // variables
    protected RemoteEventItemViewMode viewModel;
}
