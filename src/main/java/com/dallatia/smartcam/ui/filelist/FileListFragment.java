/*
 * Hosts a file list screen whose view model receives the binding's RecyclerView and the owning
 * MainActivity. Once the activity is created, the fragment binds the view model and makes touches
 * outside text fields hide the soft keyboard. It also wires the toolbar: the right button flips
 * the view model between list and grid layouts, and the left area hands control back to the
 * activity through onDone. The activity reference is held only between onAttach and onDetach.
 */
package com.dallatia.smartcam.ui.filelist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseFragment;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.FileListBinding;
import com.dallatia.smartcam.ui.MainActivity;

public class FileListFragment extends BaseFragment {

    MainActivity activity;

    /**
     * The fragment reads no arguments, so the Bundle stays empty.
     */
    public static FileListFragment newInstance() {
        Bundle args = new Bundle();
        FileListFragment fragment = new FileListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.filelist_fragment;
    }

    @Override
    public final BaseViewModel createViewModel() {
        // activity is set in onAttach and stays null when the host is not a MainActivity, so in
        // that case the view model is built with null.
        return new FileListViewModel(activity);
    }

    @Override
    public final String getLogTag() {
        return "FileListFragment";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        ((FileListViewModel) viewModel).recyclerView = ((FileListBinding) binding).recyclerView;

        FileListBinding fileListBinding = (FileListBinding) binding;
        fileListBinding.setViewModel(((FileListViewModel) viewModel));

        // hide keyboard
        bindHideKeyboard(((FileListBinding) binding).container);

        // 初始化
        activity.setSupportActionBar(((FileListBinding) binding).toolbar);

        ((FileListBinding) binding).toolbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                FileListViewModel model = ((FileListViewModel) viewModel);

                // listMode true means the list is currently linear. Each click switches layout and
                // then shows the icon of the mode the next click would switch to; for example,
                // after switching to list mode the grid icon appears.
                if (model.listMode) {
                    model.listMode = false;
                    model.setupGridView();
                }
                else {
                    model.listMode = true;
                    model.setupListView();
                }

                ((FileListBinding) binding).toolbar.setRightImageResource(model.listMode ? R.drawable.ic_file_mode_grid : R.drawable.ic_file_mode_linear);
            }
        });

        ((FileListBinding) binding).toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                activity.onDone();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is kept; any other context leaves activity null.
        if (context instanceof MainActivity) {
            this.activity = (MainActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        activity = null;
    }

    /**
     * Walks the view tree depth-first. Every view that is not an EditText gets a touch listener
     * that hides the keyboard, so tapping anywhere outside an input closes it.
     */
    private void bindHideKeyboard(View view) {

        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {

                    KeyboardUtils.hideSoftInput(activity);
                    // Returning false leaves the touch unconsumed, so the view's own click and
                    // scroll handling still runs.
                    return false;
                }
            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);
                bindHideKeyboard(innerView);
            }
        }
    }
}
