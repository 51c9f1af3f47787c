/*
 * Binds the user-plan page layout to a UserPlanViewModel: the model's observable enableBugly flag
 * sets the checked state of switchEnable, and a listener on the switch writes the user's choice to
 * preferences. setViewModel and field changes set bits in mDirtyFlags. executeBindings snapshots
 * those bits, re-reads the flag for any bit, and reinstalls the listener only when the model
 * changed or on a full rebind. The nested UserPlanCheckListener is reused across rebinds; only its
 * model reference is updated. Turning the switch on also opens PrivacyActivity for a result, which
 * requires the model's context to be an Activity.
 */
package com.dallatia.smartcam.binding;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.about.subpage.PrivacyActivity;
import com.dallatia.smartcam.ui.about.subpage.UserPlanViewModel;

public final class AboutUserPlanBinding extends UserPlanBinding {

  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 2 to 5 are views referenced only by id; the root sits at slot 0 and the switch at slot
    // 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.about_user_plan_toolbar, 2);
    sViewsWithIds.put(R.id.divider, 3);
    sViewsWithIds.put(R.id.about_user_plan_join_text, 4);
    sViewsWithIds.put(R.id.about_user_plan_shape_line, 5);
  }
  // views
  @NonNull
  private final ConstraintLayout mRoot;
  // listeners
  private UserPlanCheckListener mCheckedListener;
  // control flags: 0x1 viewModel.enableBugly, 0x2 viewModel, 0x4 full rebind
  private long mDirtyFlags = -1L;

  public AboutUserPlanBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private AboutUserPlanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
      , (SwitchCompat) bindings[1]
      , (TextView) bindings[4]
      , (View) bindings[5]
      , (RSToolBar) bindings[2]
      , (View) bindings[3]
      );
    this.switchEnable.setTag(null);
    this.mRoot = (ConstraintLayout) bindings[0];
    this.mRoot.setTag(null);
    setRootTag(root);
    // Leaves only the full-rebind bit 0x4 set, so the first pass sets the switch and installs the
    // listener.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 11 is the only accepted variable; any other id returns false.
    if (11 == variableId) {
      setViewModel((UserPlanViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setViewModel(@Nullable UserPlanViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // Bit 0x2 selects both the flag re-read and the listener reinstall in executeBindings.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel(fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(int fieldId) {
    // A notification with property id 0 from the registered enableBugly field sets bit 0x1, which
    // refreshes only the checked state.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean viewModelEnableBugly = false;
    com.dallatia.smartcam.binding.AboutUserPlanBinding.UserPlanCheckListener viewModelAndroidDatabindingAdaptersCompoundButtonOnCheckedChangedEventHandlerUserPlanCheckListener = null;
    UserPlanViewModel viewModel = mViewModel;

    // Mask 0x7 covers a flag change (0x1), a new model (0x2) or a full rebind (0x4).
    if ((dirtyFlags & 0x7L) != 0) {
        ObservableBoolean viewModelEnableBuglyField = null;
        if (viewModel != null) {
          viewModelEnableBuglyField = viewModel.enableBugly;
        }
        // Registers local id 0 on the model's field so that its changes return through
        // onFieldChange; null drops the registration.
        updateRegistration(0, viewModelEnableBuglyField);
        if (viewModelEnableBuglyField != null) {
          // read viewModel.enableBugly
          viewModelEnableBugly = viewModelEnableBuglyField.get();
        }
    }
    // Mask 0x6 skips this block when only the flag changed, leaving the listener in place. For
    // example, dirtyFlags 0x1 gives 0x1 & 0x6 = 0.
    if ((dirtyFlags & 0x6L) != 0) {
        // Without a model the local stays null, so setListeners below leaves the switch with no
        // checked listener.
        if (viewModel != null) {
          if (mCheckedListener == null) {
            mCheckedListener = new UserPlanCheckListener();
          }
          mCheckedListener.value = viewModel;
          viewModelAndroidDatabindingAdaptersCompoundButtonOnCheckedChangedEventHandlerUserPlanCheckListener = mCheckedListener;
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // The checked state is applied before the listener is installed, so on the first pass
      // setting the initial value does not reach UserPlanCheckListener.
      CompoundButtonBindingAdapter.setChecked(this.switchEnable, viewModelEnableBugly);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      CompoundButtonBindingAdapter.setListeners(this.switchEnable, viewModelAndroidDatabindingAdaptersCompoundButtonOnCheckedChangedEventHandlerUserPlanCheckListener, null);
    }
  }

  /**
   * Expects value to be non-null. executeBindings hands this listener to the switch only after
   * assigning it a non-null model.
   */
  public static final class UserPlanCheckListener implements CompoundButton.OnCheckedChangeListener {
    UserPlanViewModel value;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      UserPlanViewModel viewModel = this.value;
      if (isChecked) {
        // Checking stores true under the enableBugly key, then starts PrivacyActivity for request
        // code 0 with isFromUserPlan set. The cast requires the model's context to be an Activity.
        PreferenceHelper.putBoolean(viewModel.context, "enableBugly", true);
        Intent intent = new Intent(viewModel.context, PrivacyActivity.class);
        intent.putExtra("isFromUserPlan", true);
        Activity activity = (Activity) viewModel.context;
        com.blankj.utilcode.util.ActivityUtils.startActivityForResult(activity, intent, 0);
        return;
      }
      // Unchecking only stores false; no activity is started.
      PreferenceHelper.putBoolean(viewModel.context, "enableBugly", false);
    }
  }
}
