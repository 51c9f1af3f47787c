/*
 * Binds the help layout, whose views are all found by id and none driven by data: the constructor
 * maps them, passes them to HelpBinding and requests a first bind. The dirty-flag word only
 * records that a bind is pending; executeBindings clears it without updating any view, and
 * onFieldChange returns false for every field.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;

public final class HelpBindingImpl extends HelpBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 of the mapBindings array is the root; the five ids fill slots 1 to 5, so the
        // array holds 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.no_internet_layout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.help_content, 4);
        sViewsWithIds.put(R.id.help_process_bar, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public HelpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HelpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow HelpBinding's constructor order, not slot order: divider (3), content
        // (4), progress bar (5), no-internet layout (1), toolbar (2).
        super(bindingComponent, root
            , (View) bindings[3]
            , (FrameLayout) bindings[4]
            , (ProgressBar) bindings[5]
            , (View) bindings[1]
            , (RSToolBar) bindings[2]
            );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this class uses; it keeps hasPendingBindings true until
                // executeBindings runs.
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
            // Clearing under the lock keeps the flag consistent with invalidateAll and
            // hasPendingBindings.
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
}
