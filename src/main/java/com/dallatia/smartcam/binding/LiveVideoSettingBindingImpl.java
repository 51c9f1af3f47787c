/*
 * Implements the live video settings binding, which has no bound expressions of its own and only
 * passes its view model to the included control bar. setViewModel sets bit 0x2 and requests a
 * rebind. executeBindings then calls bottomBar.setViewModel and runs the bar's pending work
 * through executeBindingsOn. invalidateAll and hasPendingBindings both extend to the bar as well.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dallatia.rsuisdk.toolbar.RSVideoSettingToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.LiveVideoSettingViewModel;

public final class LiveVideoSettingBindingImpl extends LiveVideoSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The bottom-bar layout is included inside the view at slot 0, and its binding is stored
        // at slot 1, which the constructor casts to LiveVideoControlBarBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"remotesetting_livevideo_include_bottombar"},
            new int[]{1},
            new int[]{R.layout.remotesetting_livevideo_include_bottombar});
        // The toolbar and video container have ids but no expressions; they take slots 2 and 3 of
        // the 4-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.liveVideoSetting_toolbar, 2);
        sViewsWithIds.put(R.id.livevideosetting_video, 3);
    }

    /**
     * Bits: 0x1 for the observed slot 0, 0x2 for a new view model, 0x4 for invalidateAll; -1 until
     * the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    private LiveVideoSettingBindingImpl(
            android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (LiveVideoControlBarBinding)bindings[1]
            , (RSVideoSettingToolBar)bindings[2]
            , (FrameLayout)bindings[3]
            );
        // get view at index: 0
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public LiveVideoSettingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The bar is invalidated too, so a full refresh also reaches its views.
        bottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the bar counts as pending here, even when this binding's own bits are
        // clear.
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 11 routes to setViewModel, matching the id reported below; any other id
        // returns false.
        if (11 == variableId) {
            setViewModel((LiveVideoSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable LiveVideoSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 lies inside the 0x6 mask tested in executeBindings, so the new model reaches the
            // bar on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    // marks the dirty flag when the observed field at index 0 changes
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(int fieldId) {
        // Field id 0 is how an observable reports a change of its whole value; other ids are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveVideoSettingViewModel viewModel = mViewModel;
        // After setViewModel dirtyFlags holds 0x2, and after invalidateAll it holds 0x4. Either
        // passes this test, so the bar receives the model, which may be null.
        if ((dirtyFlags & 0x6L) != 0) {

            this.bottomBar.setViewModel(viewModel);
        }
        // Runs the bar's own pending bindings in this same pass, whether or not this binding had
        // any dirty bits.
        executeBindingsOn(this.bottomBar);
    }
}
