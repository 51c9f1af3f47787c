/*
 * Base binding for an event channel row, holding a status icon, a channel icon and a channel name
 * text view together with an EventChannelItemViewModel. The count of 3 passed to ViewDataBinding
 * reserves three slots for observable fields that a subclass can register and watch.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.ui.event.entity.EventChannelItemViewModel;

public abstract class EventChannelItemBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final ImageView channelIcon;
    @NonNull
    public final TextView channelName;
    // variables
    protected EventChannelItemViewModel viewModel;
    protected EventChannelItemBinding(DataBindingComponent bindingComponent, View root,
                                      ImageView statusIcon,
                                      ImageView channelIcon,
                                      TextView channelName) {
        super(bindingComponent, root, 3);
        this.statusIcon = statusIcon;
        this.channelIcon = channelIcon;
        this.channelName = channelName;
    }

}
