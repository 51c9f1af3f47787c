/*
 * Binds the circle-adjust dialog layout to its views with no data variables. The static id table
 * tells the base mapper which slot each view goes into. The private constructor casts those slots
 * into the fields of the abstract parent. The dirty flag only records whether a rebind is pending,
 * because executeBindings has nothing to write to the views.
 */
package com.dallatia.smartcam.widget.dialog;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rsuisdk.widget.CircleAdjustView;
import com.dallatia.smartcam.R;

public final class CircleAdjustDialogBinding extends AbstractCircleAdjustBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array that mapBindings fills; slot 0 is
        // kept for the root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.adjustview, 2);
        sViewsWithIds.put(R.id.tv_type, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mRootView;
    // runtime
    private long mDirtyFlags = -1;

    public CircleAdjustDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: the root in slot 0 plus the three ids in slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CircleAdjustDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These indices must match the id table: 2 is the adjust view, 1 the icon and 3 the type
        // label. A wrong index fails here with a ClassCastException.
        super(bindingComponent, root, (CircleAdjustView)bindings[2]
            , (ImageView)bindings[1]
            , (TextView)bindings[3]
            );
        this.mRootView = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag, so the root tag can then be set to this binding.
        this.mRootView.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind; with no expressions, the rebind only clears
        // the flag.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // One bit is enough because the binding has no variables; any non-zero value means a
            // rebind is pending.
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
            // Clearing the flag is all a rebind does here, and afterwards hasPendingBindings
            // returns false.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean setVariable(int localizedId, @Nullable Object variable) {
        // No variables exist, so nothing is stored, and true is returned for every id.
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
