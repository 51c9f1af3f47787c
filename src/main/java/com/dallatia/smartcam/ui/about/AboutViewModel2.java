/*
 * Observable strings for the About header layout. The constructor overwrites the version and build
 * date defaults with fixed values, while company and notice keep their initial strings.
 */
package com.dallatia.smartcam.ui.about;

import android.content.Context;
import android.databinding.ObservableField;

public final class AboutViewModel2 {
    public final ObservableField<String> version = new ObservableField<>("SmartCamLite 1.0.0");
    public final ObservableField<String> buildDate = new ObservableField<>("");
    public final ObservableField<String> company = new ObservableField<>("Example Imaging Co.");
    public final ObservableField<String> notice = new ObservableField<>("This software uses FFmpeg under LGPL v2.1");
    private Context context;
    AboutViewModel2(Context context) {
        this.context = context;
        // These are constant strings set here, not read from the installed package.
        version.set("v1.3.2");
        buildDate.set("2021.02.21");
    }

}
