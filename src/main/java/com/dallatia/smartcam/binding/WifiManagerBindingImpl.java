/*
 * Binds a WifiManagerViewModel to the Wi-Fi manager screen, where the only expression is a click
 * on the refresh icon that asks the model to reload its Wi-Fi list. setViewModel marks bit 0x1 and
 * invalidateAll marks bit 0x2. executeBindings acts only on 0x2 and attaches the listener once,
 * because onItemClick reads the current model at click time. No observable fields are registered,
 * so onFieldChange always returns false.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.WifiManagerViewModel;

public final class WifiManagerBindingImpl extends WifiManagerBinding implements PositionClickListener.PositionCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The toolbar, init layout, refresh layout and list carry ids but no expressions, so they
        // get fixed slots 2 to 5 in the six-slot array; slot 0 is the root and slot 1 is the
        // tagged refresh icon.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.rl_wifi_init, 3);
        sViewsWithIds.put(R.id.rl_refresh_wifi, 4);
        sViewsWithIds.put(R.id.rv_wifi_list, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces the value with 0x2.
     */
    private long dirtyFlags = -1L;
    public WifiManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WifiManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (ImageView) bindings[1]
                , (RelativeLayout) bindings[4]
                , (RelativeLayout) bindings[3]
                , (RecyclerView) bindings[5]
                , (RSToolBar) bindings[2]
        );
        this.refreshIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The listener calls back into onItemClick, which ignores its index argument.
        mCallback1 = new PositionClickListener( this, 1);
        invalidateAll();
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 11 is the view model; other ids are rejected with false.
        if (11 == variableId) {
            setViewModel((com.dallatia.smartcam.ui.remotesetting.viewmodel.WifiManagerViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable com.dallatia.smartcam.ui.remotesetting.viewmodel.WifiManagerViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // This bit is recorded, but no view write depends on it, since the click handler reads
            // the model when the click happens.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full rebind sets the listener; a model change alone writes nothing.
        if ((dirtyFlags & 0x2L) != 0) {
                this.refreshIcon.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int index) {
        com.dallatia.smartcam.ui.remotesetting.viewmodel.WifiManagerViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // With no model set, a tap on the refresh icon does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.loadWifiList();
        }
    }

}
