/*
 * Drives the visibility and text of the four overlay views of the live video screen from the
 * observables of one LiveVideoViewModel. setViewModel or invalidateAll sets bits in mDirtyFlags
 * and asks for a rebind. executeBindings then takes and clears those bits under the lock,
 * re-registers a listener on each observable whose bit is set, and writes only the affected views.
 * A later change to an observable arrives in onFieldChange, which turns its registration slot into
 * the matching bit, so a single change touches one view.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallatia.smartcam.ui.live.video.LiveVideoViewModel;

/**
 * Binds the overlay of the live video viewer (live_video_viewer) to a LiveVideoViewModel: a
 * progress bar while connecting, a message text, the stream info text and a recording mark. The
 * GL surface is added beneath this layout by VideoViewer. Dirty bits: 0x1 connecting, 0x2
 * messageText, 0x4 messageVisible, 0x8 frameRateText, 0x10 streamInfoVisible, 0x20 recording, 0x40
 * the view model, 0x80 full rebind.
 */
public final class LiveVideoViewerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView streamInfoText;
    @NonNull
    public final ImageView recordIcon;
    @Nullable
    private LiveVideoViewModel mViewModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to the full-rebind bit
     * before any pass runs.
     */
    private long mDirtyFlags = -1L;

    public LiveVideoViewerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root; 1 progress bar, 2 message, 3 stream info and 4 recording mark are
        // tagged.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LiveVideoViewerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the count of observable slots, local ids 0 to 5, that updateRegistration uses.
        super(bindingComponent, root, 6);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.messageText = (TextView) bindings[2];
        this.messageText.setTag(null);
        this.streamInfoText = (TextView) bindings[3];
        this.streamInfoText.setTag(null);
        this.recordIcon = (ImageView) bindings[4];
        this.recordIcon.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x80 is in every mask of executeBindings.
            mDirtyFlags = 0x80L;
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
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 11 is the view model variable; any other id is not accepted.
        if (11 == variableId) {
            // The cast throws ClassCastException if a non-null object of another type is passed
            // under id 11.
            setViewModel((LiveVideoViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public final void setViewModel(@Nullable LiveVideoViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(11);
        // The rebind is scheduled, not run here, so several setter calls made before it runs merge
        // into one pass.
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 5 match the updateRegistration calls in executeBindings and bits 0x1 to 0x20.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 5) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are read and cleared together under the lock, so a change that arrives
            // during the pass sets new bits and asks for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveVideoViewModel viewModel = this.mViewModel;
        // Each value defaults to hidden or null, so with no view model every overlay view is
        // hidden and both texts are cleared.
        int progressVisibility = View.GONE;
        String viewModelMessageTextGet = null;
        int messageVisibility = View.GONE;
        String viewModelFrameRateTextGet = null;
        int streamInfoVisibility = View.GONE;
        int recordVisibility = View.GONE;

        // 0xc1 is the connecting bit plus the view model and full-rebind bits; a pass with only
        // 0x4 set skips this block.
        if ((dirtyFlags & 0xc1L) != 0) {
            ObservableBoolean viewModelConnecting = viewModel != null ? viewModel.connecting : null;
            // Points slot 0's listener at the current observable and drops the one on a previous
            // view model; a null observable leaves the slot unwatched.
            updateRegistration(0, viewModelConnecting);
            if (viewModelConnecting != null && viewModelConnecting.get()) {
                progressVisibility = View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            ObservableField<String> viewModelMessageText = viewModel != null ? viewModel.messageText : null;
            updateRegistration(1, viewModelMessageText);
            if (viewModelMessageText != null) {
                viewModelMessageTextGet = viewModelMessageText.get();
            }
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            ObservableBoolean viewModelMessageVisible = viewModel != null ? viewModel.messageVisible : null;
            updateRegistration(2, viewModelMessageVisible);
            if (viewModelMessageVisible != null && viewModelMessageVisible.get()) {
                messageVisibility = View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            ObservableField<String> viewModelFrameRateText = viewModel != null ? viewModel.frameRateText : null;
            updateRegistration(3, viewModelFrameRateText);
            if (viewModelFrameRateText != null) {
                viewModelFrameRateTextGet = viewModelFrameRateText.get();
            }
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            ObservableBoolean viewModelStreamInfoVisible = viewModel != null ? viewModel.streamInfoVisible : null;
            updateRegistration(4, viewModelStreamInfoVisible);
            if (viewModelStreamInfoVisible != null && viewModelStreamInfoVisible.get()) {
                streamInfoVisibility = View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            ObservableBoolean viewModelRecording = viewModel != null ? viewModel.recording : null;
            updateRegistration(5, viewModelRecording);
            if (viewModelRecording != null && viewModelRecording.get()) {
                recordVisibility = View.VISIBLE;
            }
        }
        // All reads finish before any view is written, and each write uses the same mask as its
        // read, so a view is set only when its own input or the view model changed.
        if ((dirtyFlags & 0xc1L) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.messageText, viewModelMessageTextGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.messageText.setVisibility(messageVisibility);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // The stream info view shows frameRateText.
            TextViewBindingAdapter.setText(this.streamInfoText, viewModelFrameRateTextGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            this.streamInfoText.setVisibility(streamInfoVisibility);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            this.recordIcon.setVisibility(recordVisibility);
        }
    }
}
