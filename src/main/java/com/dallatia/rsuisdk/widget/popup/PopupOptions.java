/*
 * Holds a popup's size. Its Builder collects the size around a content view and an activity, then
 * makes a Popup and shows it centred in the activity's window.
 */
package com.dallatia.rsuisdk.widget.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Size of a Popup.
 */
public class PopupOptions {

    /**
     * Package-private and read by the Popup constructor; WRAP_CONTENT unless a Builder setter
     * changes it.
     */
    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Collects the options of a popup around a content view, and shows it in the middle of the
     * activity's window.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> {

        protected final Activity activity;
        protected final View contentView;
        /**
         * One options object per builder, read when show() makes the Popup; setters called after
         * that affect only later popups.
         */
        protected final PopupOptions options = new PopupOptions();

        public Builder(Activity activity, View contentView) {
            this.activity = activity;
            this.contentView = contentView;
        }

        public B setWidth(int width) {
            options.width = width;
            return (B) this;
        }

        public B setHeight(int height) {
            options.height = height;
            return (B) this;
        }

        public Popup show() {
            Popup popup = new Popup(contentView, options);
            // The decor view supplies only the window token. Gravity.CENTER with offsets 0, 0
            // centres the popup, and each show() makes a new Popup.
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            return popup;
        }
    }
}
