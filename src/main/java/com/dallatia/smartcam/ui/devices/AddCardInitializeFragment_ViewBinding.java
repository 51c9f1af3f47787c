/*
 * Binds the initialize fragment's image by id and forwards debounced clicks on the next button to
 * onNextStep. unbind clears the image field and the button's listener, and it may run only once
 * per binding.
 */
package com.dallatia.smartcam.ui.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.smartcam.R;

public class AddCardInitializeFragment_ViewBinding implements Unbinder {
  private AddCardInitializeFragment target;

  private View viewNext;

  @UiThread
  public AddCardInitializeFragment_ViewBinding(final AddCardInitializeFragment target,
      View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'mImageView'", ImageView.class);
    // Only a click handler is bound for this id, so the fragment has no field for the button
    // itself.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNextStep'");
    viewNext = view;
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
    AddCardInitializeFragment target = this.target;
    // Throws if unbind is called again after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
