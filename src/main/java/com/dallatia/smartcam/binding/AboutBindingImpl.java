/*
 * Binds the about layout: the public constructor finds its views with mapBindings, hands the
 * toolbar, divider and recycler to AboutBinding, then schedules a first bind. State is one
 * dirty-flag word guarded by this object's lock; invalidateAll sets it, hasPendingBindings reads
 * it and executeBindings clears it without writing to any view. setVariable routes variable id 1
 * to setViewModel, which only stores the model.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.about.AboutViewModel;

public final class AboutBindingImpl extends AboutBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout ids to slots in the array mapBindings fills; slot 0 is the root, so the
        // toolbar, divider and recycler take slots 1 to 3 and the array needs 4 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.about_toolbar, 1);
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.about_recycle, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public AboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow AboutBinding's constructor order, not slot order: recycler (3), toolbar
        // (1), divider (2).
        super(bindingComponent, root
            , (RecyclerView) bindings[3]
            , (RSToolBar) bindings[1]
            , (View) bindings[2]
            );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Leaves the binding marked dirty so the first frame runs executeBindings.
        invalidateAll();
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // clears it.
                mDirtyFlags = 0x2L;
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
        // Id 1 is the only variable this layout accepts; any other id returns false so the caller
        // knows the variable was not taken.
        if (1 == variableId) {
            setViewModel((AboutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable AboutViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public final void executeBindings() {
        // Clears the pending state under the same lock the other methods use; no view is updated
        // here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
