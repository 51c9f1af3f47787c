/*
 * Binds the image-text dialog layout, which has a root plus a single image-text view and no data
 * variables. The constructor casts the view found by the base mapper into the parent's field. The
 * dirty flag only tracks whether a rebind is pending.
 */
package com.dallatia.smartcam.widget.dialog;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.rsuisdk.widget.RSImageTextView;
import com.dallatia.smartcam.R;

public final class ImageTextDialogBinding extends AbstractImageTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Puts the image-text view in slot 1 of the bindings array; slot 0 holds the root.
        sViewsWithIds.put(R.id.rs_imagetextview, 1);
    }
    // views
    @NonNull
    private final ConstraintLayout mRootView;
    // runtime
    private long mDirtyFlags = -1;

    public ImageTextDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 2 covers the root and the one mapped id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ImageTextDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (RSImageTextView)bindings[1]
            );
        this.mRootView = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag before the binding tags the root with itself.
        this.mRootView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that one rebind is scheduled, which only resets the flag.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // A single bit is enough to stand for every pending change, because no variables
            // exist.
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
            // There are no expressions to run, so executing the bindings only marks them clean.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean setVariable(int localizedId, @Nullable Object variable) {
        // Accepts any id without storing it, since the layout declares no variables.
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
