package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.ui.remoteplayback.entity.RemoteEventItemViewMode;

/**
 * Abstract base for the event row binding. It holds the row's views and the bound view model, and
 * the subclass applies the updates.
 */
public abstract class RemoteEventItemBinding2  extends ViewDataBinding {

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final View divider;

    protected RemoteEventItemBinding2(android.databinding.DataBindingComponent _bindingComponent, View _root
        , ImageView thumbnail, ImageView statusIcon, TextView nameText, TextView statusText, View divider) {
        // The 2 matches the two observed fields, local ids 0 (selected) and 1 (icon), that the
        // subclass dispatches in onFieldChange(int, Object, int).
        super(_bindingComponent, _root, 2);
        this.thumbnail = thumbnail;
        this.statusIcon = statusIcon;
        this.nameText = nameText;
        this.statusText = statusText;
        this.divider = divider;
    }

    /**
     * Assigned by the subclass's setVariable(2, ...) and null until then. Every read in the subclass checks
     * for null.
     */
    protected RemoteEventItemViewMode viewMode;

}
