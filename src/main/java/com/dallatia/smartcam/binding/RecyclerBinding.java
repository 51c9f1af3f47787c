/*
 * Abstract base exposing a RecyclerView and a title TextView for a card list layout, with no
 * variables to bind.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public abstract class RecyclerBinding extends ViewDataBinding {
  // views
  @NonNull
  public final RecyclerView recycler;
  @NonNull
  public final TextView title;

  protected RecyclerBinding(DataBindingComponent _bindingComponent, View _root, RecyclerView recycler, TextView title) {
    // Zero local observable slots, matching CardRecyclerBinding, which observes nothing.
    super(_bindingComponent, _root, 0);
    this.recycler = recycler;
    this.title = title;
  }
}
