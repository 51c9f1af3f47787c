/*
 * Keeps the playback speed label in step with a PlaybackController through a dirty-bit scheme.
 * Setting the view model or a change in either observed field ORs a bit into mDirtyFlags under the
 * object's lock, then a rebind is requested. executeBindings later takes and clears the bits in
 * one step and touches only the label properties whose inputs changed. It also re-registers the
 * observed fields on each pass, so replacing the view model moves the listeners to the new
 * controller's fields.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatia.smartcam.ui.filelist.PlaybackController;

/**
 * Binds the speed label of record_play_videoviewer to a PlaybackController: the label shows
 * speedText while speedVisible is true. Dirty bits: 0x1 speedVisible, 0x2 speedText, 0x4 the view
 * model, 0x8 full rebind.
 */
public final class RecordPlayVideoViewerBinding extends RecordPlayVideoBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the
     * full-rebind bit before the first pass.
     */
    private long mDirtyFlags = -1L;

    public RecordPlayVideoViewerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root and slot 1 the speed label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RecordPlayVideoViewerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The views' tags are cleared once mapBindings has found them.
        this.mboundView0.setTag(null);
        this.speedText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because the full-rebind bit already covers both the 0xd and
            // 0xe masks in executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left unset by an executeBindings pass means a rebind is still owed.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 11 is the view model variable; any other id is not accepted.
        if (11 == variableId) {
            setViewModel((PlaybackController) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable PlaybackController viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // The view model bit is part of both masks, so a new controller refreshes visibility
            // and text together.
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of this binding that variable 11 changed before the rebind is queued.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is speedVisible and slot 1 speedText.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelSpeedVisible(fieldId);
            case 1:
                return onChangeViewModelSpeedText(fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelSpeedVisible(int fieldId) {
        // Only fieldId 0, the change of the observable's own value, marks the label dirty; other
        // ids return false and are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSpeedText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are read and cleared in one locked step, so a change arriving mid-pass sets
            // fresh bits for the next rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlaybackController viewModel = this.viewModel;
        // GONE is the fallback, so a null view model or a null speedVisible hides the label.
        int speedVisibility = View.GONE;
        String viewModelSpeedTextGet = null;

        // 0xd is speedVisible, view model and full rebind; a change to speedText alone (0x2) skips
        // this block and leaves visibility as it was.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableBoolean viewModelSpeedVisible = viewModel != null ? viewModel.speedVisible : null;
            // Registering against the current controller's field, or null, drops the listener on
            // any previous controller's field in slot 0.
            updateRegistration(0, viewModelSpeedVisible);
            if (viewModelSpeedVisible != null && viewModelSpeedVisible.get()) {
                speedVisibility = View.VISIBLE;
            }
        }
        // 0xe is speedText, view model and full rebind; for example a lone speedVisible change
        // (0x1) leaves the text untouched.
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableField<String> viewModelSpeedText = viewModel != null ? viewModel.speedText : null;
            updateRegistration(1, viewModelSpeedText);
            if (viewModelSpeedText != null) {
                viewModelSpeedTextGet = viewModelSpeedText.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.speedText.setVisibility(speedVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A null view model or null field sets the label's text from null.
            TextViewBindingAdapter.setText(this.speedText, viewModelSpeedTextGet);
        }
    }
}
