/*
 * Lists log files in a vertical RecyclerView with dividers. The adapter and its tap and long-press
 * handlers come from LogManagerViewModel, which reads the file list when constructed. The
 * toolbar's left button finishes the activity.
 */
package com.dallatia.smartcam.ui.about.subpage;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.LogManagerBinding;

public class LogManagerActivity extends BaseActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.activity_log_manager;
    }

    @Override
    public final BaseViewModel createViewModel() {
        return new LogManagerViewModel(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LogManagerBinding) binding).toolbar.setLeftLayoutClickListener(v -> onBackClicked(v));

        RecyclerView recyclerView = ((LogManagerBinding) binding).recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter is taken from the view model, whose constructor has already loaded the file
        // names, so the list is filled when attached.
        recyclerView.setAdapter(((LogManagerViewModel) viewModel).adapter);
    }

    /**
     * Binds the view model into the layout for data-binding expressions, separately from the
     * adapter wiring in onCreate.
     */
    @Override
    public final void initAfterBinding() {
        ((LogManagerBinding) binding).setViewModel((LogManagerViewModel) viewModel);
    }

    private void onBackClicked(View view) {
        finish();
    }

}
