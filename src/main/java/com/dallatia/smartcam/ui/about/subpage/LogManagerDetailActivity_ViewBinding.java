/*
 * Butter Knife binder for LogManagerDetailActivity: the constructor finds the toolbar and text
 * reader in the given view and stores them in the activity's fields, and unbind nulls them again.
 * unbind may run once per binder.
 */
package com.dallatia.smartcam.ui.about.subpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.TxtReaderView;
import com.dallatia.smartcam.R;

public class LogManagerDetailActivity_ViewBinding implements Unbinder {
  private LogManagerDetailActivity target;

  @UiThread
  public LogManagerDetailActivity_ViewBinding(LogManagerDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the string
    // names the field in that error.
    target.mAboutLogManagerDetailToolbar = Utils.findRequiredViewAsType(source, R.id.about_log_manager_detail_toolbar, "field 'mAboutLogManagerDetailToolbar'", RSToolBar.class);
    target.mTxtReaderView = Utils.findRequiredViewAsType(source, R.id.txtReader, "field 'mTxtReaderView'", TxtReaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogManagerDetailActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAboutLogManagerDetailToolbar = null;
    target.mTxtReaderView = null;
  }
}
