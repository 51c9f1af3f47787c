/*
 * Abstract base for a video control layout. It exposes a control bar and eight image buttons, and
 * holds two VideoChannelInfo players and an EventPlayViewModel. Subclasses pass their own local
 * observable count and implement the three setters for these variables.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.ui.event.EventPlayViewModel;

public abstract class VideoControlsBinding extends ViewDataBinding {
  // views
  @Nullable
  public final ConstraintLayout controlBar;
  @NonNull
  public final RSImageButton btnFirst;
  @NonNull
  public final RSImageButton btnSecond;
  @NonNull
  public final RSImageButton btnThird;
  @Nullable
  public final RSImageButton btnFourth;
  @Nullable
  public final RSImageButton btnFifth;
  @Nullable
  public final RSImageButton btnSixth;
  @NonNull
  public final RSImageButton btnSeventh;
  @NonNull
  public final RSImageButton btnEighth;
  // variables
  protected VideoChannelInfo mPlayer;
  protected EventPlayViewModel mViewModel;
  protected VideoChannelInfo mSecondaryPlayer;

  /**
   * The observed-field count comes from the subclass instead of being fixed here, unlike the other
   * binding bases.
   */
  protected VideoControlsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout controlBar, RSImageButton btnFirst, RSImageButton btnSecond,
      RSImageButton btnThird, RSImageButton btnFourth, RSImageButton btnFifth,
      RSImageButton btnSixth, RSImageButton btnSeventh, RSImageButton btnEighth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlBar = controlBar;
    this.btnFirst = btnFirst;
    this.btnSecond = btnSecond;
    this.btnThird = btnThird;
    this.btnFourth = btnFourth;
    this.btnFifth = btnFifth;
    this.btnSixth = btnSixth;
    this.btnSeventh = btnSeventh;
    this.btnEighth = btnEighth;
  }

  /**
   * The primary and secondary players are separate variables, held in mPlayer and
   * mSecondaryPlayer.
   */
  public abstract void setPlayer(@Nullable VideoChannelInfo player);

  public abstract void setViewModel(@Nullable EventPlayViewModel viewModel);

  public abstract void setSecondaryPlayer(@Nullable VideoChannelInfo secondaryPlayer);
}
