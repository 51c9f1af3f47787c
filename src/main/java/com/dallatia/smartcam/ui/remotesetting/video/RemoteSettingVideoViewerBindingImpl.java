/*
 * Keeps the progress bar's visibility, the error text and its visibility in step with the view
 * model's three observable fields. Changes set bits in mDirtyFlags: 1 progress, 2 message, 4 error
 * flag, 8 new model, 16 full refresh. executeBindings takes and clears the flags under the lock,
 * re-registers a listener on each field it reads and updates only the views whose masks match.
 * setViewModel and invalidateAll request a rebind; field callbacks mark bits and return true so
 * the base class schedules one.
 */
package com.dallatia.smartcam.ui.remotesetting.video;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class RemoteSettingVideoViewerBindingImpl extends RemoteSettingVideoViewerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Guarded by synchronized(this); -1 marks everything dirty until the constructor's
     * invalidateAll sets it to 16.
     */
    private long mDirtyFlags = -1L;

    public RemoteSettingVideoViewerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views: index 0 the root ConstraintLayout, 1 the progress bar,
        // 2 the error text, as the casts below use them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RemoteSettingVideoViewerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ProgressBar)bindings[1], (TextView)bindings[2]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.progressBar.setTag((Object)null);
        this.errorText.setTag((Object)null);
        this.setRootTag(root);
        // Runs last so the first executeBindings pass fills every view once the fields are
        // assigned.
        this.invalidateAll();
    }

    /**
     * Only bit 16 is set, but 16 is part of every mask in executeBindings(): 25=16+8+1, 26=16+8+2 and 28=16+8+4.
     * So all three views refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set means a pass is still owed.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 11 is the id this class gives the view model, the same one setViewModel announces; any
        // other id returns false so the caller knows nothing was set.
        if (11 == variableId) {
            this.setViewModel((RemoteSettingVideoViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Bit 8 is in all three masks, so executeBindings() re-reads every field from the new model.
     */
    @Override
    public void setViewModel(@Nullable RemoteSettingVideoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * localFieldId is the index passed to updateRegistration(int, Observable) in executeBindings(): 0 progress, 1 message, 2 visible.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelProgressVisibility(fieldId);
            case 1:
                return onChangeViewModelErrorMessage(fieldId);
            case 2:
                return onChangeViewModelErrorVisible(fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelProgressVisibility(int fieldId) {
        // fieldId 0 means the whole observable changed, as a set on an ObservableField or
        // ObservableBoolean reports; any other id returns false and marks nothing.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelErrorMessage(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelErrorVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        boolean errorVisibleViewModelErrorVisibleInt0of8int8 = false;
        ObservableField<Integer> viewModelProgressVisibility = null;
        int viewModelProgressVisibilityInt0 = 0;
        String viewModelErrorMessageGet = null;
        ObservableField<String> viewModelErrorMessage = null;
        int errorVisibleViewModelErrorVisibleInt0of8int80807 = 0;
        ObservableBoolean viewModelErrorVisible = null;
        // Snapshotting and clearing under the lock means a change made during this pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        RemoteSettingVideoViewModel viewModel = this.viewModel;
        // 31 = 1+2+4+8+16, so any dirty bit leads to reading the model.
        if ((31L & dirtyFlags) != 0L) {
            if ((25L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    viewModelProgressVisibility = viewModel.progressVisibility;
                }

                // With a null model this registers null, removing the old listener for slot 0.
                this.updateRegistration(0, viewModelProgressVisibility);
                // safeUnbox maps a null field or value to 0, which is View.VISIBLE, so with no
                // model the progress bar shows.
                viewModelProgressVisibilityInt0 = ViewDataBinding.safeUnbox(viewModelProgressVisibility != null ? (Integer) viewModelProgressVisibility.get() : null);
            }

            if ((26L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    viewModelErrorMessage = viewModel.errorMessage;
                }

                this.updateRegistration(1, viewModelErrorMessage);
                // A null field leaves the text null.
                if (viewModelErrorMessage != null) {
                    viewModelErrorMessageGet = (String)viewModelErrorMessage.get();
                }
            }

            if ((28L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    viewModelErrorVisible = viewModel.errorVisible;
                }

                this.updateRegistration(2, viewModelErrorVisible);
                if (viewModelErrorVisible != null) {
                    errorVisibleViewModelErrorVisibleInt0of8int8 = viewModelErrorVisible.get();
                }

                if ((28L & dirtyFlags) != 0L) {
                    if (errorVisibleViewModelErrorVisibleInt0of8int8) {
                        dirtyFlags = (long) (dirtyFlags | 64L);
                    } else {
                        dirtyFlags = (long) (dirtyFlags | 32L);
                    }
                }

                // Example: true gives 0 (View.VISIBLE) and false gives 8 (View.GONE); the 64 and
                // 32 bits above record which case applied.
                errorVisibleViewModelErrorVisibleInt0of8int80807 = errorVisibleViewModelErrorVisibleInt0of8int8 ? 0 : 8;
            }
        }

        // Example: a message change sets only bit 2, so 26 matches but 25 and 28 do not, and only
        // setText runs.
        if ((25L & dirtyFlags) != 0L) {
            this.progressBar.setVisibility(viewModelProgressVisibilityInt0);
        }

        if ((26L & dirtyFlags) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.errorText, viewModelErrorMessageGet);
        }

        if ((dirtyFlags & 28L) != 0L) {
            this.errorText.setVisibility(errorVisibleViewModelErrorVisibleInt0of8int80807);
        }
    }
}
