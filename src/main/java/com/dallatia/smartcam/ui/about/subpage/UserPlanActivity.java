/*
 * Shows the user-plan page, with a switch bound to the "enableBugly" preference. It writes that
 * preference from the result code of any activity it started. RESULT_OK stores true, while
 * RESULT_CANCELED stores false and unchecks the switch so the screen matches. The toolbar's left
 * button closes the page.
 */
package com.dallatia.smartcam.ui.about.subpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.UserPlanBinding;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;

public class UserPlanActivity extends BaseActivity{

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ((UserPlanBinding) binding).toolbar.setLeftLayoutClickListener(this::onBackClicked);
    }

    @Override
    public final void initAfterBinding() {

        ((UserPlanBinding) binding).setViewModel((UserPlanViewModel) viewModel);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public final BaseViewModel createViewModel() {
        // Passes this activity as the context, and the view model reads the stored preference from
        // it.
        return new UserPlanViewModel(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_user_plan;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is checked and requestCode is ignored, so the result of any child
        // activity updates the preference; any other code changes nothing.
        switch (resultCode){
            case RESULT_OK :
                PreferenceHelper.putBoolean(this, "enableBugly", true);
                break;
            case RESULT_CANCELED :
                PreferenceHelper.putBoolean(UserPlanActivity.this,"enableBugly", false);
                ((UserPlanBinding) binding).switchEnable.setChecked(false);
                break;
            default: break;
        }
    }
}
