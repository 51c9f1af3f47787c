/*
 * Binds a playback presenter to a layout holding a loading bar, a status text, a subtitle text and
 * a clickable image. setWidget stores the presenter and marks it dirty. executeBindings then reads
 * the presenter's observable fields, registers a listener on each field it reads so that later
 * changes come back through onFieldChange, and writes the values into the views. Each observed
 * field owns one bit of dirtyFlags, so a change re-runs only the view updates that depend on it. A
 * click on the image comes back through onItemClick, which switches the channel's stream type and
 * posts an event.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.remoteplayback.ValueHolder;
import com.dallatia.smartcam.ui.remoteplayback.widget.RemotePlayPresenter;

import org.greenrobot.eventbus.EventBus;

public final class RemotePlaybackWidgetBinding extends AbstractPlaybackBinding2
  implements PositionClickListener.PositionCallback
{
  /**
   * There are no included layouts, so mapBindings looks for views only inside root.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  /**
   * Maps a view id to a slot of the bindings array. Here only the audio image is found by id, and
   * it goes into slot 5.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  /**
   * Built once in the constructor with this binding as its PositionCallback, and attached to the
   * image during a full rebind.
   */
  @Nullable
  private final View.OnClickListener audioClickListener;
  /**
   * Bits 0x1 to 0x40 stand for the observed fields with local ids 0 to 6: controls, speed and
   * events visibility, isPlaying, statusText, speedText and message visibility. Bit 0x80 is the
   * widget variable and 0x100 is the full rebind. Every per-field mask also includes 0x180, so a
   * new widget or a full rebind refreshes every view. The starting value of -1 is replaced by
   * 0x100 when the constructor calls invalidateAll.
   */
  private long dirtyFlags = -1L;
  @NonNull
  private final ConstraintLayout contentLayout;
  @NonNull
  private final ProgressBar loadingBar;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView subtitleView;

  /**
   * Runs once when the class loads, before any instance passes this map to mapBindings.
   */
  static
  {
    viewsWithIds.put(R.id.iv_audio_on, 5);
  }

  public RemotePlaybackWidgetBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root)
  {
    // Six slots, indices 0 to 5, are filled from root before the private constructor casts and
    // assigns them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }

  private RemotePlaybackWidgetBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Slots 5 and 4 go to AbstractPlaybackBinding2, whose hierarchy holds the imageSecond and
    // widget fields read below. A cast fails with ClassCastException if a view in the layout
    // changes type.
    super(bindingComponent, root, (ImageView)bindings[5], (ImageView)bindings[4]);
    // Clearing each tag removes the marker that mapBindings used to find the view.
    this.imageSecond.setTag(null);
    this.contentLayout = ((ConstraintLayout)bindings[0]);
    this.contentLayout.setTag(null);
    this.loadingBar = ((ProgressBar)bindings[1]);
    this.loadingBar.setTag(null);
    this.mboundView2 = ((TextView)bindings[2]);
    this.mboundView2.setTag(null);
    this.subtitleView = ((TextView)bindings[3]);
    this.subtitleView.setTag(null);
    // Ties root to this binding, so the binding can later be looked up from the root view.
    setRootTag(root);
    // Assigned before the first rebind, because a full rebind attaches this listener to
    // imageSecond.
    this.audioClickListener = new PositionClickListener(this, 1);
    // Queues the first executeBindings; the views get no values until it runs.
    invalidateAll();
  }

  /**
   * Called when a registered observable changes. localFieldId is the id that was passed to
   * updateRegistration, and returning true requests a rebind. No field is registered with an id
   * above 6, so those ids return false.
   */
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    switch (localFieldId)
    {
    case 0:
      return onFlag0Changed(fieldId);
    case 1:
      return onFlag1Changed(fieldId);
    case 2:
      return onFlag2Changed(fieldId);
    case 3:
      return onFlag3Changed(fieldId);
    case 4:
      return onFlag4Changed(fieldId);
    case 5:
      return onFlag5Changed(fieldId);
    case 6:
      return onFlag6Changed(fieldId);
    default:
      return false;
    }
  }

  /**
   * Sets bit 0x1 only for fieldId 0; the six handlers after it follow the same pattern with bits
   * 0x2 to 0x40. The lock keeps the bit from being lost while executeBindings is swapping
   * dirtyFlags out.
   */
  private boolean onFlag0Changed(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 1L;
        return true;
      }
    }
    return false;
  }

  private boolean onFlag1Changed(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 2L;
        return true;
      }
    }
    return false;
  }

  private boolean onFlag2Changed(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 4L;
        return true;
      }
    }
    return false;
  }

  private boolean onFlag3Changed(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 8L;
        return true;
      }
    }
    return false;
  }

  private boolean onFlag4Changed(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 0x10L;
        return true;
      }
    }
    return false;
  }

  private boolean onFlag5Changed(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 0x20L;
        return true;
      }
    }
    return false;
  }

  private boolean onFlag6Changed(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 0x40L;
        return true;
      }
    }
    return false;
  }

  @Override
  public final void executeBindings()
  {
    long flags;
    synchronized (this)
    {
      // Takes a snapshot and clears it under the lock. A change that arrives during the rest of
      // this method sets a new bit and causes another pass, instead of being wiped out.
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    RemotePlayPresenter widget = this.widget;
    String statusText;
    int controlsVisibility;
    Drawable streamDrawable;
    int eventsVisibility;
    int speedVisibility;
    String speedText;
    int messageVisibility;
    // Example: statusText changes, so flags is 0x10. Since 0x10 & 0x190 is nonzero, the status is
    // read again. Since 0x10 & 0x1cf and 0x10 & 0x1a0 are both zero, the uiState and speed text
    // blocks are skipped and their views are left alone.
    if ((0x1ffL & flags) != 0L)
    {
      if ((flags & 0x190L) != 0L)
      {
        android.databinding.ObservableField statusField;
        if (widget != null)
          statusField = widget.statusText;
        else
          statusField = null;
        // Registering under local id 4 moves the change listener to the current field and drops
        // any listener on an earlier presenter's field; a null field only unregisters.
        updateRegistration(4, statusField);
        if (statusField != null)
          statusText = (String)statusField.get();
        else
          statusText = null;
      }
      else
      {
        statusText = null;
      }
      if ((flags & 0x1cfL) != 0L)
      {
        RemotePlayPresenter.PlaybackUiState uiState;
        // With no presenter, uiState is null, so every field read below is null and each
        // visibility falls back to 0.
        if (widget != null)
          uiState = widget.uiState;
        else
          uiState = null;
        if ((flags & 0x181L) != 0L)
        {
          android.databinding.ObservableField controlsField;
          if (uiState != null)
            controlsField = uiState.controlsVisibility;
          else
            controlsField = null;
          updateRegistration(0, controlsField);
          // safeUnbox turns a null Integer into 0, which is View.VISIBLE, so a missing value shows
          // the loading bar instead of hiding it.
          controlsVisibility = ViewDataBinding.safeUnbox(controlsField != null ? (Integer)controlsField.get() : null);
        }
        else
        {
          controlsVisibility = 0;
        }
        if ((flags & 0x182L) != 0L)
        {
          android.databinding.ObservableField speedField;
          if (uiState != null)
            speedField = uiState.speedVisibility;
          else
            speedField = null;
          updateRegistration(1, speedField);
          speedVisibility = ViewDataBinding.safeUnbox(speedField != null ? (Integer)speedField.get() : null);
        }
        else
        {
          speedVisibility = 0;
        }
        if ((flags & 0x184L) != 0L)
        {
          android.databinding.ObservableField eventsField;
          if (uiState != null)
            eventsField = uiState.eventsVisibility;
          else
            eventsField = null;
          updateRegistration(2, eventsField);
          eventsVisibility = ViewDataBinding.safeUnbox(eventsField != null ? (Integer)eventsField.get() : null);
        }
        else
        {
          eventsVisibility = 0;
        }
        long isPlayingFlags = flags & 0x188L;
        if (isPlayingFlags != 0L)
        {
          android.databinding.ObservableBoolean isPlayingField;
          if (uiState != null)
            isPlayingField = uiState.isPlaying;
          else
            isPlayingField = null;
          updateRegistration(3, isPlayingField);
          boolean isPlaying;
          if (isPlayingField != null)
            isPlaying = isPlayingField.get();
          else
            isPlaying = false;
          if (isPlayingFlags != 0L)
          {
            if (isPlaying)
              flags |= 0x400L;
            else
              flags |= 0x200L;
          }
          ImageView image;
          int drawableId;
          // Playing picks the orange oval background and otherwise the normal circle. The drawable
          // is resolved through imageSecond's resources.
          if (isPlaying)
          {
            image = this.imageSecond;
            drawableId = R.drawable.shape_oval_orange_bg;
          }
          else
          {
            image = this.imageSecond;
            drawableId = R.drawable.shape_circle_btn_normal_bg;
          }
          streamDrawable = getDrawableFromResource(image, drawableId);
        }
        else
        {
          streamDrawable = null;
        }
        if ((flags & 0x1c0L) != 0L)
        {
          android.databinding.ObservableField messageField;
          if (uiState != null)
            messageField = uiState.messageVisibility;
          else
            messageField = null;
          updateRegistration(6, messageField);
          messageVisibility = ViewDataBinding.safeUnbox(messageField != null ? (Integer)messageField.get() : null);
        }
        else
        {
          messageVisibility = 0;
        }
      }
      else
      {
        // These defaults stand for fields not read in this pass. The matching view updates below
        // test masks inside 0x1cf, so they skip, and these values are never applied.
        speedVisibility = 0;
        streamDrawable = null;
        controlsVisibility = 0;
        eventsVisibility = 0;
        messageVisibility = 0;
      }
      if ((flags & 0x1a0L) != 0L)
      {
        android.databinding.ObservableField speedTextField;
        if (widget != null)
          speedTextField = widget.speedText;
        else
          speedTextField = null;
        updateRegistration(5, speedTextField);
        if (speedTextField != null)
          speedText = (String)speedTextField.get();
        else
          speedText = null;
      }
      else
      {
        speedText = null;
      }
    }
    else
    {
      // Same as above for the whole block when no bit of 0x1ff is set.
      messageVisibility = 0;
      speedText = null;
      speedVisibility = 0;
      streamDrawable = null;
      controlsVisibility = 0;
      eventsVisibility = 0;
      statusText = null;
    }
    // Each write tests the same mask as its read above, so a view only ever gets a value that was
    // actually read.
    if ((flags & 0x188L) != 0L)
      android.databinding.adapters.ViewBindingAdapter.setBackground(this.imageSecond, streamDrawable);
    // The click listener never changes, so it is attached only on a full rebind (0x100).
    if ((0x100L & flags) != 0L)
      this.imageSecond.setOnClickListener(this.audioClickListener);
    // imageSecond gets its background from isPlaying and its visibility from eventsVisibility.
    if ((0x184L & flags) != 0L)
      this.imageSecond.setVisibility(eventsVisibility);
    if ((0x181L & flags) != 0L)
      this.loadingBar.setVisibility(controlsVisibility);
    if ((flags & 0x190L) != 0L)
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, statusText);
    if ((0x1c0L & flags) != 0L)
      this.mboundView2.setVisibility(messageVisibility);
    if ((0x1a0L & flags) != 0L)
      android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, speedText);
    if ((flags & 0x182L) != 0L)
      this.subtitleView.setVisibility(speedVisibility);
  }

  @Override
  public final boolean hasPendingBindings()
  {
    // True while any bit, including 0x100 from invalidateAll, is still waiting for
    // executeBindings.
    synchronized (this)
    {
      if (this.dirtyFlags != 0L)
      {
        return true;
      }
      return false;
    }
  }

  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // only the full-rebind bit; the field bits are set by the change callbacks
      this.dirtyFlags = 256L;
    }
    requestRebind();
  }

  /**
   * sourceId is not read, so every callback goes through the same toggle. Nothing happens while no
   * presenter is set.
   */
  @Override
  public final void onItemClick(int sourceId)
  {
    RemotePlayPresenter widget = this.widget;
    if (widget != null)
    {
      // toggles between main and sub stream
      if (widget.channel.secondaryStream.get().equals(ModelEnums.StreamType.MainStream))
      {
        // equals is called on the current value, so secondaryStream must hold a non-null
        // StreamType. Moving to SubStream clears isPlaying and moving to MainStream sets it, which
        // changes the image background through field bit 0x8.
        widget.channel.secondaryStream.set(ModelEnums.StreamType.SubStream);
        widget.uiState.isPlaying.set(false);
      }
      else
      {
        widget.channel.secondaryStream.set(ModelEnums.StreamType.MainStream);
        widget.uiState.isPlaying.set(true);
      }
      // Posted on the default EventBus after either branch, with the value 9.
      EventBus.getDefault().post(new ValueHolder<>(9));
    }
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)
  {
    boolean handled;
    // Only variable id 11 is handled; any other id returns false and leaves the binding as it was.
    if (11 == variableId)
    {
      setWidget((RemotePlayPresenter)variable);
      handled = true;
    }
    else
    {
      handled = false;
    }
    return handled;
  }

  @Override
  public final void setWidget(@Nullable RemotePlayPresenter widget)
  {
    this.widget = widget;
    synchronized (this)
    {
      // 0x80 is part of every field mask, so the next pass reads and registers all seven fields
      // again from the new presenter, or resets them when it is null.
      this.dirtyFlags |= 0x80L;
    }
    // Reports a change of variable 11 to this binding's own observers, then queues the rebind.
    notifyPropertyChanged(11);
    super.requestRebind();
  }
}
