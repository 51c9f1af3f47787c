/*
 * Holds a Builder that starts centred with the default window animation; the outer class cannot be
 * made.
 */
package com.dallatia.rsuisdk.widget.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

/**
 * Base of the app's centred dialogs: a Builder that starts centred with the default animation;
 * subclasses give the content.
 */
public final class CommonDialog {

    private CommonDialog() {
    }

    public static class Builder<B extends Builder> extends BaseDialog.Builder<B> {

        public Builder(FragmentActivity activity) {
            super(activity);
            // Both match the base defaults, and chained setters called afterwards override them.
            setGravity(Gravity.CENTER);
            setAnimStyle(BaseDialog.AnimStyle.DEFAULT);
        }
    }
}
