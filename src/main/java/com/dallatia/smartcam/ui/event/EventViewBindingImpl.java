/*
 * Binds the event list layout to an EventViewModel, whose loading field sets the progress bar's
 * visibility. Calling setViewModel or changing loading sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then clears the bits under the lock, registers on the current loading
 * field and applies its value.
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

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;

public final class EventViewBindingImpl extends EventViewBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * The toolbar, divider and list have ids but no binding expressions, so they sit at slots 2 to 4
   * of the bindings array. Slots 0 and 1 hold the root layout and the progress bar.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.event_toolbar, 2);
    viewsWithIds.put(R.id.divider, 3);
    viewsWithIds.put(R.id.event_rv, 4);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout;
  @NonNull
  private final ProgressBar progressBar;

  public EventViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the size of the bindings array, slots 0 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }
  private EventViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (View) bindings[3]
      , (RecyclerView) bindings[4]
      , (RSToolBar) bindings[2]
      );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.progressBar = (ProgressBar) bindings[1];
    this.progressBar.setTag(null);
    // Stores this binding on the root view, and invalidateAll schedules the first pass.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the full-invalidate bit. It lies inside the 0x7 mask, so on its own it makes
        // executeBindings apply the loading value.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 11, the view model, is accepted. Any other id returns false.
    if (11 == variableId) {
        setViewModel((EventViewModel) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable EventViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // 0x2 is the model bit, so a new model causes loading to be reread and re-registered.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelLoading(fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelLoading(int fieldId) {
    // fieldId 0 is the whole-value change reported when loading is set.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copied and cleared under the lock, so a change arriving during this pass schedules
        // another rebind instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    Integer viewModelLoadingGet = null;
    ObservableField<Integer> viewModelLoading = null;
    EventViewModel viewModel = this.viewModel;
    int androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGet = 0;

    // The loading bit, the model bit and the full-invalidate bit all lead to the same single view
    // update.
    if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                // Passing null when there is no model removes the listener from the previous
                // model's field.
                updateRegistration(0, viewModelLoading);

                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGet = viewModelLoading.get();
                }

                // read android.databinding.ViewDataBinding.safeUnbox(viewModel.loading.get())
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGet = ViewDataBinding.safeUnbox(viewModelLoadingGet);
    }
    // batch finished
    if ((dirtyFlags & 0x7L) != 0) {

            this.progressBar.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGet);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.loading
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
