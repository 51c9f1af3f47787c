/*
 * Declares the binding base for the event list screen. It holds the divider, the event
 * RecyclerView, the toolbar and the bound EventViewModel. A concrete subclass provides the views
 * and implements setViewModel.
 */
package com.dallatia.smartcam.ui.event;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallatia.rsuisdk.toolbar.RSToolBar;

public abstract class EventViewBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView eventRv;

  @NonNull
  public final RSToolBar eventToolbar;

  protected EventViewModel viewModel;

  protected EventViewBinding(DataBindingComponent _bindingComponent, View _root,
      View divider, RecyclerView eventRv, RSToolBar eventToolbar) {
    // The 1 is how many observable fields this binding can watch. Only the model's loading field
    // is registered.
    super(_bindingComponent, _root, 1);
    this.divider = divider;
    this.eventRv = eventRv;
    this.eventToolbar = eventToolbar;
  }

  public abstract void setViewModel(@Nullable EventViewModel viewModel);

}
