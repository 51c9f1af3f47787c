/*
 * Shows a share page whose toolbar's left button closes the activity, and binds the layout to a
 * ShareViewModel built with the application context.
 */
package com.dallatia.smartcam.ui.about.subpage;

import android.os.Bundle;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.SharePageBinding;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;

public class ShareActivity extends BaseActivity{

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SharePageBinding) binding).toolbar.setLeftLayoutClickListener(this::onBackClicked);
    }

    @Override
    public final void initAfterBinding() {

        ((SharePageBinding) binding).setViewModel((ShareViewModel) viewModel);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public final BaseViewModel createViewModel() {
        // It gets the application context rather than the activity, so the view model does not
        // hold on to this activity.
        return new ShareViewModel(getApplicationContext());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_share;
    }
}
