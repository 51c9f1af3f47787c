/*
 * Shows the chosen schedule type as a TextView with a colour dot and a down arrow, and picks a new
 * type from a modal ListPopupWindow anchored to itself. Tapping the view toggles the popup.
 * Choosing a row updates selectedIndex, rebuilds the display text, writes it through bindDisplay
 * into displayView, dismisses the popup and then tells the listener. The popup gets its rows from
 * setAdapterInternal, while the public adapter field supplies item data for clicks and the display
 * dot.
 */
package com.dallatia.rsuisdk.nicespinner.schedulesSpinner;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Spinner for schedule types. It shows the selected type (colour dot and name) with a down arrow,
 * and a tap opens a drop-down list of all types.
 */
public class MyNiceSpinner extends AppCompatTextView {

    /**
     * Turns a type name into the text shown for it.
     */
    public interface TextFormatter {
        CharSequence format(String text);
    }

    public int textColor;
    /**
     * Drawable resource of the rows' background; 0 for none.
     */
    public int backgroundSelector;
    /**
     * The default formatter returns the name unchanged.
     */
    public TextFormatter textFormatter = text -> text;
    public ScheduleSpinnerAdapter adapter;
    /**
     * Defaults to 0. buildDisplayText reads the adapter item at this index, so the adapter must
     * hold that position.
     */
    public int selectedIndex;
    public CharSequence displayText;
    /**
     * The view that shows the selected item: the spinner itself.
     */
    public TextView displayView = this;

    private final ListPopupWindow popupWindow;
    private OnSpinnerItemSelectedListener listener;

    public MyNiceSpinner(Context context) {
        this(context, null);
    }

    public MyNiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MyNiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Captures the colour set by the style or XML at construction, before any later change.
        textColor = getCurrentTextColor();
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        setClickable(true);
        popupWindow = new ListPopupWindow(context);
        // A modal popup takes all touches until it is dismissed, so a tap outside closes it
        // instead of reaching views underneath.
        popupWindow.setModal(true);
        popupWindow.setAnchorView(this);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedIndex must be set before buildDisplayText runs, because the dot colour
                // is read from the item at selectedIndex.
                selectedIndex = position;
                displayText = buildDisplayText(getContext(), adapter.getItemAt(position).text);
                bindDisplay(displayView, displayText);
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only when the public adapter field is set and has items.
                // setAdapterInternal passes rows to the popup without assigning that field.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else if (adapter != null && adapter.getCount() > 0) {
                    popupWindow.show();
                }
            }
        });
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Hands the adapter to the drop-down; selectedIndex is kept.
     */
    public void setAdapterInternal(ScheduleSpinnerAdapter adapter) {
        // Only the popup receives the adapter here, and the text on display is not rebuilt.
        popupWindow.setAdapter(adapter);
    }

    /**
     * The formatted name, led by a dot in the colour of the selected item.
     */
    public CharSequence buildDisplayText(Context context, String text) {
        // The two spaces give the ImageSpan a character to replace, the first one, and leave the
        // second as a gap before the name.
        SpannableStringBuilder builder = new SpannableStringBuilder("  ");
        float density = context.getResources().getDisplayMetrics().density;
        // The colour comes from the item at selectedIndex, not from the text argument, so the two
        // must refer to the same item.
        builder.setSpan(new ImageSpan(ScheduleSpinnerAdapter.colorDot(adapter.getItemAt(selectedIndex).color, density),
                ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(textFormatter.format(text));
        return builder;
    }

    public void bindDisplay(TextView view, CharSequence text) {
        view.setText(text);
    }
}
