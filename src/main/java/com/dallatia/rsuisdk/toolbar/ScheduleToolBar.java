/*
 * Toolbar variant that puts a MyNiceSpinner in the title container instead of the title text view,
 * and lets callers set its listener and replace its data. titleView is never assigned here, so
 * RSToolBar's setTitle and getTitle fall back to the stock Toolbar title. spinner is set only in
 * setupTitleContainer, so both public methods need that step to have run first.
 */
package com.dallatia.rsuisdk.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dallatia.rsuisdk.R;
import com.dallatia.rsuisdk.nicespinner.schedulesSpinner.MyNiceSpinner;
import com.dallatia.rsuisdk.nicespinner.schedulesSpinner.OnSpinnerItemSelectedListener;
import com.dallatia.rsuisdk.nicespinner.schedulesSpinner.ScheduleItem;
import com.dallatia.rsuisdk.nicespinner.schedulesSpinner.ScheduleSpinnerAdapter;

import java.util.List;

public class ScheduleToolBar extends RSToolBar {

    private MyNiceSpinner spinner;

    public ScheduleToolBar(Context context) {
        super(context);
    }

    public ScheduleToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupTitleContainer(ViewGroup container) {
        LayoutInflater.from(container.getContext()).inflate(R.layout.layout_toolbar_left_spinner, container);

        spinner = (MyNiceSpinner) container.findViewById(R.id.spinner_type);
    }

    public void setSpinnerListener(OnSpinnerItemSelectedListener listener) {
        spinner.setOnSpinnerItemSelectedListener(listener);
    }

    public void setSpinnerData(List<ScheduleItem> dataList) {
        // The new adapter reuses the spinner's current text color, background selector and
        // formatter. The displayed text is rebuilt from the entry at the spinner's existing
        // selectedIndex, which this method does not reset.
        MyNiceSpinner spinner1 = spinner;
        ScheduleSpinnerAdapter adapter = new ScheduleSpinnerAdapter(spinner1.getContext(), dataList, spinner1.textColor, spinner1.backgroundSelector, spinner1.textFormatter);
        spinner1.adapter = adapter;

        spinner1.setAdapterInternal(spinner1.adapter);
        spinner1.displayText = spinner1.buildDisplayText(spinner1.getContext(), spinner1.adapter.getItemAt(spinner1.selectedIndex).text);

        spinner1.bindDisplay(spinner1.displayView, spinner1.displayText);
    }

}
