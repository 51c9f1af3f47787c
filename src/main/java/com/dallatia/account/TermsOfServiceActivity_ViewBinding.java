/*
 * Wires the terms screen's views to the activity. The content frame, the no-internet panel and the
 * toolbar are looked up into fields. Agree and Disagree are stored and both routed to
 * onViewClicked, and the refresh control calls refreshWebView. unbind clears the fields and
 * listeners once; the WebView is created by the activity and is not bound here.
 */
package com.dallatia.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;

public class TermsOfServiceActivity_ViewBinding implements Unbinder {
  private TermsOfServiceActivity target;

  private View viewAgree;

  private View viewDisagree;

  private View viewRefreshInternet;

  @UiThread
  public TermsOfServiceActivity_ViewBinding(final TermsOfServiceActivity target, View source) {
    this.target = target;

    View view;
    target.mTermsServiceContent = Utils.findRequiredViewAsType(source, R.id.terms_service_content, "field 'mTermsServiceContent'", FrameLayout.class);
    target.mTermsServiceNoInternet = Utils.findRequiredViewAsType(source, R.id.terms_service_no_internet, "field 'mTermsServiceNoInternet'", ConstraintLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", RSToolBar.class);
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'mBtnAgree' and method 'onViewClicked'");
    target.mBtnAgree = Utils.castView(view, R.id.btn_agree, "field 'mBtnAgree'", Button.class);
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        // Both buttons share this handler, which tells them apart by the id of the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disagree, "field 'mBtnDisagree' and method 'onViewClicked'");
    target.mBtnDisagree = Utils.castView(view, R.id.btn_disagree, "field 'mBtnDisagree'", Button.class);
    viewDisagree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Refresh is only a click target, and its handler takes no argument, so the clicked view is
    // not passed on.
    view = Utils.findRequiredView(source, R.id.refresh_internet, "method 'refreshWebView'");
    viewRefreshInternet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.refreshWebView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsOfServiceActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTermsServiceContent = null;
    target.mTermsServiceNoInternet = null;
    target.mToolBar = null;
    target.mBtnAgree = null;
    target.mBtnDisagree = null;

    // Detaching drops each listener's captured reference to the activity.
    viewAgree.setOnClickListener(null);
    viewAgree = null;
    viewDisagree.setOnClickListener(null);
    viewDisagree = null;
    viewRefreshInternet.setOnClickListener(null);
    viewRefreshInternet = null;
  }
}
