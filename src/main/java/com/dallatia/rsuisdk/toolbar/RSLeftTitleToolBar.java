/*
 * Toolbar variant that puts a text title in its title container, using a left-title layout and the
 * inherited title text and color fields as they stand when construction reaches
 * setupTitleContainer.
 */
package com.dallatia.rsuisdk.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallatia.rsuisdk.R;

public class RSLeftTitleToolBar extends RSToolBar {
    public RSLeftTitleToolBar(Context context) {
        this(context, null);
    }

    public RSLeftTitleToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RSLeftTitleToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupTitleContainer(ViewGroup titleContainer) {
        LayoutInflater.from(titleContainer.getContext()).inflate(R.layout.layout_toolbar_left_title_view, titleContainer);
        titleView = (TextView) titleContainer.findViewById(R.id.action_bar_title);
        // Text and color are copied into the view once, here, at construction.
        titleView.setText(title);
        titleView.setTextColor(titleTextColor);
    }

}
