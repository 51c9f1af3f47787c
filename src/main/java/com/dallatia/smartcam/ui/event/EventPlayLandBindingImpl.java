/*
 * Binds the landscape event-playback layout, which has a back button, a time line and a control
 * Group in place of the portrait toolbar and buttons. It uses the same dirty-bit scheme as the
 * portrait binding, with one more observable slot. The visibility field drives the Group.
 * deviceName fills statusText, dateText fills titleText and the timeText field fills the timeText
 * view. The function bar gets the view model, and it gets the video model through
 * setSecondaryPlayer. No click listeners are set here.
 */
package com.dallatia.smartcam.ui.event;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rsuisdk.widget.eventpipeline.EventPipelineView;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.video.render.VideoChannelInfo;
import com.dallatia.smartcam.binding.VideoControlsBinding;

public final class EventPlayLandBindingImpl extends EventPlayBinding {

  /**
   * mapBindings puts the include in slot 5 and the views found by id in slots 6 to 11. Slot 4
   * holds the Group, which is kept in this class rather than the base.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts =
            new ViewDataBinding.IncludedLayouts(12);
    includedLayouts.setIncludes(0,
            new String[]{"eventplay_include_functionbar"},
            new int[]{5}, new int[]{R.layout.eventplay_include_functionbar});
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.eventplay_video, 6);
    viewIdMap.put(R.id.eventplay_back, 7);
    viewIdMap.put(R.id.view1, 8);
    viewIdMap.put(R.id.eventplay_cl, 9);
    viewIdMap.put(R.id.eventplay_eventpipeline, 10);
    viewIdMap.put(R.id.line, 11);
  }

  /**
   * Bits 0x1 to 0x10 stand for observable slots 0 to 4, 0x20 for videoModel, 0x40 for viewModel
   * and 0x80 for a full invalidate. The constructor's invalidateAll replaces -1 with 0x80.
   */
  private long dirtyFlags = -1;

  /**
   * Held here because the base binding declares no Group. Its visibility follows the view model's
   * visibility field.
   */
  @NonNull
  private final Group controlGroup;

