/*
 * Concrete binding for the navigation drawer. mapBindings gathers seven views by slot, and the
 * private constructor hands them to DrawerLayoutBinding in that class's parameter order. There are
 * no variables and no observed fields, so the single dirty bit only records whether
 * executeBindings() has run since the last invalidateAll().
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dallatia.smartcam.R;

public final class NavDrawerBinding extends DrawerLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with all bits set, so hasPendingBindings() is true from construction until the first
     * executeBindings().
     */
    private long mDirtyFlags = -1L;

    static {
        // Slots 0 and 1, the drawer layout and the nav container, are absent from this table; they
        // are the two views whose tags the constructor clears.
        sViewsWithIds.put(R.id.nav_header, 2);
        sViewsWithIds.put(R.id.nav_bottom, 3);
        sViewsWithIds.put(R.id.contentFrame, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.nav_list, 6);
    }

    public NavDrawerBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private NavDrawerBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass signature, not slot order: slot 0, the root, becomes
        // drawerLayout, navBottom is slot 3 and navHeader is slot 2.
        super(bindingComponent, root, (FrameLayout) bindings[4], (View) bindings[5], (DrawerLayout) bindings[0], (RelativeLayout) bindings[1], (View) bindings[3], (View) bindings[2], (ListView) bindings[6]);
        this.drawerLayout.setTag(null);
        this.navContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // executeBindings() binds nothing, so this bit only makes hasPendingBindings() report pending work until executeBindings() clears
            // it.
            this.mDirtyFlags = 1L;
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
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int state) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
        // Reports every variable id as handled while storing nothing.
        return true;
    }
}
