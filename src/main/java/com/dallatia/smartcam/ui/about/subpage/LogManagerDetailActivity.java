/*
 * Shows one log file's text in a TxtReaderView. The file name comes from the "fileName" extra set
 * by LogManagerViewModel and is resolved under the app's files/log directory; the toolbar's left
 * button finishes the activity.
 */
package com.dallatia.smartcam.ui.about.subpage;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.TxtReaderView;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;

import java.io.File;

public class LogManagerDetailActivity extends BaseActivity {
    private String fileName;

    /**
     * Both view fields are assigned by LogManagerDetailActivity_ViewBinding.
     */
    @BindView(R.id.about_log_manager_detail_toolbar)
    RSToolBar mAboutLogManagerDetailToolbar;

    @BindView(R.id.txtReader)
    TxtReaderView mTxtReaderView;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_log_manager_detail;
    }

    @Override
    public final void initBeforeBinding() {
        fileName = getIntent().getStringExtra("fileName");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAboutLogManagerDetailToolbar.setLeftLayoutClickListener(v -> onBackClicked(v));
        // Example: fileName "a.log" gives filesDir/log/a.log; a missing extra concatenates as
        // "null", giving a path ending in log/null.
        String filePath = getFilesDir().getAbsolutePath() + File.separator + "log/" + fileName;
        mTxtReaderView.setFilePath(filePath);
    }

    @Override
    public final BaseViewModel createViewModel() {
        // This screen uses Butter Knife views only and has no view model.
        return null;
    }


    private void onBackClicked(View view) {
        finish();
    }
}
