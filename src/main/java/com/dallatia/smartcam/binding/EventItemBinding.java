/*
 * Base binding for an event row, holding a type icon, a title text and a time text with their
 * EventItemViewMode. It passes 1 as the local field count, which gives the subclass one slot for
 * watching an observable field, used there for the icon.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.ui.event.entity.EventItemViewMode;

public abstract class EventItemBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final ImageView typeIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView timeText;
    protected EventItemViewMode viewModel;
    protected EventItemBinding(DataBindingComponent bindingComponent, View root,
                               ImageView typeIcon,
                               TextView titleText,
                               TextView timeText) {
        super(bindingComponent, root, 1);
        this.typeIcon = typeIcon;
        this.titleText = titleText;
        this.timeText = timeText;
    }

}
