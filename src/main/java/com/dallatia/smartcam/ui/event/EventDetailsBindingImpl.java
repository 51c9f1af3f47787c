/*
 * Binds the event details layout to an EventDetailsViewModel. Four observable fields of the model
 * drive the visibility of the list, sticky header and progress bar, and the selected state of the
 * five filter tabs. A global policy flag decides whether the alarm tab is shown. Setting the
 * model, or a change in a registered field, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears those bits under the lock, reads only the values whose bits are
 * set, and pushes them into the views. Tab clicks arrive through PositionClickListener as
 * positions 1 to 5, and onItemClick switches the model to the matching event type.
 */
package com.dallatia.smartcam.ui.event;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import com.dallatia.rsuisdk.stickyheader.StickyHeaderContainer;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.c.policy.PolicyHolder;
import com.dallatia.smartcam.c.policy.PrivacyPolicyBase;
import com.dallatia.smartcam.functions.FlagMapper;
import com.dallatia.smartcam.click.PositionClickListener;

public final class EventDetailsBindingImpl extends EventDetailsBinding implements PositionClickListener.PositionCallback {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Views that carry binding expressions get slots 0 to 8 of the bindings array from their tags.
   * These three views, which only have ids, are placed at slots 9 to 11, and the private
   * constructor depends on those indexes when it casts.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.eventdetails_toolbar, 9);
    viewsWithIds.put(R.id.divider, 10);
    viewsWithIds.put(R.id.constraint_event_tab, 11);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout2;
  @NonNull
  private final ProgressBar progressBar;
  // listeners
  @Nullable
  private final View.OnClickListener allClickListener;
  @Nullable
  private final View.OnClickListener recordClickListener;
  @Nullable
  private final View.OnClickListener snapshotClickListener;
  @Nullable
  private final View.OnClickListener motionClickListener;
  @Nullable
  private final View.OnClickListener alarmClickListener;

  public EventDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 is the size of the bindings array: one slot for each referenced view, indexes 0 to 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
  }
  private EventDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts must follow the slot layout. Slot 11 is the constraint_event_tab view and is
    // passed as rootLayout, slot 10 is the divider, and slot 9 is the toolbar. Slots 2 to 6 are
    // the five tab buttons, and slots 7 and 8 are the list and the sticky header.
    super(bindingComponent, root, (ConstraintLayout) bindings[11]
      , (View) bindings[10]
      , (StickyHeaderContainer) bindings[8]
      , (RecyclerView) bindings[7]
      , (RSToolBar) bindings[9]
      , (RSImageButton) bindings[2]
      , (RSImageButton) bindings[4]
      , (RSImageButton) bindings[3]
      , (RSImageButton) bindings[5]
      , (RSImageButton) bindings[6]
      );
    // Clears the tags that mapBindings read to find the bound views.
    this.stickyHeader.setTag(null);
    this.recyclerView.setTag(null);
    this.tabAll.setTag(null);
    this.tabAlarm.setTag(null);
    this.tabMotion.setTag(null);
    this.tabRecord.setTag(null);
    this.tabSnapshot.setTag(null);
    this.rootLayout2 = (ConstraintLayout) bindings[0];
    this.rootLayout2.setTag(null);
    this.progressBar = (ProgressBar) bindings[1];
    this.progressBar.setTag(null);
    // Stores this binding on the root view so the binding can be looked up from that view later.
    setRootTag(root);
    // listeners
    allClickListener = new PositionClickListener(this, 1);
    recordClickListener = new PositionClickListener(this, 4);
    snapshotClickListener = new PositionClickListener(this, 5);
    motionClickListener = new PositionClickListener(this, 2);
    alarmClickListener = new PositionClickListener(this, 3);
    // Forces a first full pass, so listeners, the alarm tab visibility and every observed value
    // are applied together.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 is the full-invalidate bit, and only it gates the listener and policy work. It is
        // also part of every mask tested in executeBindings (0x61, 0x62, 0x64, 0x68), so setting
        // it alone refreshes every view.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means a rebind is still owed. That includes the all-ones starting value,
        // which holds until the first pass.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Variable id 5 only stores the constants. No dirty bit is set, and executeBindings does not
      // read the field.
      if (5 == variableId) {
        this.constants = (FlagMapper.Constants) variable;
      }
      else if (11 == variableId) {
        setViewModel((EventDetailsViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable EventDetailsViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // 0x20 is the model bit, and it lies in each of the masks 0x61, 0x62, 0x64 and 0x68. A new
      // model therefore rereads all four observable fields and moves the listeners onto the new
      // model's fields.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelAll(fieldId);
        case 1 :
            return onChangeViewModelAlarm(fieldId);
        case 2 :
            return onChangeViewModelMotion(fieldId);
        case 3 :
            return onChangeViewModelSnapshot(fieldId);
    }
    // A slot with no case here marks nothing dirty.
    return false;
  }
  private boolean onChangeViewModelAll(int fieldId) {
    // fieldId 0 is the whole-value change that an ObservableField reports when it is set. Any
    // other id is ignored and returns false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelAlarm(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMotion(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSnapshot(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // The bits are copied and cleared under the lock. A change that arrives while views are being
    // updated then sets fresh bits and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean viewModelIndexIsEventChoiceAlarmInt4096 = false;
    boolean viewModelIndexIsEventChoiceSnapshotInt131072 = false;
    int viewModelListVisibilityGet = 0;
    int viewModelEmptyVisibilityGet = 0;
    int policyAlarmVisibility = 0;
    boolean viewModelIndexIsEventChoiceMotionInt4 = false;
    boolean viewModelIndexIsEventChoiceRecordInt1 = false;
    int androidxDatabindingViewDataBindingSafeUnboxViewModelChannelIndexGet = 0;
    ObservableField<Integer> viewModelChannelIndex = null;
    boolean viewModelIndexIsEventChoiceAllInt1 = false;
    EventDetailsViewModel viewModel = this.viewModel;
    ObservableField<Integer> viewModelProgressVisibility = null;
    int androidxDatabindingViewDataBindingSafeUnboxViewModelProgressVisibilityGet = 0;
    ObservableField<Integer> viewModelListVisibility = null;
    ObservableField<Integer> viewModelEmptyVisibility = null;

    // Runs only on a full invalidation and reads the global policy once. When there is no policy,
    // or alarms are disabled, the alarm tab gets View.GONE and takes no space in the layout.
    if ((dirtyFlags & 0x40L) != 0) {
        // read PolicyHolder.policy
        PrivacyPolicyBase policy = PolicyHolder.policy;
        // read PolicyHolder.policy != null ? PolicyHolder.policy.isAlarmEnabled() : false
        boolean constantsGetPolicyFlag = policy != null ? policy.isAlarmEnabled() : false;

        if (constantsGetPolicyFlag) {
            dirtyFlags |= 0x100L;
        }
        else {
            dirtyFlags |= 0x80L;
        }
        if (constantsGetPolicyFlag) {
                policyAlarmVisibility = View.VISIBLE;
        }
        else {
                policyAlarmVisibility = View.GONE;
        }
    }
    // 0x6f covers the four field bits, the model bit and the full-invalidate bit. When none of
    // them is set, no model field is read.
    if ((dirtyFlags & 0x6fL) != 0) {

        if ((dirtyFlags & 0x61L) != 0) {

            if (viewModel != null) {
                // read viewModel.listVisible
                viewModelListVisibility = viewModel.listVisible;
            }
            // The field is registered even when it is null. That removes the listener from a
            // previous model's field and keeps slot 0 tied to the current one.
            updateRegistration(0, viewModelListVisibility);

            // read android.databinding.ViewDataBinding.safeUnbox(viewModel.listVisible.get())
            viewModelListVisibilityGet = ViewDataBinding.safeUnbox(viewModelListVisibility != null ? viewModelListVisibility.get() : null);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            if (viewModel != null) {
                // read viewModel.emptyVisible
                viewModelEmptyVisibility = viewModel.emptyVisible;
            }
            updateRegistration(1, viewModelEmptyVisibility);

            // read android.databinding.ViewDataBinding.safeUnbox(viewModel.emptyVisible.get())
            viewModelEmptyVisibilityGet = ViewDataBinding.safeUnbox(viewModelEmptyVisibility != null ? viewModelEmptyVisibility.get() : null);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            if (viewModel != null) {
                // read viewModel.channelIndex
                viewModelChannelIndex = viewModel.channelIndex;
            }
            updateRegistration(2, viewModelChannelIndex);

            // read android.databinding.ViewDataBinding.safeUnbox(viewModel.channelIndex.get())
            androidxDatabindingViewDataBindingSafeUnboxViewModelChannelIndexGet = ViewDataBinding.safeUnbox(viewModelChannelIndex != null ? viewModelChannelIndex.get() : null);

            // The channel index acts as the selected event type. Exactly one tab is selected when
            // the index equals -1, 4, 4096, 1 or 131072. None is selected for any other value,
            // including the 0 produced by a null model.
            viewModelIndexIsEventChoiceAllInt1 = (-1) == (androidxDatabindingViewDataBindingSafeUnboxViewModelChannelIndexGet);
            viewModelIndexIsEventChoiceAlarmInt4096 = (4096) == (androidxDatabindingViewDataBindingSafeUnboxViewModelChannelIndexGet);
            viewModelIndexIsEventChoiceSnapshotInt131072 = (131072) == (androidxDatabindingViewDataBindingSafeUnboxViewModelChannelIndexGet);
            viewModelIndexIsEventChoiceRecordInt1 = (1) == (androidxDatabindingViewDataBindingSafeUnboxViewModelChannelIndexGet);
            viewModelIndexIsEventChoiceMotionInt4 = (4) == (androidxDatabindingViewDataBindingSafeUnboxViewModelChannelIndexGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            if (viewModel != null) {
                // read viewModel.progressVisible
                viewModelProgressVisibility = viewModel.progressVisible;
            }
            // Slot 3 follows progressVisible, and its value is used only for the progress bar.
            updateRegistration(3, viewModelProgressVisibility);

            // read android.databinding.ViewDataBinding.safeUnbox(viewModel.progressVisible.get())
            androidxDatabindingViewDataBindingSafeUnboxViewModelProgressVisibilityGet = ViewDataBinding.safeUnbox(viewModelProgressVisibility != null ? viewModelProgressVisibility.get() : null);
        }
    }
    // batch finished
    if ((dirtyFlags & 0x62L) != 0) {

            // The emptyVisible value drives the sticky header's visibility.
            this.stickyHeader.setVisibility(viewModelEmptyVisibilityGet);
    }
    if ((dirtyFlags & 0x61L) != 0) {

            // The listVisible value drives the event list's visibility.
            this.recyclerView.setVisibility(viewModelListVisibilityGet);
    }
    // The listeners are final fields, so they are attached only on a full invalidation and not on
    // every field change.
    if ((dirtyFlags & 0x40L) != 0) {

            this.tabAll.setOnClickListener(allClickListener);
            this.tabAlarm.setOnClickListener(alarmClickListener);
            // Uses the policy result computed earlier in this same pass, since both steps are
            // gated by 0x40.
            this.tabAlarm.setVisibility(policyAlarmVisibility);
            this.tabMotion.setOnClickListener(motionClickListener);
            this.tabRecord.setOnClickListener(recordClickListener);
            this.tabSnapshot.setOnClickListener(snapshotClickListener);
    }
    if ((dirtyFlags & 0x64L) != 0) {

            // For example, after a tap on the alarm tab sets channelIndex to 4096, the next pass
            // selects only tabAlarm and clears the other four.
            this.tabAll.setSelected(viewModelIndexIsEventChoiceAllInt1);
            this.tabAlarm.setSelected(viewModelIndexIsEventChoiceAlarmInt4096);
            this.tabMotion.setSelected(viewModelIndexIsEventChoiceMotionInt4);
            this.tabRecord.setSelected(viewModelIndexIsEventChoiceRecordInt1);
            this.tabSnapshot.setSelected(viewModelIndexIsEventChoiceSnapshotInt131072);
    }
    if ((dirtyFlags & 0x68L) != 0) {

            // With no model this value is 0, which is View.VISIBLE.
            this.progressBar.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelProgressVisibilityGet);
    }
  }
  // callback impls
  @Override
  public final void onItemClick(int position) {
    // localize variables for thread safety
    boolean viewModelJavaLangObjectNull = false;
    boolean viewModelJavaLangObjectNull_1 = false;
    boolean viewModelJavaLangObjectNull_2 = false;
    boolean viewModelJavaLangObjectNull_3 = false;
    boolean viewModelJavaLangObjectNull_4 = false;
    // viewModel
    EventDetailsViewModel viewModel = this.viewModel;

            // Each case does nothing when there is no model or when its type is already selected.
            // Otherwise it calls resetEvents and then selectEventType with the tab's value. For
            // example, position 3 selects 4096 unless channelIndex is already 4096. Positions
            // outside 1 to 5 fall through and are ignored.
            switch(position) {
                case 1:
                    // viewModel != null
                    viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull_1) {
                        if (-1 != viewModel.channelIndex.get().intValue()) {
                            viewModel.resetEvents();
                            viewModel.selectEventType(-1);
                        }
                    }
                    break;
                case 2:
                    // viewModel != null
                    viewModelJavaLangObjectNull_4 = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull_4) {
                        if (4 != viewModel.channelIndex.get().intValue()) {
                            viewModel.resetEvents();
                            viewModel.selectEventType(4);
                        }
                    }
                    break;
                case 3:
                    // viewModel != null
                    viewModelJavaLangObjectNull_3 = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull_3) {
                        if (4096 != viewModel.channelIndex.get().intValue()) {
                            viewModel.resetEvents();
                            viewModel.selectEventType(4096);
                        }
                    }
                    break;
                case 4:
                    // viewModel != null
                    viewModelJavaLangObjectNull_2 = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull_2) {
                        if (1 != viewModel.channelIndex.get().intValue()) {
                            viewModel.resetEvents();
                            viewModel.selectEventType(1);
                        }
                    }
                    break;
                case 5:
                    // viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {
                        if (131072 != viewModel.channelIndex.get().intValue()) {
                            viewModel.resetEvents();
                            viewModel.selectEventType(131072);
                        }
                    }
                    break;
        }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.listVisible
      flag 1 (0x2L): viewModel.emptyVisible
      flag 2 (0x4L): viewModel.channelIndex
      flag 3 (0x8L): viewModel.progressVisible
      flag 5 (0x20L): viewModel
      flag 6 (0x40L): null
      flag 7 (0x80L): PolicyHolder.policy != null ? PolicyHolder.policy.isAlarmEnabled() : false == false
      flag 8 (0x100L): PolicyHolder.policy != null ? PolicyHolder.policy.isAlarmEnabled() : false == true
    flag mapping end*/
}
