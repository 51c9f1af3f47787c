/*
 * Holds PrivacyActivity's launch flags and derives from them, once, whether the page's buttons are
 * visible.
 */
package com.dallatia.smartcam.ui.about.subpage;

import android.content.Context;
import android.databinding.ObservableBoolean;

import com.dallatia.smartcam.base.BaseViewModel;

public class PrivacyViewModel extends BaseViewModel {

    public Context context;

    public boolean fromUserPlan;

    private boolean fromMain;

    public final ObservableBoolean buttonsVisible = new ObservableBoolean(false);

    PrivacyViewModel(Context context,boolean fromUserPlan, boolean fromMain) {
        this.context = context;
        this.fromUserPlan = fromUserPlan;
        this.fromMain = fromMain;
        // For example, fromUserPlan false and fromMain true give true, while both false give
        // false; the value is not recomputed later.
        buttonsVisible.set(this.fromUserPlan || this.fromMain);
    }
}
