/*
 * Gives typed, final access to the four views of the calendar dialog layout: the calendar, the
 * next and previous arrows and the month label. CalendarDialog inflates its layout, casts the
 * result to this type and wires its listeners through these fields.
 */
package com.dallatia.smartcam.widget.dialog.calendar;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rsuisdk.widget.calendar.CalendarView;

public abstract class CalendarBinding extends ViewDataBinding {

    @NonNull
    public final CalendarView calendarView;
    @NonNull
    public final ImageView nextButton;
    @NonNull
    public final ImageView previousButton;
    @NonNull
    public final TextView dateText;

    /**
     * The 0 passed up is the number of observable fields this binding tracks, which fits the
     * subclass's onFieldChange never reporting a change.
     */
    protected CalendarBinding(DataBindingComponent bindingComponent, View root, CalendarView calendarView, ImageView nextButton, ImageView previousButton, TextView dateText) {
        super(bindingComponent, root, 0);
        this.calendarView = calendarView;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.dateText = dateText;
    }

}
