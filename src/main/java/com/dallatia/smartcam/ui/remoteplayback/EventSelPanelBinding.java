/*
 * Binds the event-selection layout that has no close button. The constructor looks up six
 * id-marked views plus the root ConstraintLayout and hands them to EventSelBaseBinding, passing
 * null as the first view argument, where the close-button variant passes its close image. The view
 * model is the only variable it accepts, and it is stored without touching any view.
 * executeBindings just clears the dirty flags, so a binding pass writes nothing to the screen.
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

public final class EventSelPanelBinding extends EventSelBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sBindIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, which
        // is why the ids start at 1 and mapBindings is asked for 7 slots.
        sViewsWithIds.put(R.id.guideline1, 1);
        sViewsWithIds.put(R.id.eventsel_tv, 2);
        sViewsWithIds.put(R.id.eventsel_iv_slid, 3);
        sViewsWithIds.put(R.id.eventsel_iv_list, 4);
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.eventsel_rv, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mRootView;


    public EventSelPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sBindIncludes, sViewsWithIds));
    }
    private EventSelPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must line up with the slot numbers above, e.g. eventsel_iv_list is slot 4 and
        // eventsel_iv_slid is slot 3. Changing the map without changing this list either fails the
        // cast or binds the wrong view of the same type.
        super(bindingComponent, root, null
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (RecyclerView) bindings[6]
            , (TextView) bindings[2]
            , (Guideline) bindings[1]
            , (View) bindings[5]
            );

        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings report true until executeBindings
                // sets the flags back to 0.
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
        // Any other variable id returns false, so the caller can tell that the variable does not
        // belong to this layout.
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
