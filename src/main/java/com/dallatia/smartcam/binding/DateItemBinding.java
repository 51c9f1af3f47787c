/*
 * Base binding for a date row: keeps the date TextView and a DateItemViewMode, and passes a local
 * field count of 0 to ViewDataBinding because it watches no observable fields.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dallatia.smartcam.ui.event.entity.DateItemViewMode;

public abstract class DateItemBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final TextView dateText;
    // variables
    protected DateItemViewMode viewModel;
    protected DateItemBinding(DataBindingComponent bindingComponent, View root,
                              TextView dateText) {
        super(bindingComponent, root, 0);
        this.dateText = dateText;
    }

}
