/*
 * Binds a DateItemViewMode to a row whose root layout is clickable and whose text view shows the
 * model's date. setVariable stores the model and marks bit 0x1, and invalidateAll marks bit 0x2.
 * Both request a rebind, and executeBindings later takes and clears those bits under the lock and
 * writes only the views each bit affects. The row's click goes through a PositionClickListener
 * that calls onItemClick, which reads the current model at click time, so the listener is attached
 * once and never needs rebinding.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.event.entity.DateItemViewMode;

public final class DateItemBindingImpl extends DateItemBinding implements PositionClickListener.PositionCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback2;

    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces it with 0x2 before
     * any binding runs.
     */
    private long dirtyFlags = -1L;
    public DateItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DateItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // mapBindings found these views by their tags; clearing the tags leaves them free for
        // other use.
        this.rootLayout.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        mCallback2 = new PositionClickListener( this, 1);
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
        // Id 2 is the only variable this layout accepts; any other id returns false so the caller
        // knows nothing was set.
        if (2 == variableId) {
            this.viewModel = (DateItemViewMode) variable;
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
        // viewModel.date
        java.lang.String viewModelDate = null;
        // viewModel
        DateItemViewMode viewModel = this.viewModel;

        // Mask 0x3 matches a new model (0x1) or a full rebind (0x2); with a null model the date
        // stays null and the text is cleared.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.date
                    viewModelDate = viewModel.date;
                }
        }
        // The listener instance never changes, so it is set only on a full rebind.
        if ((dirtyFlags & 0x2L) != 0) {
                this.rootLayout.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                TextViewBindingAdapter.setText(this.dateText, viewModelDate);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int index) {
        DateItemViewMode viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onClick();
        }
    }

}
