/*
 * Binds a remote setting row: the label shows viewModel.title, and a click on the row layout
 * publishes the view model through viewModel.lifecycleOwner. Flag bit 0x1 marks a change in the
 * title field (registration slot 0), 0x2 a new view model from setVariable and 0x4 a full
 * invalidation. setVariable and onFieldChange only set bits and request a rebind. executeBindings
 * reads and clears those bits under the lock, re-registers the title field and writes the label.
 */
package com.dallatia.smartcam.binding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.ObservableFormState;

public final class RemoteSettingItemBinding extends RemoteSettingItemBindingBase implements PositionClickListener.PositionCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the arrow image is found by id, into slot 2. Slot 0 is the root layout and slot 1
        // the tagged label, which gives the 3 slots passed to mapBindings.
        sViewsWithIds.put(R.id.iv_arrow_right, 2);
    }

    @NonNull
    private final ConstraintLayout layout;
    @Nullable
    private final View.OnClickListener clickCallback;
    /**
     * Holds -1 until the constructor's invalidateAll sets it to 0x4.
     */
    private long dirtyFlags = -1;

    public RemoteSettingItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RemoteSettingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives slot 2 as imageView and slot 1 as label.
        super(bindingComponent, root, (ImageView) bindings[2], (TextView) bindings[1]);
        this.layout = (ConstraintLayout) bindings[0];
        this.layout.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        this.clickCallback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 0x4 is the bit executeBindings uses to attach the row click listener. It lies inside
            // the 0x7 mask, so the label is refreshed as well.
            dirtyFlags = 4L;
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
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 2 is the only one accepted. The view model is assigned straight to the field
        // here, and 0x2 then forces a full re-read of the title on the next pass.
        if (2 == variableId) {
            this.viewModel = (ObservableFormState) variable;
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the title field, is the only registration, so every other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(int fieldId) {
        // fieldId 0 is the only change id that dirties the title; any other id returns false.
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
            // Taken and cleared under the lock, so changes that arrive during the view updates set
            // new bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.databinding.ObservableField viewModelState = null;
        ObservableFormState viewModel = this.viewModel;
        String viewModelStateA = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.title
                viewModelState = viewModel.title;
            }
            // Registers the current title field. When the view model or its title is null this
            // passes null and drops the earlier listener, and the label is then set to null below.
            updateRegistration(0, viewModelState);

            if (viewModelState != null) {
                // read viewModel.title.get()
                viewModelStateA = (String) viewModelState.get();
            }
        }
        // Only a full invalidation reattaches the row listener.
        if ((dirtyFlags & 0x4L) != 0) {
            this.layout.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.label, viewModelStateA);
        }
    }

    @Override
    public final void onItemClick(int position) {
        // viewModel.lifecycleOwner == null
        boolean viewModelLifecycleOwnerJavaLangObjectNull = false;
        // The position is not used, because the click only needs the view model.
        ObservableFormState viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        MutableLiveData<ObservableFormState> viewModelLifecycleOwner = null;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // read viewModel.lifecycleOwner
            viewModelLifecycleOwner = viewModel.lifecycleOwner;

            viewModelLifecycleOwnerJavaLangObjectNull = (viewModelLifecycleOwner) == (null);
            // The LiveData is created on the first click and stored back on the view model, so
            // later clicks reuse the same instance. Example: the first click finds null, creates
            // the LiveData and sets the value; the second click skips creation and sets the same
            // view model again.
            if (viewModelLifecycleOwnerJavaLangObjectNull) {
                viewModelLifecycleOwner = new MutableLiveData<ObservableFormState>();

                viewModel.lifecycleOwner = viewModelLifecycleOwner;
            }

            // setValue is the main-thread LiveData setter, which matches a view click handler. The
            // value published is the view model itself.
            viewModelLifecycleOwner.setValue(viewModel);
        }
    }
}
