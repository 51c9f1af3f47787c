/*
 * Binds one row of a remote event list to a RemoteEventItemViewMode, showing an icon, a title and
 * a time subtitle. The iconRes and selected observables are watched in slots 0 and 1. Title and
 * time are plain fields, read only when the view model is set or on a full rebind. setVariable(),
 * observable changes and invalidateAll() set bits in mDirtyFlags and request a rebind;
 * executeBindings() takes and clears them and redoes only the affected views. A tap on the row
 * calls the view model's performClick().
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.remoteplayback.entity.RemoteEventItemViewMode;

public final class RemoteEventItemAltBinding extends RemoteEventItemBaseBinding
    implements PositionClickListener.PositionCallback {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() replaces this with 0x8.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener clickCallback1;

    public RemoteEventItemAltBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings() fills an array of 4: the root ConstraintLayout at 0, the icon at 1, the
        // subtitle at 2 and the title at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RemoteEventItemAltBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.iconView.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback1 = new PositionClickListener(this, 1);
        // The first pass this schedules attaches the row's click listener and fills every view.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask executeBindings() tests, so overwriting pending bits
                // still redoes all work.
                mDirtyFlags = 0x8L;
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
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 2 is the only id accepted. Bit 0x4 makes the next pass re-read title and time and
            // move both registrations to the new view model.
            if (2 == variableId) {
                this.viewModel = (com.dallatia.smartcam.ui.remoteplayback.entity.RemoteEventItemViewMode) variable;
                synchronized(this) {
                            mDirtyFlags |= 0x4L;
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
        // Slot 0 is iconRes with bit 0x1, and slot 1 is selected with bit 0x2, the reverse of
        // RemoteEventItemBinding. Only field id 0 marks a slot dirty, and a true result makes the
        // base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstObservable(fieldId);
            case 1 :
                return onChangeSecondObservable(fieldId);
        }
        return false;
    }
    private boolean onChangeFirstObservable(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSecondObservable(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Bits: 0x1 iconRes, 0x2 selected, 0x4 view model, 0x8 full rebind. 0xc covers title and
        // time, 0xd iconRes and 0xe selected. A selected change alone gives 0x2, which matches
        // only 0xe, so just the selected states are redone.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        boolean viewModelSelectedGet = false;
        java.lang.String viewModelTime = null;
        RemoteEventItemViewMode viewModel = this.viewModel;
        int viewModelAltIconResGet = 0;
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {

                    // With a null view model, title and time stay null and both text views are
                    // given null.
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                        // read viewModel.time
                        viewModelTime = viewModel.time;
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                    android.databinding.ObservableField viewModelAltIconRes = null;
                    if (viewModel != null) {
                        // read viewModel.altIconRes
                        viewModelAltIconRes = viewModel.iconRes;
                    }
                    updateRegistration(0, viewModelAltIconRes);

                    // read viewModel.altIconRes's value, null counts as 0
                    viewModelAltIconResGet = ViewDataBinding.safeUnbox(viewModelAltIconRes != null ? (Integer) viewModelAltIconRes.get() : null);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    android.databinding.ObservableField viewModelSelected = null;
                    if (viewModel != null) {
                        // read viewModel.selected
                        viewModelSelected = viewModel.selected;
                    }
                    updateRegistration(1, viewModelSelected);

                    // read viewModel.selected's value, null counts as false
                    viewModelSelectedGet = ViewDataBinding.safeUnbox(viewModelSelected != null ? (Boolean) viewModelSelected.get() : null);
            }
        }

        // Icon, title and subtitle take the same selected value, so all three switch together.
        if ((dirtyFlags & 0xeL) != 0) {

                this.iconView.setSelected(viewModelSelectedGet);
                this.titleText.setSelected(viewModelSelectedGet);
                this.subtitleText.setSelected(viewModelSelectedGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

                // A null iconRes value or view model gives resource id 0.
                this.iconView.setImageResource(viewModelAltIconResGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only the root layout takes taps, and its one listener carries source 1.
            this.rootLayout.setOnClickListener(clickCallback1);
        }
        if ((dirtyFlags & 0xcL) != 0) {

                // read viewModel.title
                android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
                // read viewModel.time
                android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelTime);
        }
    }

    @Override
    public final void onItemClick(int sourceId) {
        // The sourceId is not checked because the root's listener is the only one. The local copy
        // keeps the null check and the call on the same object; with no view model the tap is
        // dropped.
        RemoteEventItemViewMode viewModel = this.viewModel;

        if (viewModel != null) {

            viewModel.performClick();
        }
    }
}
