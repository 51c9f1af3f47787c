/*
 * Holds the version text that the share page displays through an observable field.
 */
package com.dallatia.smartcam.ui.about.subpage;

import android.content.Context;
import android.databinding.ObservableField;

import com.dallatia.smartcam.base.BaseViewModel;

public class ShareViewModel extends BaseViewModel {

    public final ObservableField<String> version = new ObservableField<>("SmartLite 1.0.1");
    public Context context;

    ShareViewModel(Context context) {
        this.context = context;
        // Replaces the field's initial value, so the layout only ever sees the string set here.
        version.set("v1.3.2");
    }
}
