/*
 * Declares the data-binding base for the connection-status layout, exposing its image and text
 * views as final fields that the concrete binding fills.
 */
package com.dallatia.smartcam.widget;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ConnectStatusBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  protected ConnectStatusBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView image, TextView text) {
    // Zero tells the base class that no observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.image = image;
    this.text = text;
  }
}
