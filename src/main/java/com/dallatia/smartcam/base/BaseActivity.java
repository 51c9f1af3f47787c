/*
 * Base activity that wires data binding, an optional lifecycle-aware view model, ButterKnife and
 * fragment restoration into onCreate. Subclasses hook in through initBeforeBinding,
 * initAfterBinding, createViewModel and getLayoutId, and can opt into re-inflating the layout on
 * configuration change. A tutorial overlay is dismissed on configuration change and can be brought
 * back through restoreTutorial and onTutorialRestored. Activity starts are debounced through a
 * timestamp buffer shared by every subclass. It also offers helpers for full-screen mode and
 * EventBus registration.
 */
package com.dallatia.smartcam.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.ui.help.tutorialview.TutorialView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public abstract class BaseActivity<DB extends ViewDataBinding, VM extends BaseViewModel> extends BaseToolBarSupportActivity {
    /**
     * Static, so the debounce spans all activities built on this class. Slot 0 holds the previous
     * start attempt and slot 1 the newest.
     */
    private static final long[] clickTimes = new long[2];

    public TutorialView tutorial;

    public DB binding;
    public VM viewModel;
    protected Unbinder unbinder;
    /**
     * Set only when a configuration change dismisses the tutorial; restoreTutorial consumes it.
     */
    protected boolean tutorialDismissed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntent();
        // Runs before the layout is inflated, so it must not touch binding or viewModel.
        initBeforeBinding();
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        viewModel = createViewModel();
        // A null view model skips both the lifecycle registration and initAfterBinding, so
        // subclasses without one never get that hook here.
        if (viewModel != null) {
            getLifecycle().addObserver(viewModel);
            initAfterBinding();
        }

        // The first child of the content frame is the inflated layout. From API 19, it is told to
        // fit system windows so it is padded clear of the status bar.
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        View contentView = rootView.getChildAt(0);
        if (null != contentView) {
            if (Build.VERSION.SDK_INT >= 19) {
                contentView.setFitsSystemWindows(true);
            }
        }

        // Bound after setContentView, because ButterKnife needs the inflated views.
        unbinder = ButterKnife.bind(this);

        // After a restore, every restored fragment is re-added. Walking from the end, the last
        // non-null fragment is shown and all earlier ones are hidden, so only one is visible.
        if (null != savedInstanceState) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(fragments)) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                boolean flag = false;
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    if (null != fragments.get(i)) {
                        if (!flag) {
                            transaction.show(fragments.get(i));
                            flag = true;
                        } else {
                            transaction.hide(fragments.get(i));
                        }
                    }
                }
                transaction.commit();
            }
        }
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflating replaces the old view tree, so ButterKnife is bound again and
        // initAfterBinding re-runs against the new binding.
        if (shouldRebind()) {
            binding = DataBindingUtil.setContentView(this, getLayoutId());
            unbinder = ButterKnife.bind(this);
            initAfterBinding();
        }
        if (tutorial != null) {
            tutorialDismissed = true;
            tutorial.dismiss();
            tutorial = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Acts at most once per dismissal: it fires only if a configuration change removed the
     * tutorial and no new one has been set since.
     */
    public final void restoreTutorial() {
        if (tutorialDismissed && tutorial == null) {
            tutorialDismissed = false;
            onTutorialRestored();
        }
    }

    protected void onTutorialRestored() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    /**
     * Ignores a start that follows the previous one within 500 ms.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Shifts the buffer left and records now. Example: a start at 1000 ms, then one at 1300 ms
        // gives slot 0 = 1000 ≥ 1300 − 500, so the second start is dropped. The dropped attempt is
        // still recorded, so a rapid series keeps being dropped.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        boolean wantToKill = clickTimes[0] >= (SystemClock.uptimeMillis() - 500); //前后小于500则是双击
        if (wantToKill) {
            Logger.log("BaseActivity", "============start activity double clicked==============");
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Hides or shows the action bar, then sets or clears the window's fullscreen flag.
     * Layout-no-limits is added or removed along with it, so content can extend under the system
     * bars.
     */
    protected final void setFullScreen(boolean fullScreen) {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            if (fullScreen) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            params = getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Checks registration first, so repeated calls register this activity only once.
     */
    protected final void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Checks registration first, so it can be called when the activity was never registered.
     */
    protected final void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void initBeforeBinding() {
    }

    protected void initAfterBinding() {
    }

    /**
     * Returns false by default, so the layout is inflated only once and a configuration change
     * keeps the existing views.
     */
    protected boolean shouldRebind() {
        return false;
    }

    protected abstract VM createViewModel();

    @LayoutRes
    public abstract int getLayoutId();
}
