/*
 * Abstract base for a dialog row layout, holding the icon, title and divider views plus the
 * MenuItem model that a subclass binds to them.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.widget.dialog.menu.MenuItem;

public abstract class DialogBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ImageView icon;
  @NonNull
  public final TextView title;
  // variables
  protected MenuItem mDialogModel;
  @NonNull
    public final View divider;

  protected DialogBinding(DataBindingComponent _bindingComponent, View _root, ImageView icon,
      TextView title, View divider) {
    // Reserves three local observable slots, which DialogContentBinding fills with the title,
    // selected and icon fields.
    super(_bindingComponent, _root, 3);
    this.icon = icon;
    this.title = title;
    this.divider = divider;
  }
}
