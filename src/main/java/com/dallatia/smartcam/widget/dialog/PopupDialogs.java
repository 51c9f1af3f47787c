/*
 * Thin generic wrapper around a popup options builder. wrap() creates the builder for an activity
 * and content view, setWidth and show forward to it, and the static dismiss closes a popup
 * reference that may be null. The type parameter lets setWidth return the concrete builder type.
 */
package com.dallatia.smartcam.widget.dialog;

import android.app.Activity;
import android.view.View;

import com.dallatia.rsuisdk.widget.popup.Popup;
import com.dallatia.rsuisdk.widget.popup.PopupOptions;

/**
 * Wraps a popup options builder for a content view, and closes popups that may be null.
 */
public final class PopupDialogs<T extends PopupOptions.Builder> {

    private final T builder;

    private PopupDialogs(T builder) {
        this.builder = builder;
    }

    /**
     * The view must not have a parent yet; the popup takes it as its content.
     */
    public static PopupDialogs<PopupOptions.Builder> wrap(Activity activity, View contentView) {
        return new PopupDialogs<>(new PopupOptions.Builder(activity, contentView));
    }

    /**
     * Returns the wrapped builder, so the height can be set next.
     */
    public final T setWidth(int width) {
        // After this call, further settings go to the returned builder, and that builder's own
        // show() is used instead of this wrapper's.
        builder.setWidth(width);
        return builder;
    }

    public final Popup show() {
        return builder.show();
    }

    /**
     * A null popup, one never shown or already cleared, is skipped.
     */
    public static void dismiss(Popup popup) {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
