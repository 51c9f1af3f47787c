/*
 * Base fragment that can inflate a data-binding layout into its own FrameLayout wrapper and create
 * a lifecycle-aware view model. onCreate creates the view model and reapplies the saved hidden
 * state. onCreateView and onConfigurationChanged inflate the layout and then call onBindingReady.
 * Lifecycle transitions are logged under the subclass's tag. Every resume forces the host activity
 * into portrait orientation.
 */
package com.dallatia.smartcam.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dallatia.common.log.Logger;
import com.dallatia.rsuisdk.toolbar.RSToolBar;

public abstract class BaseFragment<DB extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    public DB binding;
    public VM viewModel;
    private FrameLayout container;
    private String logTag = "BaseFragment";

    /**
     * Returning null skips the lifecycle registration in onCreate.
     */
    protected VM createViewModel() {
        return null;
    }

    /**
     * -1 means no layout: onCreateView then defers to the default Fragment behaviour and
     * configuration changes do nothing.
     */
    @LayoutRes
    protected int getLayoutResId() {
        return -1;
    }

    /**
     * Called after every inflation, including re-inflation on configuration change, so it must be
     * able to run more than once.
     */
    protected void onBindingReady() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(getLogTag(), "===>> onCreate");
        getArguments();
        this.viewModel = createViewModel();
        if (viewModel != null) {
            getLifecycle().addObserver(viewModel);
        }

        // Reapplies the hidden flag written by onSaveInstanceState, so a fragment hidden before
        // the restore stays hidden.
        if (null != savedInstanceState) {
            boolean hidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (hidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (-1 != getLayoutResId()) {
            // The layout goes into a wrapper, and the wrapper is returned as the fragment's view.
            // A configuration change can then swap the wrapper's contents while the fragment keeps
            // the same root view.
            this.container = new FrameLayout(getContext());
            binding = DataBindingUtil.inflate(inflater, getLayoutResId(), this.container, true);

            onBindingReady();

            return this.container;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (-1 != getLayoutResId()) {
            // The wrapper is emptied first, because the new binding is attached to it and the old
            // views would otherwise stay beside it.
            container.removeAllViews();
            binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutResId(), container, true);

            onBindingReady();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the key that onCreate reads back.
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.log(getLogTag(), "===>> onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log(getLogTag(), "===>> onDetach");
    }

    @Override
    public void onResume() {
        Logger.log(getLogTag(), "===>> onResume");
        super.onResume();
        // Runs on each resume, so the host activity is switched back to portrait whenever this
        // fragment returns to the foreground.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(getLogTag(), "===>> onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(getLogTag(), "===>> onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(getLogTag(), "===>> onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log(getLogTag(), "===>> onDestroyView");
    }

    public abstract String getLogTag();

    public interface ToolBarCallback {
        void onToolBarReady(RSToolBar toolBar);
    }
}
