/*
 * Empty View subclass whose constructors only forward to View, so its size comes from layout
 * parameters like any plain View.
 */
package com.dallatia.rsuisdk.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 用于占用StatusBar的高度
 */

public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
