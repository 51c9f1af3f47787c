/*
 * Binds a record control to a TalkHandler. The button's background resource comes from the
 * buttonBackground ObservableField and its touch listener from the plain touchListener field,
 * while the talkOpen ObservableBoolean swaps the button and label for recordLayout. Variable id 11
 * sets the handler. Bits 0x1 (buttonBackground, slot 0), 0x2 (talkOpen, slot 1), 0x4 (new handler)
 * and 0x8 (full invalidation) feed executeBindings, which refreshes only the views whose masks
 * match.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.smartcam.ui.live.talk.TalkHandler;

public final class RecordBinding extends RecordBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    public RecordBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots without an id table: the root layout at 0, the button at 1, the label at 2
        // and recordLayout at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RecordBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.ImageButton) bindings[1]
            , (com.dallatia.smartcam.ui.live.talk.RecordLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.recordButton.setTag(null);
        this.recordLayout.setTag(null);
        this.recordLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask (0xd, 0xe, 0xc), so the next pass refreshes the background,
                // the touch listener and the visibilities.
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

    /**
     * Only id 11 is accepted. It stores the handler directly and sets 0x4, which is in all three
     * masks; any other id returns false.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            this.mViewModel = (TalkHandler) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(11);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // Marks the binding dirty when the observable registered under localFieldId changes.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelColor(fieldId);
            case 1 :
                return onChangeViewModelFlag(fieldId);
        }
        return false;
    }
    /**
     * Slot 0 is buttonBackground and slot 1 is talkOpen; each marks its bit only for fieldId 0 and
     * otherwise returns false.
     */
    private boolean onChangeViewModelColor(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlag(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes that arrive during this pass set bits
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelFlag = false;
        android.databinding.ObservableField ViewModelColor = null;
        TalkHandler viewModel = mViewModel;
        android.view.View.OnTouchListener viewModelTouchListener = null;
        java.lang.Integer viewModelColor = null;
        // read viewModel.flag ? View.VISIBLE : View.GONE
        int viewModelFlagViewVISIBLEViewGONE = 0;
        // read viewModel.flag ? View.GONE : View.VISIBLE
        int viewModelFlagViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {
                    // read viewModel.color
                    ViewModelColor = null;

                    if (viewModel != null) {
                        // read viewModel.color
                        ViewModelColor = viewModel.buttonBackground;
                    }
                    // Slot 0 tracks buttonBackground, so setting it reaches onChangeViewModelColor
                    // and bit 0x1.
                    updateRegistration(0, ViewModelColor);


                    if (ViewModelColor != null) {
                        // read viewModel.color.get()
                        viewModelColor = (java.lang.Integer) ViewModelColor.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    // read viewModel.flag
                    android.databinding.ObservableBoolean ViewModelFlag = null;
                    if (viewModel != null) {
                        // read viewModel.flag
                        ViewModelFlag = viewModel.talkOpen;
                    }
                    updateRegistration(1, ViewModelFlag);


                    if (ViewModelFlag != null) {
                        // read viewModel.flag.get()
                        viewModelFlag = ViewModelFlag.get();
                    }


                    if((dirtyFlags & 0xeL) != 0) {
                        if(viewModelFlag) {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x40L;
                        }
                    }


                    // talkOpen true shows recordLayout and hides recordButton and recordLabel;
                    // false, or no handler, does the reverse.
                    viewModelFlagViewVISIBLEViewGONE = viewModelFlag ? android.view.View.VISIBLE : android.view.View.GONE;
                    viewModelFlagViewGONEViewVISIBLE = viewModelFlag ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            // touchListener is a plain field that is not registered in any slot, so replacing it
            // on the handler has no effect until the handler is set again or the binding is
            // invalidated.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.touchListener
                        viewModelTouchListener = viewModel.touchListener;
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The value is passed as a drawable resource id, not as a color value.
            this.recordButton.setBackgroundResource(viewModelColor);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.recordButton.setOnTouchListener(viewModelTouchListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.recordButton.setVisibility(viewModelFlagViewGONEViewVISIBLE);
            this.recordLayout.setVisibility(viewModelFlagViewVISIBLEViewGONE);
            this.recordLabel.setVisibility(viewModelFlagViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
