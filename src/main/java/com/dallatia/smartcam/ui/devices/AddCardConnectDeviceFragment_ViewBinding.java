/*
 * Binds the connect-device fragment's progress dial, connecting and failure texts, failure icon
 * and retry button by id onto its fields. Retry clicks are forwarded to onRetry through a
 * debouncing listener. unbind clears those fields and the retry listener, and it may run only once
 * per binding.
 */
package com.dallatia.smartcam.ui.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.rsuisdk.widget.DialProgressBar;
import com.dallatia.smartcam.R;

public class AddCardConnectDeviceFragment_ViewBinding implements Unbinder {
  private AddCardConnectDeviceFragment target;

  /**
   * Retained only so unbind can remove the retry button's listener.
   */
  private View viewRetry;

  @UiThread
  public AddCardConnectDeviceFragment_ViewBinding(final AddCardConnectDeviceFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has a different type, so every
    // view that showConnectFailed toggles must exist in the inflated layout.
    target.mDialProgressBar = Utils.findRequiredViewAsType(source, R.id.dpb_progress_bar, "field 'mDialProgressBar'", DialProgressBar.class);
    target.mTvConnectingTips1 = Utils.findRequiredViewAsType(source, R.id.tv_connecting_tip1, "field 'mTvConnectingTips1'", TextView.class);
    target.mTvConnectingTips2 = Utils.findRequiredViewAsType(source, R.id.tv_connecting_tip2, "field 'mTvConnectingTips2'", TextView.class);
    target.mTvConnectFailedTips = Utils.findRequiredViewAsType(source, R.id.tv_connect_failed, "field 'mTvConnectFailedTips'", TextView.class);
    target.mIvConnectFailed = Utils.findRequiredViewAsType(source, R.id.iv_connect_failed, "field 'mIvConnectFailed'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry' and method 'onRetry'");
    target.mBtnRetry = Utils.castView(view, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetry(v);
      }
    });
    target.mTvConnectFailedTip1 = Utils.findRequiredViewAsType(source, R.id.tv_connect_failed_tip1, "field 'mTvConnectFailedTip1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCardConnectDeviceFragment target = this.target;
    // Guards against a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment's views be released while the fragment object itself
    // can live on.
    target.mDialProgressBar = null;
    target.mTvConnectingTips1 = null;
    target.mTvConnectingTips2 = null;
    target.mTvConnectFailedTips = null;
    target.mIvConnectFailed = null;
    target.mBtnRetry = null;
    target.mTvConnectFailedTip1 = null;

    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
