/*
 * Keeps six RSImageButtons in step with a LiveVideoSettingViewModel and passes their clicks back
 * to it. setViewModel() and the onChange handlers only raise bits in mDirtyFlags and request a
 * rebind. executeBindings() later takes and clears those bits under the same lock, reads the
 * matching observables and registers them so their changes return through onFieldChange(). It then
 * pushes enabled, selected and image state to the buttons. Clicks travel through
 * PositionClickListener to onItemClick(), which reads the view model at click time, and the
 * listeners are attached only in a pass that carries the full-rebind bit set by invalidateAll().
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.LiveVideoSettingViewModel;

/**
 * Binding for a bar of six RSImageButtons. Each button gets a PositionClickListener holding a
 * position from 1 to 6, and onItemClick maps that position to one view model action. Bits in
 * mDirtyFlags tell executeBindings() which buttons to refresh.
 */
public final class LiveVideoSettingBindingImpl2 extends LiveVideoControlBarBinding implements PositionClickListener.PositionCallback {
    /**
     * Both tables are null because this layout has no included layouts and no id map, so
     * mapBindings() gets nothing beyond the seven-slot count.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The constructor's call to invalidateAll() replaces this start value with the single bit 0x2000.
     */
    private long mDirtyFlags = -1L;
    
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Each listener holds the position named in its field and is built once in the constructor.
     * For example, clickListener4 carries 4, is attached to snapshotButton, and makes
     * onItemClick() call showFlipDialog().
     */
    @Nullable
    private final View.OnClickListener clickListener1;
    @Nullable
    private final View.OnClickListener clickListener5;
    @Nullable
    private final View.OnClickListener clickListener6;
    @Nullable
    private final View.OnClickListener clickListener3;
    @Nullable
    private final View.OnClickListener clickListener4;
    @Nullable
    private final View.OnClickListener clickListener2;
    
    /**
     * Maps the inflated layout into seven slots, with index 0 the root and 1 to 6 the buttons, and
     * hands the array to the private constructor.
     */
    public LiveVideoSettingBindingImpl2(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }
    private LiveVideoSettingBindingImpl2(android.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base class receives the buttons in slot order 4, 3, 1, 2, 5, 6, matching the six
        // setTag lines below. A change to the layout's slot numbers must be mirrored here.
        super(bindingComponent, view, (RSImageButton) bindings[4], (RSImageButton) bindings[3], (RSImageButton) bindings[1], (RSImageButton) bindings[2], (RSImageButton) bindings[5], (RSImageButton) bindings[6]);
        // Each view's tag is cleared once mapBindings() has located it, for the six buttons here
        // and the root below.
        this.snapshotButton.setTag(null);
        this.recordButton.setTag(null);
        this.zoomInButton.setTag(null);
        this.zoomOutButton.setTag(null);
        this.ptzUpButton.setTag(null);
        this.ptzDownButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root view with this binding, so the binding can later be fetched from the view.
        setRootTag(view);
        // Each position here is the case onItemClick() will switch on; which button it lands on is
        // decided only in executeBindings().
        this.clickListener1 = new PositionClickListener(this, 1);
        this.clickListener5 = new PositionClickListener(this, 5);
        this.clickListener6 = new PositionClickListener(this, 6);
        this.clickListener3 = new PositionClickListener(this, 3);
        this.clickListener4 = new PositionClickListener(this, 4);
        this.clickListener2 = new PositionClickListener(this, 2);
        // Called last so that all six final listener fields are assigned before the full-rebind
        // bit 0x2000 is raised. executeBindings() installs those listeners only under that bit.
        invalidateAll();
    }
    
