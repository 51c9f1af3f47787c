/*
 * Wraps a card layout that holds a title TextView and a RecyclerView and exposes them through
 * RecyclerBinding, with no bound variables or observed fields. The dirty-flag cycle still runs:
 * invalidateAll sets the single full-rebind bit and executeBindings just clears it. Callers
 * therefore fill in the title and the recycler themselves.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.card.MaterialCardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dallatia.smartcam.R;

public final class CardRecyclerBinding extends RecyclerBinding {

  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable private static final SparseIntArray sViewsWithIds;
  static {
    // Both child views are found by id and go into slots 1 and 2; the card root takes slot 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.recycler, 2);
  }
  // views
  @NonNull
  private final MaterialCardView mCard;
  // control flags
  private long mDirtyFlags = -1L;

  public CardRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private CardRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
      , (RecyclerView) bindings[2]
      , (TextView) bindings[1]
      );
    // The card is the root, and only its tag is cleared because the children are found by id.
    this.mCard = (MaterialCardView) bindings[0];
    this.mCard.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // Bit 0x1 is the only flag. It makes hasPendingBindings report true until the next
      // executeBindings clears it.
      mDirtyFlags = 0x1L;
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
    // this layout has no variables; any id is reported as set
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change is ever reported as a change.
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
