/*
 * Binds the QR fragment's image view, count-down text and AP-mode text, and sends clicks on
 * tv_ap_mode and btn_next to changeToAPMode and onNextStep through debouncing listeners. A missing
 * or mistyped view fails at construction. unbind nulls the fields and listeners; it may run once.
 */
package com.dallatia.smartcam.ui.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.smartcam.R;

public class AddCardWifiQRCodeFragment_ViewBinding implements Unbinder {
  private AddCardWifiQRCodeFragment target;

  private View apModeView;

  private View nextButtonView;

  @UiThread
  public AddCardWifiQRCodeFragment_ViewBinding(final AddCardWifiQRCodeFragment target,
      View source) {
    this.target = target;

    View view;
    target.mIvQRcodeView = Utils.findRequiredViewAsType(source, R.id.iv_wifi_qrcode, "field 'mIvQRcodeView'", ImageView.class);
    target.mTvCountDownText = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDownText'", TextView.class);
    // One view serves both the AP-mode field and its click method.
    view = Utils.findRequiredView(source, R.id.tv_ap_mode, "field 'mTvSwitchToApMode' and method 'changeToAPMode'");
    target.mTvSwitchToApMode = Utils.castView(view, R.id.tv_ap_mode, "field 'mTvSwitchToApMode'", TextView.class);
    apModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeToAPMode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNextStep'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextStep(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCardWifiQRCodeFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQRcodeView = null;
    target.mTvCountDownText = null;
    target.mTvSwitchToApMode = null;

    apModeView.setOnClickListener(null);
    apModeView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
