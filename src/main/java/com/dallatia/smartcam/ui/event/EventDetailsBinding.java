/*
 * Declares the binding base for the event details screen. It holds final references to the root
 * layout, divider, sticky header, event list, toolbar and five filter tab buttons, along with the
 * bound view model and constants. A concrete subclass supplies the views through the constructor
 * and implements setViewModel so that a new model schedules a rebind.
 */
package com.dallatia.smartcam.ui.event;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallatia.rsuisdk.stickyheader.StickyHeaderContainer;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.smartcam.functions.FlagMapper;

public abstract class EventDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final StickyHeaderContainer stickyHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RSToolBar toolbar;

  @NonNull
  public final RSImageButton tabAll;

  @NonNull
  public final RSImageButton tabAlarm;

  @NonNull
  public final RSImageButton tabMotion;

  @NonNull
  public final RSImageButton tabRecord;

  @NonNull
  public final RSImageButton tabSnapshot;

  /**
   * Read while views are rebound and when a tab is clicked. It stays null until setViewModel is
   * called.
   */
  protected EventDetailsViewModel viewModel;

  protected FlagMapper.Constants constants;

  protected EventDetailsBinding(DataBindingComponent _bindingComponent, View _root,
      ConstraintLayout rootLayout, View divider, StickyHeaderContainer stickyHeader,
      RecyclerView recyclerView, RSToolBar toolbar, RSImageButton tabAll, RSImageButton tabAlarm,
      RSImageButton tabMotion, RSImageButton tabRecord, RSImageButton tabSnapshot) {
    // The 4 is how many observable fields this binding can register listeners on. The
    // implementation uses local slots 0 to 3.
    super(_bindingComponent, _root, 4);
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.stickyHeader = stickyHeader;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tabAll = tabAll;
    this.tabAlarm = tabAlarm;
    this.tabMotion = tabMotion;
    this.tabRecord = tabRecord;
    this.tabSnapshot = tabSnapshot;
  }

  public abstract void setViewModel(@Nullable EventDetailsViewModel viewModel);

}
