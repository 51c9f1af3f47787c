/*
 * Binds the local-files layout: the constructor finds the toolbar, divider and recycler by id,
 * gives them to LocalBinding and requests a first bind. A view model arrives through setVariable
 * with id 6 or through setViewModel, and either only stores it. onFieldChange sets bit 0x1 when
 * local field 0 reports a whole-value change, and executeBindings clears the flags without
 * touching any view.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.local.LocalViewModel;

public final class LocalBindingImpl extends LocalBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These fill slots 1 to 3 of the mapBindings array; slot 0 is the LinearLayout root, so 4
        // entries are requested.
        sViewsWithIds.put(R.id.local_toolbar, 1);
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.local_recycler, 3);
    }
    // views
    @NonNull
    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public LocalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LocalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow LocalBinding's constructor order: divider (2), recycler (3), toolbar
        // (1).
        super(bindingComponent, root
            , (View) bindings[2]
            , (RecyclerView) bindings[3]
            , (RSToolBar) bindings[1]
            );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate bit, kept apart from 0x1, which onChangeViewModelFlag
                // sets.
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
        // Id 6 is the only variable this layout takes; any other id returns false.
        if (6 == variableId) {
            this.mViewModel = (LocalViewModel) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable LocalViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the single slot reserved by the count of 1 in LocalBinding's
        // constructor.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlag(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFlag(int fieldId) {
        // Only fieldId 0, the whole-value change, marks the binding dirty and returns true; other
        // ids are ignored.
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
        // Clears pending state under the lock used by the flag setters.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
