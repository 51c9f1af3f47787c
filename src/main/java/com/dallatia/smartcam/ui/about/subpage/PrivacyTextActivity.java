/*
 * Shows a static privacy text layout and finishes with RESULT_OK, whether the user taps the
 * toolbar's left button or presses back.
 */
package com.dallatia.smartcam.ui.about.subpage;

import android.os.Bundle;
import android.view.View;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseToolBarSupportActivity;

public class PrivacyTextActivity extends BaseToolBarSupportActivity {

    private RSToolBar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_text);
        // initToolbar is called after setContentView, because findViewById needs the layout to be
        // inflated.
        initToolbar();
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();

        toolbar = (RSToolBar) findViewById(R.id.toolbar);
        toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so that the caller receives RESULT_OK instead of
                // the default RESULT_CANCELED.
                PrivacyTextActivity.this.setResult(RESULT_OK);
                PrivacyTextActivity.this.finish();

            }
        });

    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed, which finishes the activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

}
