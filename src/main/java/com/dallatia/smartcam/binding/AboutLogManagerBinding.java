/*
 * Connects the log manager layout to Android data binding. mapBindings gathers the root
 * ConstraintLayout and three id-tagged views into an array by slot, and the private constructor
 * casts those slots and hands the recycler, toolbar and divider to the superclass. The only state
 * is a dirty-flag word that records whether a rebind is pending. invalidateAll() runs last in
 * construction, so the first executeBindings() finds the flags set and clears them.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.about.subpage.LogManagerViewModel;

/**
 * Binds the log manager page. Nothing in the layout reads the view model, so bit 0x2, the full
 * rebind from invalidateAll(), is the only flag used.
 */
public final class AboutLogManagerBinding extends LogManagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits stay set until invalidateAll() replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootView;

    static {
        // Each id maps to its slot in the bindings array. Slot 0 is the root, so ids start at 1,
        // and the count 4 passed to mapBindings is one more than the highest slot, 3.
        sViewsWithIds.put(R.id.about_log_manager_toolbar, 1);
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.about_log_manager_recycle, 3);
    }

    public AboutLogManagerBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AboutLogManagerBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from the argument order: the recycler is slot 3, the toolbar slot 1
        // and the divider slot 2, matching the static id table.
        super(bindingComponent, root, (RecyclerView) bindings[3], (RSToolBar) bindings[1], (View) bindings[2]);
        this.rootView = (ConstraintLayout) bindings[0];
        // Clears the root view's tag; setRootTag then links the root view back to this binding.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
        boolean z;
        // Variable id 11 is the view model; any other id returns false so the caller sees it was
        // not handled.
        if (11 == variableId) {
            setViewModel((LogManagerViewModel) value);
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Stores the model without marking anything dirty, since executeBindings() reads nothing from it.
     */
    @Override
    public final void setViewModel(@Nullable LogManagerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all a rebind does here, because no view takes a value from an
            // expression.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int state) {
        // No observable field is ever registered, so no field change can call for a rebind.
        return false;
    }
}
