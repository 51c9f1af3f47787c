/*
 * Builds the calendar binding from an inflated view tree and keeps its dirty state. The public
 * constructor has mapBindings collect the root and the four id-tagged views into a five-slot
 * array. The private constructor casts each slot to its field and marks everything dirty.
 * executeBindings then only clears the flag, since nothing here binds a variable.
 */
package com.dallatia.smartcam.widget.dialog.calendar;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rsuisdk.widget.calendar.CalendarView;
import com.dallatia.smartcam.R;

public final class CalendarBindingImpl extends CalendarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1, with all bits set, so the binding counts as pending even before the
     * constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array filled by mapBindings; slot 0 is left for the
        // root ConstraintLayout, which is why mapBindings is asked for 5 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_iv_previous, 1);
        sViewsWithIds.put(R.id.view_tv_date, 2);
        sViewsWithIds.put(R.id.view_iv_next, 3);
        sViewsWithIds.put(R.id.view_calendar, 4);
    }

    public CalendarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CalendarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Slots follow sViewsWithIds (4 calendar, 3 next, 1 previous, 2 date text) and are
        // reordered here to match the superclass parameter order.
        super(bindingComponent, root, ((CalendarView) (objects[4])), ((ImageView) (objects[3])), ((ImageView) (objects[1])), ((TextView) (objects[2])));
        mboundView0 = (ConstraintLayout) objects[0];
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
