/*
 * Supplies MyNiceSpinner's popup with one TextView row per ScheduleItem. Each row shows the
 * formatted name and a 10 dp circle in the item's colour. Styling passed to the constructor is
 * applied once, when a row is created. Text and dot are set on every bind. colorDot is
 * package-shared so the spinner's own display uses the same dot.
 */
package com.dallatia.rsuisdk.nicespinner.schedulesSpinner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the schedule spinner's drop-down: a dot in the type's colour before the type's name.
 */
public class ScheduleSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final List<ScheduleItem> items;
    private final int textColor;
    private final int backgroundSelector;
    private final MyNiceSpinner.TextFormatter textFormatter;

    public ScheduleSpinnerAdapter(Context context, List<ScheduleItem> items, int textColor,
                                  int backgroundSelector, MyNiceSpinner.TextFormatter textFormatter) {
        this.context = context;
        this.items = items;
        this.textColor = textColor;
        this.backgroundSelector = backgroundSelector;
        this.textFormatter = textFormatter;
    }

    public ScheduleItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner's click handler will not open the popup.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are stable only while the list is not reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every row this adapter hands out is a plain TextView it created
        // itself.
        TextView textView = (TextView) convertView;
        float density = context.getResources().getDisplayMetrics().density;
        // Padding, gravity, colour and background are set only on new rows. Recycled rows already
        // carry them.
        if (textView == null) {
            textView = new TextView(context);
            int padding = (int) (12 * density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setCompoundDrawablePadding((int) (8 * density));
            textView.setTextColor(textColor);
            // 0 means no selector was given, so the row keeps the popup's background.
            if (backgroundSelector != 0) {
                textView.setBackgroundResource(backgroundSelector);
            }
        }
        ScheduleItem item = getItemAt(position);
        textView.setText(textFormatter.format(item.text));
        // setCompoundDrawables uses the drawable's bounds as set, which is why colorDot calls
        // setBounds. A fresh dot is built on each bind.
        textView.setCompoundDrawables(colorDot(item.color, density), null, null, null);
        return textView;
    }

    /**
     * Example at density 3: a 30 px oval filled with the given colour.
     */
    static GradientDrawable colorDot(int color, float density) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        int size = (int) (10 * density);
        dot.setBounds(0, 0, size, size);
        return dot;
    }
}
