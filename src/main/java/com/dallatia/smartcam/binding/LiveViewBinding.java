/*
 * Binds a LiveViewModel to a live-view screen made of a root layout, an overlay, four buttons, a
 * hint and four included sub-bindings. Each change is recorded as a bit in dirtyFlags: bits 0x1 to
 * 0x200 belong to the ten observable slots, 0x400 to a new view model and 0x800 to a full
 * invalidate. executeBindings takes a snapshot of the flags and clears them, reads only the
 * observables whose bits are set, works out visibilities from them, pushes the results to the
 * views and then runs the included bindings. Button clicks go through PositionClickListener
 * instances that call onItemClick with their fixed position, which then calls the view model.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.live.LiveStates;
import com.dallatia.smartcam.ui.live.LiveViewModel;

public final class LiveViewBinding extends LiveBindingBase implements PositionClickListener.PositionCallback {
  /**
   * 14 is the total number of bound views. Each setIncludes names the container index that hosts
   * included layouts and the array slots they fill: index 2 hosts the arrow layout at slot 11,
   * index 1 hosts live_tool and live_ptz_view at 9 and 10, and the root at index 0 hosts the tool
   * bar at 8.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(14);
  /**
   * Views with plain ids, not binding tags, are mapped to the array slots that follow the
   * includes: video_frame goes to 12 and line goes to 13.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includes.setIncludes(2, new String[] {"ptz_arrow_layout"}, new int[] {11}, new int[] {R.layout.ptz_arrow_layout});
    includes.setIncludes(1, new String[] {"live_tool","live_ptz_view"}, new int[] {9,10}, new int[] {R.layout.live_tool,R.layout.live_ptz_view});
    includes.setIncludes(0, new String[] {"live_tool_bar"}, new int[] {8}, new int[] {R.layout.live_tool_bar});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.video_frame, 12);
    viewsWithIds.put(R.id.line, 13);
  }
  /**
   * Positions are fixed when the listeners are built: 3 for the talk action button, 1 for the mode
   * button and 2 for the playback button, matching the cases in onItemClick.
   */
  @Nullable
  private final View.OnClickListener clickListener3;
  @Nullable
  private final View.OnClickListener clickListener1;
  @Nullable
  private final View.OnClickListener clickListener2;

  /**
   * Guarded by synchronized(this) on every read and write. The initial -1 is replaced by 0x800
   * when the constructor calls invalidateAll.
   */
  private long dirtyFlags = -1;
  public LiveViewBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a 14-element array. Its indices must match the casts in the private
    // constructor, or the casts fail at runtime.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
  }
  /**
   * Each array index is cast to the type its superclass field expects. The two null arguments
   * leave those base fields with no view.
   */
  private LiveViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 10 is the number of observable slots, matching the cases handled in onFieldChange.
    super(bindingComponent, root, 10
        , (android.support.constraint.ConstraintLayout) bindings[0]
        , (android.support.constraint.ConstraintLayout) bindings[2]
        , (android.widget.ImageButton) bindings[7]
        , (android.widget.ImageButton) bindings[6]
        , (LiveControlViewBinding) bindings[9]
        , (LiveControlBaseBinding) bindings[11]
        , (LivePtzBinding) bindings[10]
        , (LiveBindingBase2) bindings[8]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[3]
        , (android.support.constraint.Guideline) bindings[13]
        , null
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.TextView) bindings[5]
        , null
        , (android.widget.FrameLayout) bindings[12]
        );
    // Clearing the tags removes the markers that mapBindings used to find these views, which
    // leaves the tags free once binding is set up.
    this.rootLayout.setTag(null);
    this.overlayLayout.setTag(null);
    this.talkActionButton.setTag(null);
    this.talkButton.setTag(null);
    this.playbackButton.setTag(null);
    this.modeButton.setTag(null);
    this.toolContainer.setTag(null);
    this.talkHint.setTag(null);
    setRootTag(root);
    // listeners
    clickListener3 = new PositionClickListener(this, 3);
    clickListener1 = new PositionClickListener(this, 1);
    clickListener2 = new PositionClickListener(this, 2);
    invalidateAll();
  }
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Assigning instead of OR-ing drops any pending bits, which is harmless because 0x800 is
        // inside every group mask that executeBindings checks, so every value is read again.
        dirtyFlags = 0x800L;
    }
    // The included bindings keep their own flags, so they have to be invalidated separately.
    liveToolBar.invalidateAll();
    liveTool.invalidateAll();
    livePtzView.invalidateAll();
    ptzArrowLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        // Pending means this binding's own flags are non-zero or any included binding is pending.
        // The checks stop at the first true.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (liveToolBar.hasPendingBindings()) {
        return true;
    }
    if (liveTool.hasPendingBindings()) {
        return true;
    }
    if (livePtzView.hasPendingBindings()) {
        return true;
    }
    if (ptzArrowLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 11 is accepted, and any other id returns false so the caller knows the
    // value was not used. A non-LiveViewModel object throws ClassCastException here.
    if (11 == variableId) {
        setViewModel((LiveViewModel) variable);
    }
    else {
        variableSet = false;
    }
        return variableSet;
  }

  @Override
  public final void setViewModel(@Nullable LiveViewModel Variable) {
    // Bit 0x400 is inside every read-group mask, so the next pass reads every field of the new
    // model and registers its observables again. Null is allowed: every read then falls back to
    // its default (false, 0 or null).
    this.viewModel = Variable;
    synchronized(this) {
        dirtyFlags |= 0x400L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration in executeBindings. Only slots 0, 1, 4,
    // 5, 6 and 8 are registered there. Each handler sets bit 1 << slot only when fieldId is 0, and
    // returns true so a rebind is requested. Any other fieldId returns false and marks nothing.
    switch (localFieldId) {
      case 0 :
        return onFieldChange0(fieldId);
      case 1 :
        return onFieldChange1(fieldId);
      case 2 :
        return onFieldChange2(fieldId);
      case 3 :
        return onFieldChange3(fieldId);
      case 4 :
        return onFieldChange4(fieldId);
      case 5 :
        return onFieldChange5(fieldId);
      case 6 :
        return onFieldChange6(fieldId);
      case 7 :
        return onFieldChange7(fieldId);
      case 8 :
        return onFieldChange8(fieldId);
      case 9 :
        return onFieldChange9(fieldId);
    }
    return false;
  }
  /**
   * For example, a change in slot 0 sets 0x1, and 0x1 falls inside the 0xc01 group, so only the
   * mode icon is read again and applied.
   */
  private boolean onFieldChange0(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChange1(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChange2(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChange3(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChange4(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChange5(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChange6(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChange7(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChange8(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  private boolean onFieldChange9(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    // The flags are copied and cleared under the lock, so a change that arrives during this pass
    // sets fresh bits and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final LiveViewModel viewModel = this.viewModel;
    ObservableBoolean viewModelPtzMode = null;
    LiveStates viewModelLiveStates = null;
    boolean playbackEnabled = false;
    boolean talkMode = false;
    boolean notTalkMode = false;
    View.OnTouchListener talkTouchListener = null;
    int talkBackgroundRes = 0;
    int liveToolVisibility = 0;
    Drawable playbackDrawable = null;
    int livePtzVisibility = 0;
    boolean modeSelected = false;
    boolean ptzMode = false;
    int modeIconRes = 0;
    boolean notPtzMode = false;
    int talkVisibility = 0;
    int playbackVisibility = 0;
    int arrowVisibility = 0;

    // 0xd73 is the union of the read-group masks: 0x1, 0x2, 0x10, 0x20, 0x40 and 0x100 for the
    // slots, plus 0x400 and 0x800.
    if ((dirtyFlags & 0xd73L) != 0) {

            if ((dirtyFlags & 0xc01L) != 0) {

                    // read viewModel.modeIcon
                    ObservableField viewModelModeIcon = (viewModel != null) ? viewModel.ptzIcon : null;
                    // The icon is taken from the ptzIcon field. Registering it in slot 0 routes
                    // its later changes to onFieldChange0, and safeUnbox turns null into 0.
                    updateRegistration(0, viewModelModeIcon);


                    modeIconRes = ViewDataBinding.safeUnbox(viewModelModeIcon != null ? (Integer) viewModelModeIcon.get() : null);
            }
            if ((dirtyFlags & 0xc02L) != 0) {

                    // read viewModel.ptzMode
                    viewModelPtzMode = (viewModel != null) ? viewModel.recordActive : null;
                    // recordActive is registered in slot 1. Its value chooses between the two
                    // included panels: when it is true, livePtzVisibility is VISIBLE and
                    // liveToolVisibility is GONE, and when it is false the reverse.
                    updateRegistration(1, viewModelPtzMode);


                    ptzMode = viewModelPtzMode!=null?viewModelPtzMode.get():false;
                if((dirtyFlags & 0xc02L) != 0) {
                    if(ptzMode) {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x100000L;
                    }
                }
                    livePtzVisibility = ptzMode ? View.VISIBLE : View.GONE;
                    liveToolVisibility = ptzMode ? View.GONE : View.VISIBLE;
            }
            // The touch listener and the states are plain fields, not observables, so they are
            // read again only when the model reference changes or everything is invalidated.
            if ((dirtyFlags & 0xc00L) != 0) {
                if (viewModel != null) {
                    // read viewModel.talkTouchListener
                    talkTouchListener = viewModel.talkTouchListener;
                    // read viewModel.liveStates
                    viewModelLiveStates = viewModel.states;
                }
            }
            if ((dirtyFlags & 0xc10L) != 0) {

                    // read viewModel.playbackEnabled
                    ObservableBoolean viewModelPlaybackEnabled = (viewModel != null) ? viewModel.onlineEnabled : null;
                    // onlineEnabled is registered in slot 4 and controls both the playback icon
                    // choice and whether the playback button is enabled.
                    updateRegistration(4, viewModelPlaybackEnabled);


                    playbackEnabled = viewModelPlaybackEnabled!=null?viewModelPlaybackEnabled.get():false;
                if((dirtyFlags & 0xc10L) != 0) {
                    if(playbackEnabled) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                    playbackDrawable = getDrawableFromResource(this.playbackButton, playbackEnabled ? R.drawable.ic_playback : R.drawable.ic_playback_invalid);
            }
            if ((dirtyFlags & 0xc20L) != 0) {

                    // read viewModel.talkBackground
                    ObservableField viewModelTalkBackground = (viewModel != null) ? viewModel.talkBackground : null;
                    // talkBackground is registered in slot 5, and a null value is unboxed to 0.
                    updateRegistration(5, viewModelTalkBackground);


                    talkBackgroundRes = ViewDataBinding.safeUnbox(viewModelTalkBackground != null ? (Integer) viewModelTalkBackground.get() : null);
            }
            if ((dirtyFlags & 0xc42L) != 0) {

                    // read viewModel.talkMode
                    ObservableBoolean viewModelTalkMode = (viewModel != null) ? viewModel.talkPending : null;
                    // talkPending is registered in slot 6. Mask 0xc42 also contains 0x2, so this
                    // group runs again when the slot-1 value changes, because the talk
                    // visibilities depend on it.
                    updateRegistration(6, viewModelTalkMode);


                    talkMode = viewModelTalkMode!=null?viewModelTalkMode.get():false;
                if((dirtyFlags & 0xc42L) != 0) {
                    if(talkMode) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                    notTalkMode = !(talkMode);
                if((dirtyFlags & 0xc42L) != 0) {
                    if(notTalkMode) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                    }
                }
            }
            if ((dirtyFlags & 0xd00L) != 0) {

                    // read viewModel.modeSelected
                    ObservableBoolean viewModelModeSelected = (viewModel != null) ? viewModel.recordActive : null;
                    // recordActive is read here too and registered in slot 8. A slot-8 change only
                    // updates the mode button's selected state through mask 0xd00.
                    updateRegistration(8, viewModelModeSelected);


                    modeSelected = viewModelModeSelected!=null?viewModelModeSelected.get():false;
            }
    }

    // 0x2a000 combines 0x2000, 0x8000 and 0x20000, which the talk group sets in this same pass:
    // 0x8000 when in talk mode, and 0x2000 with 0x20000 otherwise. So whenever the talk group
    // runs, ptzMode is read again here. For example, if only talkPending changed (0x40), the 0xc02
    // group was skipped, but this block still loads the current recordActive value so the
    // visibilities below use it.
    if ((dirtyFlags & 0x2a000L) != 0) {
        if(viewModel != null) {
                // read viewModel.ptzMode
                viewModelPtzMode = viewModel.recordActive;
        }
        updateRegistration(1, viewModelPtzMode);

        if (viewModelPtzMode != null) {
                ptzMode = viewModelPtzMode.get();
        }
        if((dirtyFlags & 0xc02L) != 0) {
            if(ptzMode) {
                    dirtyFlags |= 0x80000L;
                    dirtyFlags |= 0x200000L;
            }
            else {
                    dirtyFlags |= 0x40000L;
                    dirtyFlags |= 0x100000L;
            }
        }
        // !viewModel.ptzMode, only evaluated when one of the talk mode branches needs it
        notPtzMode = ((dirtyFlags & 0xa000L) != 0) && !ptzMode;
    }
    // The playback and mode buttons show only when not in talk mode and not in ptz mode. The talk
    // controls show in talk mode outside ptz mode, and the arrows show in ptz mode outside talk
    // mode. For example, talk false and ptz true gives playback GONE, talk GONE and arrows
    // VISIBLE, while talk and ptz both true hides all three.
    if ((dirtyFlags & 0xc42L) != 0) {

            boolean playbackVisible = notTalkMode && notPtzMode;
            boolean talkControlsVisible = talkMode && notPtzMode;
            boolean arrowVisible = notTalkMode && ptzMode;
            if((dirtyFlags & 0xc42L) != 0) {
                if(playbackVisible) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            if((dirtyFlags & 0xc42L) != 0) {
                if(talkControlsVisible) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }
            if((dirtyFlags & 0xc42L) != 0) {
                if(arrowVisible) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            playbackVisibility = playbackVisible ? View.VISIBLE : View.GONE;
            talkVisibility = talkControlsVisible ? View.VISIBLE : View.GONE;
            arrowVisibility = arrowVisible ? View.VISIBLE : View.GONE;
    }
        // Click listeners are attached only under 0x800, that is on a full invalidate. They are
        // not attached again when the model changes, because onItemClick reads viewModel at click
        // time.
        if ((dirtyFlags & 0x800L) != 0) {

            this.talkActionButton.setOnClickListener(clickListener3);
            this.playbackButton.setOnClickListener(clickListener2);
            this.modeButton.setOnClickListener(clickListener1);
        }
        if ((dirtyFlags & 0xc42L) != 0) {

            this.talkActionButton.setVisibility(talkVisibility);
            this.talkButton.setVisibility(talkVisibility);
            ptzArrowLayout.getRoot().setVisibility(arrowVisibility);
            this.playbackButton.setVisibility(playbackVisibility);
            this.modeButton.setVisibility(playbackVisibility);
            this.talkHint.setVisibility(talkVisibility);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            this.talkButton.setBackgroundResource(talkBackgroundRes);
        }
        // The model and the tool bar's presenter are passed to the included bindings here, before
        // they run below.
        if ((dirtyFlags & 0xc00L) != 0) {

            this.talkButton.setOnTouchListener(talkTouchListener);
            liveTool.setViewModel(viewModel);
            ptzArrowLayout.setViewModel(viewModel);
            livePtzView.setViewModel(viewModel);
            liveToolBar.setPresenter(viewModelLiveStates);
            liveToolBar.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            liveTool.getRoot().setVisibility(liveToolVisibility);
            livePtzView.getRoot().setVisibility(livePtzVisibility);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            this.playbackButton.setImageDrawable(playbackDrawable);
            this.playbackButton.setEnabled(playbackEnabled);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            this.modeButton.setImageResource(modeIconRes);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            this.modeButton.setSelected(modeSelected);
        }
        // The included bindings run last so they see the model and visibilities set in this pass.
        executeBindingsOn(liveToolBar);
        executeBindingsOn(liveTool);
        executeBindingsOn(livePtzView);
        executeBindingsOn(ptzArrowLayout);
  }

  @Override
  public final void onItemClick(int position) {
    boolean listener = false;
    switch (position) {
        case 1 : {
            listener = (viewModel) != null;
            if (listener) {
                viewModel.togglePtz();
            }
        }
        break;
        case 2 : {
            listener = (viewModel) != null;
            if (listener) {
                viewModel.openPlayback();
            }
        }
        break;
        case 3 : {
            listener = (viewModel) != null;
            if (listener) {
                viewModel.toggleTalk();
            }
        }
        break;
    }
  }
}