    /**
     * Drops any pending bits and keeps only 0x2000. Every block in executeBindings() also tests 0x2000, so the
     * next pass refreshes every button and installs the click listeners.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 8192L;
        }
        requestRebind();
    }
    
    /**
     * Any bit left by setViewModel(), an observable change or invalidateAll() that
     * executeBindings() has not yet taken counts as pending.
     */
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
     * Only variable id 11, the view model, is accepted. Any other id returns false and changes
     * nothing, and a non-null value of another type fails the cast with ClassCastException.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setViewModel((LiveVideoSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    
    /**
     * Null is allowed. executeBindings() then keeps its boolean-field defaults of false, so those buttons are
     * disabled and show their invalid images, and clicks are ignored.
     */
    @Override
    public final void setViewModel(@Nullable LiveVideoSettingViewModel ViewModel) {
        this.viewModel = ViewModel;
        // Only the view model bit is raised and 0x2000 stays clear, so a new view model refreshes
        // every button's state without attaching the listeners again.
        synchronized(this) {
            // Bit 0x1000 is in every mask in executeBindings(), so each field is read again from the new view
            // model.
            mDirtyFlags |= 4096;
        }
        // Reports the change under id 11, the same id setVariable() accepts for the view model.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    
    /**
     * Receives the local id under which executeBindings() registered an observable. Ids 0 to 11
     * map to bits 0x1 through 0x800, and any other id returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWdr(fieldId);
            case 1 :
                return onChangeViewModelVolume(fieldId);
            case 2 :
                return onChangeViewModelPanning(fieldId);
            case 3 :
                return onChangeViewModelFlipDialogShowing(fieldId);
            case 4 :
                return onChangeViewModelTimeSelected(fieldId);
            case 5 :
                return onChangeViewModelPeopleSelected(fieldId);
            case 6 :
                return onChangeViewModelWdrEnabled(fieldId);
            case 7 :
                return onChangeViewModelSnapshotSelected(fieldId);
            case 8 :
                return onChangeViewModelRecordSelected(fieldId);
            case 9 :
                return onChangeViewModelVolumeDialogShowing(fieldId);
            case 10 :
                return onChangeViewModelMirrorSelected(fieldId);
            case 11 :
                return onChangeViewModelPreviewEnabled(fieldId);
        }
        return false;
    }
    /**
     * All twelve handlers follow this pattern: only fieldId 0 sets the bit and returns true, while
     * other field ids leave the flags alone and return false. Example: a change to wdrEnabled sets
     * 0x1, which passes the 0x3001 mask, so the next pass reads it again and updates only
     * ptzDownButton's enabled state and image.
     */
    private boolean onChangeViewModelWdr(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVolume(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 2 is one of three registrations of previewEnabled (ids 2, 8 and 11), and its bit 0x4
     * refreshes zoomInButton only.
     */
    private boolean onChangeViewModelPanning(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlipDialogShowing(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 reaches only the two 0x3010 blocks, which read brightnessDialogShowing and set
     * recordButton's selected state.
     */
    private boolean onChangeViewModelTimeSelected(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPeopleSelected(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWdrEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSnapshotSelected(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 comes from previewEnabled registered as id 8 and refreshes zoomOutButton's enabled
     * state and image.
     */
    private boolean onChangeViewModelRecordSelected(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVolumeDialogShowing(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMirrorSelected(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 comes from previewEnabled registered as id 11 and refreshes recordButton's enabled
     * state and image.
     */
    private boolean onChangeViewModelPreviewEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    
    // Bits 0-11 mark the observed view model fields, 0x1000 the view model itself, 0x2000 a full rebind.
    @Override
    public final void executeBindings() {
        // Taking and zeroing the flags inside one lock means a change that lands during this pass
        // sets a new bit and gets its own pass instead of being cleared unseen.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so every block in this pass uses the same view model even if
        // setViewModel() runs meanwhile.
        LiveVideoSettingViewModel viewModel = this.viewModel;
        // Defaults apply when a block is skipped or the view model or observable is null: false
        // for booleans, null for drawables. Each drawable is applied only under the same mask that
        // computed it, so a skipped block never pushes a null image.
        boolean viewModelWdrValue = false;
        Drawable wdrDrawable = null;
        boolean viewModelVolumeValue = false;
        Drawable volumeDrawable = null;
        boolean viewModelPanningValue = false;
        Drawable panningDrawable = null;
        boolean viewModelFlipDialogShowingGet = false;
        boolean viewModelTimeSelectedGet = false;
        boolean viewModelPeopleSelectedValue = false;
        Drawable mirrorDrawable = null;
        boolean viewModelWdrEnabledGet = false;
        boolean viewModelSnapshotSelectedGet = false;
        boolean viewModelRecordSelectedValue = false;
        Drawable timeDrawable = null;
        boolean viewModelVolumeDialogShowingGet = false;
        boolean viewModelMirrorSelectedGet = false;
        boolean viewModelPreviewEnabledValue = false;
        Drawable brightnessDrawable = null;
        // 0x3fff covers bits 0 to 13, so any pending change passes. Each inner block runs when its
        // own bit, 0x1000 or 0x2000 is set. For example, 0x3001 is used for wdrEnabled.
        if ((dirtyFlags & 0x3fffL) != 0) {
            // One boolean per button sets both its enabled state and its image. wdrEnabled drives
            // ptzDownButton, speakerEnabled ptzUpButton, previewEnabled zoomInButton, flipEnabled
            // snapshotButton, previewEnabled zoomOutButton and previewEnabled recordButton.
            if ((dirtyFlags & 0x3001L) != 0) {
                android.databinding.ObservableBoolean viewModelWdr = null;
                if (viewModel != null) {
                    viewModelWdr = viewModel.wdrEnabled;
                }
                // Registering under id 0 on every pass ties the id to the current view model's
                // observable. Passing null drops whatever was registered there before, so a
                // replaced view model stops triggering this binding.
                updateRegistration(0, viewModelWdr);
                if (viewModelWdr != null) {
                    viewModelWdrValue = viewModelWdr.get();
                }
                    if(viewModelWdrValue) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                // Example: wdrEnabled true gives selector_wdr and, further down, an enabled
                // ptzDownButton. False, or no view model, gives ic_wdr_invalid and a disabled
                // button.
                wdrDrawable = getDrawableFromResource(this.ptzDownButton,  (viewModelWdrValue) ? R.drawable.selector_wdr : R.drawable.ic_wdr_invalid);
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                android.databinding.ObservableBoolean viewModelVolume = null;
                if (viewModel != null) {
                    viewModelVolume = viewModel.speakerEnabled;
                }
                updateRegistration(1, viewModelVolume);
                if (viewModelVolume != null) {
                    viewModelVolumeValue = viewModelVolume.get();
                }
                    if(viewModelVolumeValue) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                // Example: speakerEnabled false gives ic_volume_invalid_md and a disabled
                // ptzUpButton; its selected state is set separately by the 0x3080 block.
                volumeDrawable = getDrawableFromResource(this.ptzUpButton,  (viewModelVolumeValue) ? R.drawable.ic_volume_white_md : R.drawable.ic_volume_invalid_md);
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                android.databinding.ObservableBoolean viewModelPanning = null;
                if (viewModel != null) {
                    viewModelPanning = viewModel.previewEnabled;
                }
                updateRegistration(2, viewModelPanning);
                if (viewModelPanning != null) {
                    viewModelPanningValue = viewModelPanning.get();
                }
                    if(viewModelPanningValue) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                panningDrawable = getDrawableFromResource(this.zoomInButton,  (viewModelPanningValue) ? R.drawable.selector_panning : R.drawable.ic_panning_home_invalid_md);
            }
            // These fields feed only setSelected. nightView drives zoomInButton,
            // brightnessDialogShowing recordButton, wdr ptzDownButton, speakerDialogShowing ptzUpButton,
            // flipDialogShowing snapshotButton and showTime zoomOutButton.
            if ((dirtyFlags & 0x3008L) != 0) {
                android.databinding.ObservableField viewModelFlipDialogShowing = null;
                if (viewModel != null) {
                    viewModelFlipDialogShowing = viewModel.nightView;
                }
                updateRegistration(3, viewModelFlipDialogShowing);
                // safeUnbox() turns a null field value into false, so an unset nightView or a
                // missing view model leaves zoomInButton unselected.
                viewModelFlipDialogShowingGet = ViewDataBinding.safeUnbox(viewModelFlipDialogShowing != null ? (Boolean) viewModelFlipDialogShowing.get() : null);
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                android.databinding.ObservableField viewModelTimeSelected = null;
                if (viewModel != null) {
                    viewModelTimeSelected = viewModel.brightnessDialogShowing;
                }
                updateRegistration(4, viewModelTimeSelected);
                viewModelTimeSelectedGet = ViewDataBinding.safeUnbox(viewModelTimeSelected != null ? (Boolean) viewModelTimeSelected.get() : null);
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                android.databinding.ObservableBoolean viewModelPeopleSelected = null;
                if (viewModel != null) {
                    viewModelPeopleSelected = viewModel.flipEnabled;
                }
                updateRegistration(5, viewModelPeopleSelected);
                if (viewModelPeopleSelected != null) {
                    viewModelPeopleSelectedValue = viewModelPeopleSelected.get();
                }
                    if(viewModelPeopleSelectedValue) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                mirrorDrawable = getDrawableFromResource(this.snapshotButton,  (viewModelPeopleSelectedValue) ? R.drawable.ic_mirror : R.drawable.ic_mirror_invalid);
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                android.databinding.ObservableField<Boolean> viewModelWdrEnabled = null;
                if (viewModel != null) {
                    viewModelWdrEnabled = viewModel.wdr;
                }
                updateRegistration(6, viewModelWdrEnabled);
                // The && short-circuit yields the same false default as the other reads when the
                // field is missing.
                viewModelWdrEnabledGet = viewModelWdrEnabled != null && ViewDataBinding.safeUnbox(viewModelWdrEnabled.get());
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                android.databinding.ObservableField viewModelSnapshotSelected = null;
                if (viewModel != null) {
                    viewModelSnapshotSelected = viewModel.speakerDialogShowing;
                }
                updateRegistration(7, viewModelSnapshotSelected);
                viewModelSnapshotSelectedGet = ViewDataBinding.safeUnbox(viewModelSnapshotSelected != null ? (Boolean) viewModelSnapshotSelected.get() : null);
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                android.databinding.ObservableBoolean viewModelRecordSelected = null;
                if (viewModel != null) {
                    viewModelRecordSelected = viewModel.previewEnabled;
                }
                updateRegistration(8, viewModelRecordSelected);
                if (viewModelRecordSelected != null) {
                    viewModelRecordSelectedValue = viewModelRecordSelected.get();
                }
                    if(viewModelRecordSelectedValue) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                // zoomOutButton's image and enabled state follow previewEnabled under id 8, while
                // its selected state follows showTime through the 0x3400 block.
                timeDrawable = getDrawableFromResource(this.zoomOutButton,  (viewModelRecordSelectedValue) ? R.drawable.selector_time : R.drawable.ic_time_invalid);
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                android.databinding.ObservableField viewModelVolumeDialogShowing = null;
                if (viewModel != null) {
                    viewModelVolumeDialogShowing = viewModel.flipDialogShowing;
                }
                updateRegistration(9, viewModelVolumeDialogShowing);
                viewModelVolumeDialogShowingGet = ViewDataBinding.safeUnbox(viewModelVolumeDialogShowing != null ? (Boolean) viewModelVolumeDialogShowing.get() : null);
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                android.databinding.ObservableField viewModelMirrorSelected = null;
                if (viewModel != null) {
                    viewModelMirrorSelected = viewModel.showTime;
                }
                updateRegistration(10, viewModelMirrorSelected);
                viewModelMirrorSelectedGet = ViewDataBinding.safeUnbox(viewModelMirrorSelected != null ? (Boolean) viewModelMirrorSelected.get() : null);
            }
            if ((dirtyFlags & 0x3800L) != 0) {
                android.databinding.ObservableBoolean viewModelPreviewEnabled = null;
                if (viewModel != null) {
                    viewModelPreviewEnabled = viewModel.previewEnabled;
                }
                updateRegistration(11, viewModelPreviewEnabled);
                if (viewModelPreviewEnabled != null) {
                    viewModelPreviewEnabledValue = viewModelPreviewEnabled.get();
                }
                    if(viewModelPreviewEnabledValue) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                // recordButton likewise takes its enabled state and image from previewEnabled
                // under id 11, and its selected state from brightnessDialogShowing under 0x3010.
                brightnessDrawable = getDrawableFromResource(this.recordButton,  (viewModelPreviewEnabledValue) ? R.drawable.ic_bright : R.drawable.ic_bright_invalid);
            }
        }
        // Under this bit each button gets the listener whose position matches its action in
        // onItemClick(): zoomInButton 1, zoomOutButton 2, recordButton 3, snapshotButton 4,
        // ptzUpButton 5, ptzDownButton 6.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.snapshotButton.setOnClickListener(clickListener4);
            this.recordButton.setOnClickListener(clickListener3);
            this.zoomInButton.setOnClickListener(clickListener1);
            this.zoomOutButton.setOnClickListener(clickListener2);
            this.ptzUpButton.setOnClickListener(clickListener5);
            this.ptzDownButton.setOnClickListener(clickListener6);
        }
        // Enabled state and image come from one observable and the selected state from another, so
        // each button is written by two blocks. For example, snapshotButton takes enabled state
        // and image from flipEnabled (0x3020) and selected state from flipDialogShowing (0x3200).
        if ((dirtyFlags & 0x3020L) != 0) {
            this.snapshotButton.setEnabled(viewModelPeopleSelectedValue);
            this.snapshotButton.setImageResource(mirrorDrawable);
        }
        if ((dirtyFlags & 0x3200L) != 0) {
            this.snapshotButton.setSelected(viewModelVolumeDialogShowingGet);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            this.recordButton.setSelected(viewModelTimeSelectedGet);
        }
        if ((dirtyFlags & 0x3800L) != 0) {
            this.recordButton.setEnabled(viewModelPreviewEnabledValue);
            this.recordButton.setImageResource(brightnessDrawable);
        }
        if ((dirtyFlags & 0x3008L) != 0) {
            this.zoomInButton.setSelected(viewModelFlipDialogShowingGet);
        }
        if ((dirtyFlags & 0x3004L) != 0) {
            this.zoomInButton.setEnabled(viewModelPanningValue);
            this.zoomInButton.setImageResource(panningDrawable);
        }
        if ((dirtyFlags & 0x3400L) != 0) {
            this.zoomOutButton.setSelected(viewModelMirrorSelectedGet);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            this.zoomOutButton.setEnabled(viewModelRecordSelectedValue);
            this.zoomOutButton.setImageResource(timeDrawable);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            this.ptzUpButton.setEnabled(viewModelVolumeValue);
            this.ptzUpButton.setImageResource(volumeDrawable);
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            this.ptzUpButton.setSelected(viewModelSnapshotSelectedGet);
        }
        // ptzDownButton's selected state comes from the wdr field read under 0x3040, separate from
        // wdrEnabled, which drives its enabled state and image below.
        if ((dirtyFlags & 0x3040L) != 0) {
            this.ptzDownButton.setSelected(viewModelWdrEnabledGet);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            this.ptzDownButton.setEnabled(viewModelWdrValue);
            this.ptzDownButton.setImageResource(wdrDrawable);
        }
    }
    /**
     * Position 1 calls toggleNightView(), 2 toggleShowTime(), 3 showBrightnessDialog(), 4
     * showFlipDialog(), 5 showSpeakerDialog() and 6 toggleWdr(). The view model is read when the
     * click happens, so a click with none set, or a position outside 1 to 6, does nothing.
     */
    @Override
    public final void onItemClick(int handler) {
        boolean viewModelNotNull = false;
        LiveVideoSettingViewModel viewModel = null;
        switch (handler) {
            case 1:
                viewModel = this.viewModel;
                viewModelNotNull = (viewModel == null ? false : true);
                if (viewModelNotNull) {
                    viewModel.toggleNightView();
                }
                break;
            case 2:
                viewModel = this.viewModel;
                viewModelNotNull = (viewModel == null ? false : true);
                if (viewModelNotNull) {
                    viewModel.toggleShowTime();
                }
                break;
            case 3:
                viewModel = this.viewModel;
                viewModelNotNull = (viewModel == null ? false : true);
                if (viewModelNotNull) {
                    viewModel.showBrightnessDialog();
                }
                break;
            case 4:
                viewModel = this.viewModel;
                viewModelNotNull = (viewModel == null ? false : true);
                if (viewModelNotNull) {
                    viewModel.showFlipDialog();
                }
                break;
            case 5:
                viewModel = this.viewModel;
                viewModelNotNull = (viewModel == null ? false : true);
                if (viewModelNotNull) {
                    viewModel.showSpeakerDialog();
                }
                break;
            case 6:
                viewModel = this.viewModel;
                viewModelNotNull = (viewModel == null ? false : true);
                if (viewModelNotNull) {
                    viewModel.toggleWdr();
                }
                break;
        }
    }
}
