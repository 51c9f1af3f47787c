/*
 * Connects PrivacyActivity to its inflated layout. The constructor looks up the content frame and
 * the no-internet panel by ID, checks that each exists, and assigns them to the activity's fields.
 * It also routes clicks on the refresh view to onViewClicked. unbind reverses these steps and can
 * succeed only once.
 */
package com.dallatia.smartcam.ui.about.subpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.smartcam.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View refreshInternetView;

  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    target.mAboutPrivacyContent = Utils.findRequiredViewAsType(source, R.id.about_privacy_content, "field 'mAboutPrivacyContent'", FrameLayout.class);
    target.mAboutPrivacyNoInternet = Utils.findRequiredViewAsType(source, R.id.about_privacy_no_internet, "field 'mAboutPrivacyNoInternet'", ConstraintLayout.class);
    // Stored only as a View, because all the binding needs from it is a place for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.refresh_internet, "method 'onViewClicked'");
    refreshInternetView = view;
    // The debouncing listener drops a click that comes too soon after the last one, so a fast
    // double tap triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAboutPrivacyContent = null;
    target.mAboutPrivacyNoInternet = null;

    refreshInternetView.setOnClickListener(null);
    refreshInternetView = null;
  }
}
