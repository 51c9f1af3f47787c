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
 * rebind from d(), is the only flag used.
 */
public final class AboutLogManagerBinding extends LogManagerBinding {

    @Nullable
    private static final ViewDataBinding.b_2 sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits stay set until d() replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootView;

    static {
        // Ids fill slots 1 to 3 of the 4-slot bindings array. Slot 0 is the root.
        sViewsWithIds.put(R.id.about_log_manager_toolbar, 1);
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.about_log_manager_recycle, 3);
    }

    public AboutLogManagerBinding(@Nullable android.databinding.e bindingComponent, @NonNull View root) {
        this(bindingComponent, root, a(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AboutLogManagerBinding(android.databinding.e bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (RecyclerView) bindings[3], (RSToolBar) bindings[1], (View) bindings[2]);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        a(root);
        d();
    }

    @Override
    public final void d() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        f();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean a(int variableId, @Nullable Object value) {
        boolean z;
        // Only variable id 11 is accepted. Other ids return false.
        if (11 == variableId) {
            setViewModel((LogManagerViewModel) value);
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Stores the model without marking anything dirty, since c() reads nothing from it.
     */
    @Override
    public final void setViewModel(@Nullable LogManagerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void c() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean a(int localFieldId, int state) {
        // There are no observed fields, so no change is ever reported.
        return false;
    }
}
