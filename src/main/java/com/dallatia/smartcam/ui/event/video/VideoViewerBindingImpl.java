/*
 * Data-binding implementation that copies HistoryVideoViewModel's title text, play-mode text and
 * three visibility flags onto the spinner and two text views. Changes arrive through
 * onFieldChange, which only sets bits in mDirtyFlags; executeBindings later snapshots and clears
 * those bits and rereads just the affected fields. updateRegistration inside executeBindings
 * subscribes to each ObservableField, so a field drives its view only after a binding pass has
 * registered it.
 */
package com.dallatia.smartcam.ui.event.video;

import android.databinding.ViewDataBinding;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallatia.smartcam.R;

public final class VideoViewerBindingImpl extends VideoViewerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Only the audio icon needs an id; it lands at index 4 of the mapped views, after the
        // root, the spinner and the two text views.
        sViewsWithIds.put(R.id.iv_audio, 4);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    @NonNull
    private final ProgressBar pbLoading;

    @NonNull
    private final TextView mboundView2;

    @NonNull
    private final TextView mboundView3;

    /**
     * Bits: 1 progress visibility, 2 status visibility, 4 title text, 8 play-mode text, 16 title
     * visibility, 32 view model replaced, 64 rebind all. It starts at -1, so every mask matches
     * until the constructor's invalidateAll sets 64.
     */
    private long mDirtyFlags = -1L;

    public VideoViewerBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        // mapBindings collects the layout's 5 views into an array indexed the way the private
        // constructor expects.
        this(bindingComponent, root, mapBindings(bindingComponent,
                root, 5, sIncludes, sViewsWithIds));
    }

    private VideoViewerBindingImpl(android.databinding.DataBindingComponent bindingComponent,
                                   View root, Object[] bindings) {
        super(bindingComponent, root, ((ImageView) bindings[4]));
        this.mboundView0 = ((ConstraintLayout) bindings[0]);
        // The layout's binding tags were used by mapBindings, so they are cleared on the bound
        // views.
        this.mboundView0.setTag(null);
        this.pbLoading = ((ProgressBar) bindings[1]);
        this.pbLoading.setTag(null);
        this.mboundView2 = ((TextView) bindings[2]);
        this.mboundView2.setTag(null);
        this.mboundView3 = ((TextView) bindings[3]);
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass fills every view.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 64 alone is enough, because every mask in executeBindings includes it.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a binding pass is still owed.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(
            int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 11 is the generated id of the viewModel variable; any other id is reported as not set.
        if (11 == variableId) {
            setViewModel(
                    ((HistoryVideoViewModel) variable));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(
            @Nullable HistoryVideoViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 32 is in every mask, so a new view model refreshes all five bound values and
            // re-registers their fields.
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(
            int localFieldId, Object object, int state) {
        // These field ids match the ones registered in executeBindings(): 0 progress, 1 status, 2 title text, 3
        // play mode text, 4 title visibility. Unknown ids report no change.
        switch (localFieldId) {
            case 0:
                return onChangeStateProgressVisibility(state);
            case 1:
                return onChangeStateStatusVisibility(state);
            case 2:
                return onChangeViewModelTitleText(state);
            case 3:
                return onChangeViewModelPlayModeText(state);
            case 4:
                return onChangeStateTitleVisibility(state);
        }
        return false;
    }

    /**
     * state carries the changed property id; only 0, the whole-value notification that
     * ObservableField.set sends, marks the bit. The four handlers below work the same way with
     * their own bits.
     */
    private boolean onChangeStateProgressVisibility(int state) {
        if (state == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateStatusVisibility(int state) {
        if (state == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitleText(int state) {
        if (state == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPlayModeText(int state) {
        if (state == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateTitleVisibility(int state) {
        if (state == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Flags are copied and zeroed under the lock, so a change arriving during this pass sets
        // fresh bits and asks for another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int stateProgressVisibility = 0;
        int stateStatusVisibility = 0;
        String titleTextGet = null;
        java.lang.Integer stateProgressVisibilityGet = null;
        ObservableField<String> mViewModelTitleText = null;
        String mViewModelPlayModeTextGet = null;
        HistoryVideoViewModel mViewModel = this.mViewModel;
        int stateTitleVisibility = 0;
        ObservableField<java.lang.Integer> stateTitleVisibility1 = null;
        HistoryVideoViewModel.VisibilityState mViewModelState = null;
        ObservableField<java.lang.Integer> stateProgressVisibility1 = null;
        ObservableField<java.lang.Integer> stateStatusVisibility1 = null;
        java.lang.Integer stateTitleVisibilityGet = null;
        ObservableField<String> mViewModelPlayModeText = null;
        java.lang.Integer stateStatusVisibilityGet = null;

        // 127 covers all seven bits.
        if ((dirtyFlags & 127L) != 0) {


            // 100 = 64 + 32 + 4: a full rebind, a new view model or a titleText change.
            if ((dirtyFlags & 100L) != 0) {

                if (mViewModel != null) {
                    // read ViewModel.titleText
                    mViewModelTitleText = mViewModel.titleText;
                }
                // Registering a null field drops the old listener, so a cleared view model stops
                // feeding this view.
                updateRegistration(2, mViewModelTitleText);


                if (mViewModelTitleText != null) {
                    // read ViewModel.titleText.get()
                    titleTextGet = mViewModelTitleText.get();
                }
            }
            // 115 = 64 + 32 + 16 + 2 + 1, which covers any of the three bound state flags, so
            // state is read once for all of them.
            if ((dirtyFlags & 115L) != 0) {

                if (mViewModel != null) {
                    // read ViewModel.state
                    mViewModelState = mViewModel.state;
                }


                // 97 = 64 + 32 + 1. safeUnbox turns a missing value into 0, which is View.VISIBLE,
                // so a null view model shows the spinner.
                if ((dirtyFlags & 97L) != 0) {

                    if (mViewModelState != null) {
                        // read ViewModel.state.progressVisibility
                        stateProgressVisibility1 = mViewModelState.progressVisibility;
                    }
                    updateRegistration(0, stateProgressVisibility1);


                    if (stateProgressVisibility1 != null) {
                        // read ViewModel.state.progressVisibility.get()
                        stateProgressVisibilityGet = stateProgressVisibility1.get();
                    }


                    // read ViewModel.state.progressVisibility.get()
                    stateProgressVisibility = ViewDataBinding.safeUnbox(stateProgressVisibilityGet);
                }
                // 98 = 64 + 32 + 2, the status flag.
                if ((dirtyFlags & 98L) != 0) {

                    if (mViewModelState != null) {
                        // read ViewModel.state.statusVisibility
                        stateStatusVisibility1 = mViewModelState.statusVisibility;
                    }
                    updateRegistration(1, stateStatusVisibility1);


                    if (stateStatusVisibility1 != null) {
                        // read ViewModel.state.statusVisibility.get()
                        stateStatusVisibilityGet = stateStatusVisibility1.get();
                    }


                    // read ViewModel.state.statusVisibility.get()
                    stateStatusVisibility = ViewDataBinding.safeUnbox(stateStatusVisibilityGet);
                }
                // 112 = 64 + 32 + 16, the title visibility flag.
                if ((dirtyFlags & 112L) != 0) {

                    if (mViewModelState != null) {
                        // read ViewModel.state.titleVisibility
                        stateTitleVisibility1 = mViewModelState.titleVisibility;
                    }
                    updateRegistration(4, stateTitleVisibility1);


                    if (stateTitleVisibility1 != null) {
                        // read ViewModel.state.titleVisibility.get()
                        stateTitleVisibilityGet = stateTitleVisibility1.get();
                    }


                    // read ViewModel.state.titleVisibility.get()
                    stateTitleVisibility = ViewDataBinding.safeUnbox(stateTitleVisibilityGet);
                }
            }
            // 104 = 64 + 32 + 8, the play-mode text.
            if ((dirtyFlags & 104L) != 0) {

                if (mViewModel != null) {
                    // read ViewModel.playModeText
                    mViewModelPlayModeText = mViewModel.playModeText;
                }
                updateRegistration(3, mViewModelPlayModeText);


                if (mViewModelPlayModeText != null) {
                    // read ViewModel.playModeText.get()
                    mViewModelPlayModeTextGet = mViewModelPlayModeText.get();
                }
            }
        }
        // Views are written with the same masks used for reading, so each view is touched only
        // when its own value or a full refresh is pending.
        if ((dirtyFlags & 97L) != 0) {
            this.pbLoading.setVisibility(stateProgressVisibility);
        }
        if ((dirtyFlags & 100L) != 0) {
            // mboundView2 is the title message; setting it through the adapter skips the update
            // when the text is unchanged.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, titleTextGet);
        }
        if ((dirtyFlags & 112L) != 0) {
            this.mboundView2.setVisibility(stateTitleVisibility);
        }
        if ((dirtyFlags & 104L) != 0) {
            // mboundView3 shows the play-mode label, and its visibility follows statusVisibility
            // below.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mViewModelPlayModeTextGet);
        }
        if ((dirtyFlags & 98L) != 0) {
            this.mboundView3.setVisibility(stateStatusVisibility);
        }
    }
}
