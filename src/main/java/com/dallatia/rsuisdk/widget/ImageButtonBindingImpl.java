/*
 * Concrete binding for the image-button layout that only locates its views. The constructor maps
 * the inflated hierarchy into the root FrameLayout, the icon and the bottom line, then marks
 * itself dirty. With no variables or observed fields, a rebind just clears the dirty flag.
 */
package com.dallatia.rsuisdk.widget;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dallatia.rsuisdk.R;

public final class ImageButtonBindingImpl extends ImageButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 holds the
        // root, so the icon lands at 1 and the bottom line at 2.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_icon, 1);
        viewsWithIds.put(R.id.view_bottom_line, 2);
    }

    @NonNull
    private final FrameLayout rootLayout;
    /**
     * Starts with every bit set. invalidateAll() resets it to 1 during construction.
     */
    private long dirtyFlags = -1L;

    public ImageButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Three slots cover the root and the two views mapped above.
        this(bindingComponent,
                view,
                mapBindings(bindingComponent, view, 3, includes, viewsWithIds));
    }

    private ImageButtonBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (ImageView) bindings[1],
                (View) bindings[2]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The binding is marked dirty before requestRebind() runs.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so executing only resets the flags, after which hasPendingBindings
            // reports false.
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int field) {
        return false;
    }

    @Override
    public final boolean setVariable(int localFieldId, @Nullable Object variable) {
        return true;
    }
}
