/*
 * Concrete binding for the two-image-button layout. The public constructor maps the root's views
 * into an array, and the private one passes the image views to the base and tags the root. The
 * layout has no variables or expressions, so the dirty flag is the only state: invalidateAll sets
 * it, hasPendingBindings reports it and executeBindings only clears it.
 */
package com.dallatia.rsuisdk.toolbar;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.dallatia.rsuisdk.R;

public final class RightImageButtonBindingImpl extends RightImageButtonBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts at -1 so hasPendingBindings() reports pending changes until executeBindings() resets it to zero.
     */
    private long mDirtyFlags = -1L;

    public RightImageButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: the root plus the two views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RightImageButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[1], (ImageView) bindings[2]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        // Tags the root view with this binding so the binding can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.iv_button1, 1);
        sViewsWithIds.put(R.id.iv_button2, 2);
    }

    /**
     * Marks the binding dirty again before requestRebind() runs.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) return true;
        }

        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean setVariable(int i, @Nullable Object value) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int index) {
        return false;
    }
}
