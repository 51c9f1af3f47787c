/*
 * Binds a dialog layout made of an image-text header, a divider line and a RecyclerView, with no
 * data variables. The id table assigns each view a slot in the array filled by the base mapper.
 * The private constructor then casts those slots into the parent's fields. A dirty flag records
 * whether a rebind is pending, and the rebind itself does no work beyond clearing it.
 */
package com.dallatia.smartcam.widget.dialog;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.rsuisdk.widget.RSImageTextView;
import com.dallatia.smartcam.R;

public final class ImageTextRecyclerDialogBinding extends AbstractImageTextRecyclerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 go to the header, the divider and the recycler in that order; slot 0 is the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rs_imagetextview, 1);
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.recycler, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mRootView;
    // runtime
    private long mDirtyFlags = -1;

    public ImageTextRecyclerDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 equals the root plus the three ids above; a smaller size would leave a mapped view
        // with no slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ImageTextRecyclerDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's constructor takes the divider (slot 2), the recycler (slot 3) and the
        // header (slot 1) in that order, which differs from the slot order.
        super(bindingComponent, root, (View)bindings[2]
            , (RecyclerView)bindings[3]
            , (RSImageTextView)bindings[1]
            );
        this.mRootView = (ConstraintLayout) bindings[0];
        // Removes the root's layout tag so that the binding can tag the root with itself.
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Any non-zero value means pending, and one bit is used because nothing else needs
            // tracking.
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
    public final void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, because no views are bound to data.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean setVariable(int localizedId, @Nullable Object variable) {
        // With no declared variables, every id is reported as set and ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localizedField, Object object, int fieldId) {
        switch (localizedField) {
            default: return false;
        }
    }
}
