/*
 * Declares the views and the two bindable variables that the portrait and landscape event-playback
 * layouts share, so callers can hold either layout through one type. Each subclass passes in the
 * views its layout has and null for the rest. Portrait leaves backButton, controlBar, timeText and
 * both dividers null. Landscape leaves bottomBar, toolbar and the rewind, snap and play buttons
 * null, which is why those fields are marked @Nullable. The subclass setters store videoModel and
 * viewModel, set a dirty bit and request a rebind.
 */
package com.dallatia.smartcam.ui.event;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.eventpipeline.EventPipelineView;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.binding.VideoControlsBinding;

public abstract class EventPlayBinding extends ViewDataBinding {
  /**
   * Stored by setVideoModel. Bind passes and, in portrait, click handling read it later.
   */
  protected VideoChannelInfo videoModel;

  protected EventPlayViewModel viewModel;

  @Nullable
  public final ConstraintLayout bottomBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Nullable
  public final ImageView backButton;

  @Nullable
  public final ConstraintLayout controlBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EventPipelineView eventPipeline;

  @NonNull
  public final VideoControlsBinding functionBar;

  @Nullable
  public final ImageView rewindButton;

  @Nullable
  public final ImageView snapButton;

  @Nullable
  public final ImageView playButton;

  @NonNull
  public final TextView statusText;

  @Nullable
  public final RSToolBar toolbar;

  @Nullable
  public final TextView timeText;

  @NonNull
  public final FrameLayout videoContainer;

  @Nullable
  public final View divider1;

  @Nullable
  public final View divider2;

  protected EventPlayBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ConstraintLayout bottomBar, ConstraintLayout rootLayout, ImageView backButton,
      ConstraintLayout controlBar, TextView titleText, EventPipelineView eventPipeline,
      VideoControlsBinding functionBar, ImageView rewindButton, ImageView snapButton,
      ImageView playButton, TextView statusText, RSToolBar toolbar, TextView timeText,
      FrameLayout videoContainer, View divider1, View divider2) {
    // localFieldCount is the number of observable slots the subclass registers: 4 in portrait and
    // 5 in landscape.
    super(bindingComponent, root, localFieldCount);
    this.bottomBar = bottomBar;
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.controlBar = controlBar;
    this.titleText = titleText;
    this.eventPipeline = eventPipeline;
    this.functionBar = functionBar;
    // Marks functionBar as nested in this binding. The subclasses also invalidate it, check it for
    // pending work and execute it along with their own views.
    setContainedBinding(this.functionBar);
    this.rewindButton = rewindButton;
    this.snapButton = snapButton;
    this.playButton = playButton;
    this.statusText = statusText;
    this.toolbar = toolbar;
    this.timeText = timeText;
    this.videoContainer = videoContainer;
    this.divider1 = divider1;
    this.divider2 = divider2;
  }

  /**
   * Implementations store the value, set their own dirty bit and request a rebind.
   */
  public abstract void setVideoModel(@Nullable VideoChannelInfo videoModel);

  public abstract void setViewModel(@Nullable EventPlayViewModel viewModel);
}
