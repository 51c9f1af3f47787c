/*
 * Binds the event-selection layout variant that has a close button. The constructor looks up seven
 * id-marked views plus the root ConstraintLayout and passes them to EventSelBaseBinding, with the
 * close image first. The view model is the only variable it takes, and it is only stored.
 * executeBindings clears the dirty flags without writing to any view.
 */
package com.dallatia.smartcam.ui.remoteplayback;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.remoteplayback.widget.EventSelViewModel;

public final class EventSelWithCloseBinding extends EventSelBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sBindIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the ids use slots 1 to 7 and mapBindings is asked for 8. Because
        // eventsel_iv_close sits at slot 3, the slid, list, line and recycler views each sit one
        // slot later than in the panel without a close button.
        sViewsWithIds.put(R.id.guideline1, 1);
        sViewsWithIds.put(R.id.eventsel_tv, 2);
        sViewsWithIds.put(R.id.eventsel_iv_close, 3);
        sViewsWithIds.put(R.id.eventsel_iv_slid, 4);
        sViewsWithIds.put(R.id.eventsel_iv_list, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.eventsel_rv, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout mRootView;


    public EventSelWithCloseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sBindIncludes, sViewsWithIds));
    }
    private EventSelWithCloseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows EventSelBaseBinding, not slot order: close (3), list (5), slid
        // (4), recycler (7), text (2), guideline (1), line (6). A mismatch fails the cast or binds
        // the wrong view.
        super(bindingComponent, root, (ImageView) bindings[3]
            , (ImageView) bindings[5]
            , (ImageView) bindings[4]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[2]
            , (Guideline) bindings[1]
            , (View) bindings[6]
            );

        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 marks the binding as needing a pass. requestRebind then schedules
                // executeBindings, which resets the flags to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 11 is the only one handled. setViewModel stores the value without setting a
        // dirty bit, so no rebind is requested.
        if (11 == variableId) {
            setViewModel((EventSelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable EventSelViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    // No observable fields are bound in this layout.
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Nothing is bound to views here; only the dirty flags are cleared.
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
