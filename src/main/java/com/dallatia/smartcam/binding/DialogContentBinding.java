/*
 * Binds a dialog row to a MenuItem: the observable titleRes, selected and iconRes fields set the
 * title text, the divider visibility and the icon image. Each field is registered under its own
 * local id (0 for the title, 1 for selected, 2 for the icon). A change in one field sets just its
 * dirty bit, and executeBindings then updates only the matching view. A new model or a full rebind
 * refreshes all three.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.widget.dialog.menu.MenuItem;

public final class DialogContentBinding extends DialogBinding {

  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * No view is mapped by id; all four slots hold the bound views and the root.
   */
  @Nullable private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final ConstraintLayout mRoot;
  // control flags: 0x1 title, 0x2 visible, 0x4 icon, 0x8 dialogModel, 0x10 full rebind
  private long mDirtyFlags = -1L;

  public DialogContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slots: root at 0, icon at 1, divider at 2, title at 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private DialogContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
      , (ImageView) bindings[1]
      , (TextView) bindings[3]
      , (View) bindings[2]
      );
    this.icon.setTag(null);
    this.mRoot = (ConstraintLayout) bindings[0];
    this.mRoot.setTag(null);
    this.title.setTag(null);
    this.divider.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // Bit 0x10 is the full-rebind bit, and every update mask in executeBindings includes it.
      mDirtyFlags = 0x10L;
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
    // The model is stored directly here. Bit 0x8 re-reads all three of its fields and moves their
    // registrations to the new model.
    if (11 == variableId) {
      this.mDialogModel = (MenuItem) variable;
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      notifyPropertyChanged(11);
      super.requestRebind();
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local id tells which field changed; each handler accepts only property id 0 and sets
    // that field's bit.
    switch (localFieldId) {
      case 0 :
        return onChangeModelTitle(fieldId);
      case 1 :
        return onChangeModelVisible(fieldId);
      case 2 :
        return onChangeModelIcon(fieldId);
    }
    return false;
  }
  private boolean onChangeModelTitle(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelVisible(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelIcon(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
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
    int modelIconAndroidViewViewGONE = 0;
    int modelTitleInt0 = 0;
    boolean modelVisible = false;
    int modelIcon = 0;
    ObservableInt modelTitle1 = null;
    MenuItem dialogModel = mDialogModel;
    ObservableInt modelIcon1 = null;
    ObservableBoolean modelVisible1 = null;

    // 0x1f matches any bit at all.
    if ((dirtyFlags & 0x1fL) != 0) {


        // 0x19 = 0x1 | 0x8 | 0x10, so this runs when the title changed, the model was replaced, or
        // on a full rebind.
        if ((dirtyFlags & 0x19L) != 0) {

                if (dialogModel != null) {
                    // read dialogModel.title
                    modelTitle1 = dialogModel.titleRes;
                }
                // Without a model this passes null, dropping the registration, and the title
                // resource stays 0.
                updateRegistration(0, modelTitle1);


                if (modelTitle1 != null) {
                    // read dialogModel.title.get()
                    modelTitleInt0 = modelTitle1.get();
                }
            }
        // 0x1a = 0x2 | 0x8 | 0x10 applies the same scheme to the model's selected field.
        if ((dirtyFlags & 0x1aL) != 0) {

                if (dialogModel != null) {
                    // read dialogModel.visible
                    modelVisible1 = dialogModel.selected;
                }
                updateRegistration(1, modelVisible1);


                if (modelVisible1 != null) {
                    // read dialogModel.visible.get()
                    modelVisible = modelVisible1.get();
                }


                if((dirtyFlags & 0x1aL) != 0) {
                    if(modelVisible) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read !dialogModel.visible.get() ? View.GONE : View.VISIBLE
                modelIconAndroidViewViewGONE = ((!modelVisible) ? (0x8) : (0x0));
            }
        // 0x1c = 0x4 | 0x8 | 0x10 applies the same scheme to the icon resource.
        if ((dirtyFlags & 0x1cL) != 0) {

                if (dialogModel != null) {
                    // read dialogModel.icon
                    modelIcon1 = dialogModel.iconRes;
                }
                updateRegistration(2, modelIcon1);


                if (modelIcon1 != null) {
                    // read dialogModel.icon.get()
                    modelIcon = modelIcon1.get();
                }
            }
    }
    // Each view is written only under its own mask, so a title-only change (0x1) leaves the icon
    // and the divider untouched.
    if ((dirtyFlags & 0x1cL) != 0) {
      this.icon.setImageResource(modelIcon);
    }
    if ((dirtyFlags & 0x19L) != 0) {
      this.title.setText(modelTitleInt0);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      // For example, selected true gives 0 (View.VISIBLE) and false gives 0x8 (View.GONE), so the
      // divider shows only for a selected item. With no model the divider is hidden.
      this.divider.setVisibility(modelIconAndroidViewViewGONE);
    }
  }
}
