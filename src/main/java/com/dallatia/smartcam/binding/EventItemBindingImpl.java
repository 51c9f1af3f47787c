/*
 * Binds an EventItemViewMode to an event row: the type icon follows the model's observable
 * iconResId, the two text views show its startTime and endTime, and a click on the root layout
 * reaches the model's onClick. Dirty bits record what changed: 0x1 is the icon field, 0x2 a new
 * model and 0x4 a full rebind. setVariable, invalidateAll and onFieldChange set these bits.
 * executeBindings takes and clears them under the lock and touches only the views those bits
 * cover. It re-registers the icon field each time it reads it, so later changes come back through
 * onFieldChange.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.event.entity.EventItemViewMode;

public final class EventItemBindingImpl extends EventItemBinding implements PositionClickListener.PositionCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback3;

    /**
     * All bits are set at first; the constructor's invalidateAll then narrows the value to 0x4.
     */
    private long dirtyFlags = -1L;
    public EventItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private EventItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order follows mapBindings: slot 1 is the icon, slot 3 the title and slot 2 the
        // time text.
        super(bindingComponent, root,
                (ImageView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.typeIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        mCallback3 = new PositionClickListener( this, 1);
        invalidateAll();
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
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
        if (2 == variableId) {
            this.viewModel = (EventItemViewMode) variable;
            synchronized(this) {
                dirtyFlags |= 0x2L;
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
        // Slot 0 is the only registered observable, the iconResId field; changes reported from any
        // other slot are ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModelIcon(fieldId);
    }
    private boolean onChangeViewModelIcon(int fieldId) {
        // Field id 0 is what an ObservableField reports when its value is set; returning true asks
        // the binding to rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // viewModel
        EventItemViewMode viewModel = this.viewModel;
        // viewModel.icon.get()
        int viewModelIconGet = 0;
        // viewModel.startTime
        java.lang.String viewModelStartTime = null;
        // viewModel.endTime
        java.lang.String viewModelEndTime;

        // Example: a new model sets 0x2, so 0x2 & 0x7 reads the icon and 0x2 & 0x6 reads both
        // times. An icon change alone sets 0x1, which updates the image but leaves the texts
        // untouched.
        if ((dirtyFlags & 0x7L) != 0) {
                ObservableField viewModelIcon;
                if (viewModel != null) {
                    // read viewModel.icon
                    viewModelIcon = viewModel.iconResId;
                } else {
                    viewModelIcon = null;
                }

                // Registering in slot 0 replaces any earlier model's field with this one, or drops
                // it when null, so only the current model's icon is watched.
                this.updateRegistration(0, viewModelIcon);
                // read viewModel.icon.get()
                viewModelIconGet = ViewDataBinding.safeUnbox(viewModelIcon != null ? (Integer) viewModelIcon.get() : null);

                if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                    // read viewModel.startTime
                    viewModelStartTime = viewModel.startTime;
                    // read viewModel.endTime
                    viewModelEndTime = viewModel.endTime;
                } else {
                    viewModelEndTime = null;
                }
        } else {
                viewModelEndTime = null;
        }

        if ((dirtyFlags & 0x7L) != 0) {
                this.typeIcon.setImageResource(viewModelIconGet);
        }
        // The click listener never changes, so it is attached only on a full rebind; onItemClick
        // reads the model when the click happens.
        if ((dirtyFlags & 0x4L) != 0) {
                this.rootLayout.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                TextViewBindingAdapter.setText(this.titleText, viewModelStartTime);
                TextViewBindingAdapter.setText(this.timeText, viewModelEndTime);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int index) {
        EventItemViewMode viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onClick();
        }
    }

}
