/*
 * Exposes the stored "enableBugly" preference as an observable boolean for the user-plan layout.
 */
package com.dallatia.smartcam.ui.about.subpage;

import android.content.Context;
import android.databinding.ObservableBoolean;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.base.BaseViewModel;

public class UserPlanViewModel extends BaseViewModel {

    public Context context;

    public final ObservableBoolean enableBugly = new ObservableBoolean(false);

    UserPlanViewModel(Context context) {
        this.context = context;
        // The preference is read only once, with false when it is missing; later writes by
        // UserPlanActivity do not update this field.
        enableBugly.set(PreferenceHelper.getBoolean(UserPlanViewModel.this.context, "enableBugly", false));
    }
}
