/*
 * A PopupWindow over a given content view, sized from PopupOptions, that passes its own dismissal
 * on to one Listener.
 */
package com.dallatia.rsuisdk.widget.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup window made by a PopupOptions.Builder. A touch outside it or the back key dismisses it.
 */
public class Popup extends PopupWindow implements PopupWindow.OnDismissListener {

    public interface Listener {
        void onDismiss(Popup popup);
    }

    private Listener listener;

    Popup(View contentView, PopupOptions options) {
        // The last argument makes the window focusable, so it receives the back key.
        super(contentView, options.width, options.height, true);
        setOutsideTouchable(true);
        // A background is what lets outside touches and back dismiss the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup is its own PopupWindow dismiss listener. PopupWindow holds only one, so
        // another setOnDismissListener call would replace it and Listener would no longer be
        // called; use setListener.
        super.setOnDismissListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss(this);
        }
    }
}