  public EventPlayLandBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
  }

  private EventPlayLandBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 5 observable slots, one more than portrait, to make room for the visibility field.
    super(bindingComponent, root, 5
            , null
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[7]
            , (ConstraintLayout) bindings[9]
            , (TextView) bindings[1]
            , (EventPipelineView) bindings[10]
            , (VideoControlsBinding) bindings[5]
            , null
            , null
            , null
            , (TextView) bindings[2]
            , null
            , (TextView) bindings[3]
            , (FrameLayout) bindings[6]
            , (View) bindings[11]
            , (View) bindings[8]
    );
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);
    this.statusText.setTag(null);
    this.timeText.setTag(null);
    this.controlGroup = (Group) bindings[4];
    this.controlGroup.setTag(null);
    setRootTag(root);
    // 执行绑定
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // 0x80 appears in every mask that executeBindings tests, so the next pass rebinds every
      // view.
      this.dirtyFlags = 0x80L;
    }
    functionBar.invalidateAll();
    // 需要触发更新
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (functionBar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (4 == variableId) {
      setVideoModel((VideoChannelInfo) variable);
    } else if (11 == variableId) {
      setViewModel((EventPlayViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setVideoModel(@Nullable VideoChannelInfo videoModel) {
    this.videoModel = videoModel;
    synchronized (this) {
      // 0x20 is tested only by mask 160 (0x80|0x20), so a new videoModel reruns only
      // setSecondaryPlayer.
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public final void setViewModel(@Nullable EventPlayViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // 0x40 is in every field mask (193, 194, 200, 208) and in 192. A new model is therefore
      // re-read, re-registered and handed to the function bar.
      dirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int field) {
    // The slots match the updateRegistration calls in executeBindings: 0 visibility, 1 deviceName,
    // 3 dateText and 4 timeText.
    switch (localFieldId) {
      case 0:
        return onChangeViewModelVisibility(field);
      case 1:
        return onChangeViewModelTitle(field);
      case 2:
        return onChangeViewModelFlag(field);
      case 3:
        return onChangeViewModelStatus(field);
      case 4:
        return onChangeViewModelName(field);
    }
    return false;
  }

  private boolean onChangeViewModelVisibility(int field) {
    if (field != 0) {
      return false;
    }
    synchronized (this) {
      this.dirtyFlags |= 0x1L;
    }
    return true;
  }

  private boolean onChangeViewModelTitle(int field) {
    if (field != 0) {
      return false;
    }
    synchronized (this) {
      this.dirtyFlags |= 0x2L;
    }
    return true;
  }

  private boolean onChangeViewModelFlag(int field) {
    if (field != 0) {
      return false;
    }
    synchronized (this) {
      this.dirtyFlags |= 0x4L;
    }
    return true;
  }

  private boolean onChangeViewModelStatus(int field) {
    if (field != 0) {
      return false;
    }
    synchronized (this) {
      this.dirtyFlags |= 0x8L;
    }
    return true;
  }

  private boolean onChangeViewModelName(int field) {
    if (field != 0) {
      return false;
    }
    synchronized (this) {
      this.dirtyFlags |= 0x10L;
    }
    return true;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      // Snapshotting and clearing under the lock lets changes that arrive mid-pass set new bits
      // and schedule another pass.
      this.dirtyFlags = 0;
    }

    // 219 is 0x80|0x40|0x10|0x8|0x2|0x1, the union of the four field masks below.
    long sizeByFlags = 219;
    VideoChannelInfo videoModel = this.videoModel;
    EventPlayViewModel viewModel = this.viewModel;
    java.lang.String videoModelName = null;
    ObservableField<Integer> viewModelVisibility = null;
    Integer viewModelVisibilityValue = null;
    java.lang.String viewModelStatusGet = null;
    int viewModelVisibilityGet = 0;
    java.lang.String viewModelTitleGet = null;
    ObservableField<String> viewModelStatus = null;
    ObservableField<String> viewModelTitle = null;
    ObservableField<String> viewModelName = null;


    if ((dirtyFlags & sizeByFlags) != 0) {

      // read viewModel.visibility
      if ((dirtyFlags & 193) != 0) {

        // 193 is 0x80|0x40|0x1: a full invalidate, a new view model or a change to the visibility
        // field.
        if (viewModel != null) {
          // read viewModel.visibility
          viewModelVisibility = viewModel.visibility;
        }
        updateRegistration(0, viewModelVisibility);


        if (viewModelVisibility != null) {
          // read viewModel.visibility.get()
          viewModelVisibilityValue = viewModelVisibility.get();
        }
        // A missing field or a null value unboxes to 0, which is View.VISIBLE, so the control
        // Group is shown by default.
        viewModelVisibilityGet = ViewDataBinding.safeUnbox(viewModelVisibilityValue);
      }
      // read viewModel.status
      if ((dirtyFlags & 194) != 0) {

        // 194 is 0x80|0x40|0x2, covering the deviceName field that is shown in statusText.
        if (viewModel != null) {
          // read viewModel.status
          viewModelStatus = viewModel.deviceName;
        }
        updateRegistration(1, viewModelStatus);


        if (viewModelStatus != null) {
          // read viewModel.status.get()
          viewModelStatusGet = viewModelStatus.get();
        }
      }
      // read viewModel.title
      if ((dirtyFlags & 200) != 0) {

        // 200 is 0x80|0x40|0x8, covering the dateText field that is shown in titleText.
        if (viewModel != null) {
          // read viewModel.title
          viewModelTitle = viewModel.dateText;
        }
        updateRegistration(3, viewModelTitle);


        if (viewModelTitle != null) {
          // read viewModel.title.get()
          viewModelTitleGet = viewModelTitle.get();
        }
      }
      // read viewModel.name
      if ((dirtyFlags & 208) != 0) {

        // 208 is 0x80|0x40|0x10, covering the timeText field that is shown in the timeText view.
        if (viewModel != null) {
          // read viewModel.name
          viewModelName = viewModel.timeText;
        }
        updateRegistration(4, viewModelName);


        if (viewModelName != null) {
          // read viewModel.name.get()
          videoModelName = viewModelName.get();
        }
      }
    }

    if ((dirtyFlags & 200) != 0) {
      TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
    }
    // 192 is 0x80|0x40, so field changes alone never pass the model to the function bar again.
    if ((dirtyFlags & 192) != 0) {
      this.functionBar.setViewModel(viewModel);
    }
    if ((dirtyFlags & 160) != 0) {
      // Landscape passes videoModel through setSecondaryPlayer instead of setPlayer.
      this.functionBar.setSecondaryPlayer(videoModel);
    }
    if ((dirtyFlags & 194) != 0) {
      TextViewBindingAdapter.setText(this.statusText, viewModelStatusGet);
    }
    if ((dirtyFlags & 208) != 0) {
      TextViewBindingAdapter.setText(this.timeText, videoModelName);
    }
    // The field's int goes straight to the Group. For example, 8 (View.GONE) hides every view the
    // Group references.
    if ((dirtyFlags & 193) != 0) {
      this.controlGroup.setVisibility(viewModelVisibilityGet);
    }
    // Flushes the function bar's pending bindings after its variables have been set above.
    executeBindingsOn(this.functionBar);
  }
}
