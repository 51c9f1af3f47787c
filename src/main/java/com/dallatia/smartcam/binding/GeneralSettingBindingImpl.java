/*
 * Keeps a layout's views in step with a GeneralSettingViewModel. Four text views show its
 * deviceName, dateTime, timeZoneText and firmwareVersion. Two switches mirror dstEnabled and
 * ledEnabled in both directions, and rows and buttons pass clicks to the view model's dialog and
 * firmware-update methods. Changes arrive through setViewModel and through onFieldChange callbacks
 * from eight observed view model fields; each only ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object lock and refreshes
 * only the views whose bit groups are set, using small stub classes that hold the current view
 * model so one listener of each kind is reused across rebinds.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.GeneralSettingViewModel;

public final class GeneralSettingBindingImpl extends GeneralSettingBinding {

    /**
     * This layout includes no other layouts, so mapBindings receives null for the included-layout
     * table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that have an id but no bound expression get binding-array slots 15 to 21, after
        // the tagged views in slots 0 to 14. The constructor reads them back by these numbers, so
        // a slot here must match the cast at the same index there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_camera_name, 15);
        sViewsWithIds.put(R.id.tv_camera_name_text, 16);
        sViewsWithIds.put(R.id.rl_time, 17);
        sViewsWithIds.put(R.id.iv_select_timezone, 18);
        sViewsWithIds.put(R.id.rl_daylight, 19);
        sViewsWithIds.put(R.id.rl_status_led, 20);
        sViewsWithIds.put(R.id.tv_tv_firmware_version, 21);
    }

    /**
     * One cached stub per view model handler. Each is created on the first bind with a non-null
     * view model and kept afterwards; executeBindings only re-points its value field at the
     * current model.
     */
    private ViewModelSwitchListener mViewModelOnSecondCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanbooleanAndroidDatabindingViewDataBindingIfNonNullReference;
    private ViewModelInfoClickListener mViewModelOnInfoClickJavaLangObjectAndroidViewViewOnClickListener;
    private ViewModelCheckedListener mViewModelOnFirstCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanbooleanAndroidDatabindingViewDataBindingIfNonNullReference;
    private ViewModelDetailClickJavaLangObjectAndroidViewViewOnClickListener mViewModelOnDetailClickJavaLangObjectAndroidViewViewOnClickListener;
    private ViewModelTestClickListener mViewModelOnTestClickJavaLangObjectAndroidViewViewOnClickListener;
    private ViewModelSaveClickListener mViewModelOnSaveClickJavaLangObjectAndroidViewViewOnClickListener;
    private ViewModelResetClickJavaLangObjectAndroidViewViewOnClickListener mViewModelOnResetClickJavaLangObjectAndroidViewViewOnClickListener;
    private ViewModelBackClickJavaLangObjectAndroidViewViewOnClickListener mViewModelOnBackClickJavaLangObjectAndroidViewViewOnClickListener;
    /**
     * Inverse listeners copy each switch's checked state back into the view model after a user
     * toggle. They are built once in the constructor and passed to setListeners each time the
     * listeners are reattached.
     */
    private android.databinding.InverseBindingListener firstCheckBoxListener;
    private android.databinding.InverseBindingListener secondCheckBoxListener;
    /**
     * Bit layout: 0x1, 0x2, 0x4, 0x8, 0x10, 0x20, 0x40 and 0x80 mark changes in loading, dateTime,
     * firmwareVersion, ledEnabled, deviceName, canModify, timeZoneText and dstEnabled (slots 0 to
     * 7). 0x100 marks a replaced view model and 0x200 marks invalidateAll. Starting at -1 keeps
     * hasPendingBindings true until the constructor's invalidateAll narrows it to 0x200.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Shows deviceName and also takes the same click handler as infoIcon, which calls
     * showRenameDialog.
     */
    @NonNull
    private final TextView mboundView2;
    /**
     * Shows the dateTime text.
     */
    @NonNull
    private final TextView mboundView7;

    /**
     * The casts given to super and kept in the mboundView fields must agree with the slot numbers
     * from the layout tags and from sViewsWithIds, or a ClassCastException follows.
     */
    private GeneralSettingBindingImpl(
            android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Button)bindings[14],
                (ImageView)bindings[3], (ImageView)bindings[18],
                (RelativeLayout)bindings[13], (RelativeLayout)bindings[15],
                (RelativeLayout)bindings[4], (RelativeLayout)bindings[19],
                (RelativeLayout)bindings[10], (RelativeLayout)bindings[20],
                (RelativeLayout)bindings[17], (RelativeLayout)bindings[6],
                (SwitchCompat)bindings[8], (SwitchCompat)bindings[9],
                (RSToolBar)bindings[1], (TextView)bindings[16],
                (TextView)bindings[5], (TextView)bindings[11],
                (TextView)bindings[21], (View) bindings[12]);
        // Runs after the first switch is toggled and stores its checked state in
        // viewModel.dstEnabled, the same field executeBindings reads to set that switch. With a
        // null view model or a null dstEnabled, the toggle is shown but not stored.
        this.firstCheckBoxListener = new android.databinding.InverseBindingListener() {
            @Override
            public final void onChange() {
                // writes the switch state back into viewModel.firstChecked
                boolean firstCheckBoxChecked = firstCheckBox.isChecked();
                // mViewModel is read once into a local so the null checks and the write act on the
                // same object even if setViewModel runs in between.
                GeneralSettingViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.firstChecked
                android.databinding.ObservableBoolean viewModelFirstChecked = null;
                // viewModel.firstChecked != null
                boolean viewModelFirstCheckedJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelFirstChecked = viewModel.dstEnabled;

                    viewModelFirstCheckedJavaLangObjectNull = (viewModelFirstChecked) != (null);
                    if (viewModelFirstCheckedJavaLangObjectNull) {




                        // ObservableBoolean.set notifies only when the value really changes. A
                        // changed value marks bit 0x80, and the following setChecked is then a
                        // no-op because the switch already shows it.
                        viewModelFirstChecked.set(firstCheckBoxChecked);
                    }
                }
            }
        };
        // Same pattern as the first listener, but for the second switch and viewModel.ledEnabled,
        // which executeBindings reads under bit 0x8.
        this.secondCheckBoxListener = new android.databinding.InverseBindingListener() {
            @Override
            public final void onChange() {
                // writes the switch state back into viewModel.secondChecked
                boolean secondCheckBoxChecked = secondCheckBox.isChecked();
                GeneralSettingViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.secondChecked
                android.databinding.ObservableBoolean viewModelSecondChecked = null;
                // viewModel.secondChecked != null
                boolean viewModelSecondCheckedJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelSecondChecked = viewModel.ledEnabled;

                    viewModelSecondCheckedJavaLangObjectNull = (viewModelSecondChecked) != (null);
                    if (viewModelSecondCheckedJavaLangObjectNull) {




                        viewModelSecondChecked.set(secondCheckBoxChecked);
                    }
                }
            }
        };
        // get view at index: 14
        this.resetButton.setTag(null);
        // get view at index: 3
        this.infoIcon.setTag(null);
        // get view at index: 0
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find this view; each view in slots 0 to
        // 14 has its tag cleared the same way.
        this.mboundView0.setTag(null);
        // get view at index: 2
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        // get view at index: 7
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        // get view at index: 13
        this.testRow.setTag(null);
        // get view at index: 4
        this.backRow.setTag(null);
        // get view at index: 10
        this.detailRow.setTag(null);
        // get view at index: 6
        this.saveRow.setTag(null);
        // get view at index: 8
        this.firstCheckBox.setTag(null);
        // get view at index: 9
        this.secondCheckBox.setTag(null);
        // get view at index: 1
        this.toolBar.setTag(null);
        // get view at index: 5
        this.captionView.setTag(null);
        // get view at index: 11
        this.subtitleView.setTag(null);
        // get view at index: 12
        this.optionRow.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Sets the invalidate-all bit so the first executeBindings fills every view, attaches
        // every listener and registers all eight observed fields.
        invalidateAll();
    }

    public GeneralSettingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 22-entry array (slots 0 to 21) using the
        // view tags and sViewsWithIds; the private constructor then casts views out of it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigning rather than ORing loses nothing. 0x200 alone triggers every bit group
                // in executeBindings, because each mask there (0x300, 0x301 up to 0x380) contains
                // it.
                mDirtyFlags = 512L;
        }
        // Schedules executeBindings instead of running it immediately, so several changes can
        // share one pass.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means some view is out of date.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 11 is accepted, the same id setViewModel reports through
        // notifyPropertyChanged. Any other id returns false and leaves the binding untouched.
        if (11 == variableId) {
            setViewModel((GeneralSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable GeneralSettingViewModel ViewModel) {
        // The model is stored before bit 0x100 is set, so the rebind requested below reads this
        // model. Because every mask in executeBindings includes 0x100, every field is re-read and
        // every observation slot moves to the new model's observables.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    // marks the dirty flag of the observed view model field that changed
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration in executeBindings, so case
        // N here must stay paired with slot N there. A true result makes the base class request a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading(fieldId);
            case 1 :
                return onChangeViewModelRightText(fieldId);
            case 2 :
                return onChangeViewModelSubtitle(fieldId);
            case 3 :
                return onChangeViewModelSecondChecked(fieldId);
            case 4 :
                return onChangeViewModelLeftText(fieldId);
            case 5 :
                return onChangeViewModelOptionEnabled(fieldId);
            case 6 :
                return onChangeViewModelCaption(fieldId);
            case 7 :
                return onChangeViewModelFirstChecked(fieldId);
        }
        // Unknown slots mark nothing and request no rebind.
        return false;
    }
    private boolean onChangeViewModelLoading(int fieldId) {
        // ObservableBoolean and ObservableField report a change of their whole value with field id
        // 0, so only that id sets bit 0x1; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRightText(int fieldId) {
        // Slot 1, dateTime: bit 0x2 re-reads it and updates mboundView7.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(int fieldId) {
        // Slot 2, firmwareVersion: bit 0x4 updates subtitleView.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondChecked(int fieldId) {
        // Slot 3, ledEnabled: bit 0x8 re-checks the second switch.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLeftText(int fieldId) {
        // Slot 4, deviceName: bit 0x10 updates mboundView2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOptionEnabled(int fieldId) {
        // Slot 5, canModify: bit 0x20 refreshes the detail row's listener and clickability and the
        // option row's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCaption(int fieldId) {
        // Slot 6, timeZoneText: bit 0x40 updates captionView.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstChecked(int fieldId) {
        // Slot 7, dstEnabled: bit 0x80 re-checks the first switch.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Works in two passes. The first pass reads values from the view model for each set bit
        // group and moves observation slots to the current observables; the second pushes those
        // values into the views. Example: if only dstEnabled changed, dirtyFlags is 0x80, so only
        // the 0x380 groups run and just the first switch is updated. After setViewModel it is
        // 0x100 and every group runs.
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a field change arriving mid-pass sets a
            // fresh bit and is handled by the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null, false or 0, and with a null view model these defaults are what
        // gets bound. Listeners are removed, texts set to null, both switches unchecked, the
        // detail row unclickable, the option row INVISIBLE and the toolbar's right button
        // disabled.
        ViewModelSwitchListener viewModelOnSecondCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanboolean = null;
        android.databinding.ObservableBoolean viewModelOptionEnabled = null;
        java.lang.String viewModelRightTextValue = null;
        GeneralSettingViewModel viewModel = mViewModel;
        int viewModelOptionEnabledViewVISIBLEViewINVISIBLE = 0;
        android.databinding.ObservableField viewModelLeftText = null;
        java.lang.String viewModelLeftTextValue = null;
        boolean viewModelOptionEnabledValue = false;
        ViewModelDetailClickJavaLangObjectAndroidViewViewOnClickListener viewModelOnDetailClickJavaLangObjectAndroidViewViewOnClickListener = null;
        boolean viewModelFirstCheckedValue6 = false;
        android.databinding.ObservableField viewModelCaption = null;
        ViewModelCheckedListener viewModelOnFirstCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanboolean = null;
        ViewModelInfoClickListener viewModelOnInfoClickJavaLangObjectAndroidViewViewOnClickListener = null;
        android.databinding.ObservableField viewModelSubtitle = null;
        java.lang.String viewModelSubtitleValue = null;
        android.databinding.ObservableBoolean viewModelFirstChecked = null;
        ViewModelResetClickJavaLangObjectAndroidViewViewOnClickListener viewModelOnResetClickJavaLangObjectAndroidViewViewOnClickListener = null;
        ViewModelBackClickJavaLangObjectAndroidViewViewOnClickListener viewModelOnBackClickJavaLangObjectAndroidViewViewOnClickListener = null;
        ViewModelTestClickListener viewModelOnTestClickJavaLangObjectAndroidViewViewOnClickListener = null;
        boolean viewModelSecondCheckedValue3 = false;
        android.databinding.ObservableBoolean viewModelSecondChecked = null;
        ViewModelSaveClickListener viewModelOnSaveClickJavaLangObjectAndroidViewViewOnClickListener = null;
        boolean viewModelLoadingValue = false;
        java.lang.String viewModelCaptionValue2 = null;
        android.databinding.ObservableBoolean viewModelLoading = null;
        android.databinding.ObservableField viewModelRightText = null;

        // 0x3ff covers every bit this class sets from outside executeBindings; with none of them
        // set, the whole read pass is skipped.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Handler stubs are re-pointed only when the model is replaced or everything is
            // invalidated, since an observed field changing does not change which model handles
            // clicks.
            if ((dirtyFlags & 0x300L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::onSecondCheckedChanged
                        if (mViewModelOnSecondCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanbooleanAndroidDatabindingViewDataBindingIfNonNullReference == null) {
                            // Created once and then kept in the field, so later rebinds reuse it
                            // instead of allocating a new listener.
                            mViewModelOnSecondCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanbooleanAndroidDatabindingViewDataBindingIfNonNullReference = new ViewModelSwitchListener();
                        }
                        viewModelOnSecondCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanboolean = mViewModelOnSecondCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanbooleanAndroidDatabindingViewDataBindingIfNonNullReference;
                        // Because the stub object is shared, a view already holding it dispatches
                        // to the new model as soon as value changes.
                        viewModelOnSecondCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanboolean.value = viewModel;
                        if (viewModel == null) {
                            viewModelOnSecondCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanboolean = null;
                        }


                        // read viewModel::onInfoClick
                        if (mViewModelOnInfoClickJavaLangObjectAndroidViewViewOnClickListener == null) {
                            mViewModelOnInfoClickJavaLangObjectAndroidViewViewOnClickListener = new ViewModelInfoClickListener();
                        }
                        viewModelOnInfoClickJavaLangObjectAndroidViewViewOnClickListener = mViewModelOnInfoClickJavaLangObjectAndroidViewViewOnClickListener;
                        viewModelOnInfoClickJavaLangObjectAndroidViewViewOnClickListener.value = viewModel;
                        if (viewModel == null) {
                            viewModelOnInfoClickJavaLangObjectAndroidViewViewOnClickListener = null;
                        }


                        // read viewModel::onFirstCheckedChanged
                        if (mViewModelOnFirstCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanbooleanAndroidDatabindingViewDataBindingIfNonNullReference == null) {
                            mViewModelOnFirstCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanbooleanAndroidDatabindingViewDataBindingIfNonNullReference = new ViewModelCheckedListener();
                        }
                        viewModelOnFirstCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanboolean = mViewModelOnFirstCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanbooleanAndroidDatabindingViewDataBindingIfNonNullReference;
                        viewModelOnFirstCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanboolean.value = viewModel;
                        if (viewModel == null) {
                            viewModelOnFirstCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanboolean = null;
                        }


                        // read viewModel::onTestClick
                        if (mViewModelOnTestClickJavaLangObjectAndroidViewViewOnClickListener == null) {
                            mViewModelOnTestClickJavaLangObjectAndroidViewViewOnClickListener = new ViewModelTestClickListener();
                        }
                        viewModelOnTestClickJavaLangObjectAndroidViewViewOnClickListener = mViewModelOnTestClickJavaLangObjectAndroidViewViewOnClickListener;
                        viewModelOnTestClickJavaLangObjectAndroidViewViewOnClickListener.value = viewModel;
                        if (viewModel == null) {
                            viewModelOnTestClickJavaLangObjectAndroidViewViewOnClickListener = null;
                        }


                        // read viewModel::onSaveClick
                        if (mViewModelOnSaveClickJavaLangObjectAndroidViewViewOnClickListener == null) {
                            mViewModelOnSaveClickJavaLangObjectAndroidViewViewOnClickListener = new ViewModelSaveClickListener();
                        }
                        viewModelOnSaveClickJavaLangObjectAndroidViewViewOnClickListener = mViewModelOnSaveClickJavaLangObjectAndroidViewViewOnClickListener;
                        viewModelOnSaveClickJavaLangObjectAndroidViewViewOnClickListener.value = viewModel;
                        if (viewModel == null) {
                            viewModelOnSaveClickJavaLangObjectAndroidViewViewOnClickListener = null;
                        }


                        // read viewModel::onResetClick
                        if (mViewModelOnResetClickJavaLangObjectAndroidViewViewOnClickListener == null) {
                            mViewModelOnResetClickJavaLangObjectAndroidViewViewOnClickListener = new ViewModelResetClickJavaLangObjectAndroidViewViewOnClickListener();
                        }
                        viewModelOnResetClickJavaLangObjectAndroidViewViewOnClickListener = mViewModelOnResetClickJavaLangObjectAndroidViewViewOnClickListener;
                        viewModelOnResetClickJavaLangObjectAndroidViewViewOnClickListener.value = viewModel;
                        if (viewModel == null) {
                            viewModelOnResetClickJavaLangObjectAndroidViewViewOnClickListener = null;
                        }


                        // read viewModel::onBackClick
                        if (mViewModelOnBackClickJavaLangObjectAndroidViewViewOnClickListener == null) {
                            mViewModelOnBackClickJavaLangObjectAndroidViewViewOnClickListener = new ViewModelBackClickJavaLangObjectAndroidViewViewOnClickListener();
                        }
                        viewModelOnBackClickJavaLangObjectAndroidViewViewOnClickListener = mViewModelOnBackClickJavaLangObjectAndroidViewViewOnClickListener;
                        viewModelOnBackClickJavaLangObjectAndroidViewViewOnClickListener.value = viewModel;
                        if (viewModel == null) {
                            viewModelOnBackClickJavaLangObjectAndroidViewViewOnClickListener = null;
                        }
                    }
            }
            // Each field group follows the same steps: fetch the observable from the model,
            // register it at its slot so later changes call onFieldChange, then read its current
            // value. A null model or field leaves the default value.
            if ((dirtyFlags & 0x301L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }

                    // Slot 0 must match case 0 in onFieldChange(). Registering again on each view model change
                    // moves observation to the new model's field.
                    updateRegistration(0, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read the value of viewModel.loading
                        viewModelLoadingValue = viewModelLoading.get();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {



                    // Slot 1 observes dateTime; its text goes to mboundView7.
                    if (viewModel != null) {
                        // read viewModel.rightText
                        viewModelRightText = viewModel.dateTime;
                    }

                    updateRegistration(1, viewModelRightText);


                    if (viewModelRightText != null) {
                        // read the value of viewModel.rightText
                        viewModelRightTextValue = (java.lang.String) viewModelRightText.get();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {



                    // Slot 2 observes firmwareVersion, whose text goes to subtitleView.
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.firmwareVersion;
                    }

                    updateRegistration(2, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read the value of viewModel.subtitle
                        viewModelSubtitleValue = (java.lang.String) viewModelSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {



                    // Slot 3 observes ledEnabled, which drives the second switch.
                    if (viewModel != null) {
                        // read viewModel.secondChecked
                        viewModelSecondChecked = viewModel.ledEnabled;
                    }

                    updateRegistration(3, viewModelSecondChecked);


                    if (viewModelSecondChecked != null) {
                        // read the value of viewModel.secondChecked
                        viewModelSecondCheckedValue3 = viewModelSecondChecked.get();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {



                    // Slot 4 observes deviceName, whose text goes to mboundView2.
                    if (viewModel != null) {
                        // read viewModel.leftText
                        viewModelLeftText = viewModel.deviceName;
                    }

                    updateRegistration(4, viewModelLeftText);


                    if (viewModelLeftText != null) {
                        // read the value of viewModel.leftText
                        viewModelLeftTextValue = (java.lang.String) viewModelLeftText.get();
                    }
            }
            if ((dirtyFlags & 0x320L) != 0) {



                    // Bit 0x20 covers both the detail-row stub and canModify, so a canModify
                    // change also re-points that stub at the current model.
                    if (viewModel != null) {
                        // read viewModel::onDetailClick
                        if (mViewModelOnDetailClickJavaLangObjectAndroidViewViewOnClickListener == null) {
                            mViewModelOnDetailClickJavaLangObjectAndroidViewViewOnClickListener = new ViewModelDetailClickJavaLangObjectAndroidViewViewOnClickListener();
                        }
                        viewModelOnDetailClickJavaLangObjectAndroidViewViewOnClickListener = mViewModelOnDetailClickJavaLangObjectAndroidViewViewOnClickListener;
                        viewModelOnDetailClickJavaLangObjectAndroidViewViewOnClickListener.value = viewModel;
                        if (viewModel == null) {
                            viewModelOnDetailClickJavaLangObjectAndroidViewViewOnClickListener = null;
                        }
                        // read viewModel.optionEnabled
                        viewModelOptionEnabled = viewModel.canModify;
                    }

                    // With a null model this passes null, which drops observation of the previous
                    // model's canModify.
                    updateRegistration(5, viewModelOptionEnabled);


                    if (viewModelOptionEnabled != null) {
                        // read the value of viewModel.optionEnabled
                        viewModelOptionEnabledValue = viewModelOptionEnabled.get();
                    }
                if((dirtyFlags & 0x320L) != 0) {
                    if(viewModelOptionEnabledValue) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                    // viewModel.optionEnabled ? View.VISIBLE : View.INVISIBLE
                    viewModelOptionEnabledViewVISIBLEViewINVISIBLE = ((viewModelOptionEnabledValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x340L) != 0) {



                    // Slot 6 observes timeZoneText, whose text goes to captionView.
                    if (viewModel != null) {
                        // read viewModel.caption
                        viewModelCaption = viewModel.timeZoneText;
                    }

                    updateRegistration(6, viewModelCaption);


                    if (viewModelCaption != null) {
                        // read the value of viewModel.caption
                        viewModelCaptionValue2 = (java.lang.String) viewModelCaption.get();
                    }
            }
            if ((dirtyFlags & 0x380L) != 0) {



                    // Slot 7 observes dstEnabled, which drives the first switch.
                    if (viewModel != null) {
                        // read viewModel.firstChecked
                        viewModelFirstChecked = viewModel.dstEnabled;
                    }

                    updateRegistration(7, viewModelFirstChecked);


                    if (viewModelFirstChecked != null) {
                        // read the value of viewModel.firstChecked
                        viewModelFirstCheckedValue6 = viewModelFirstChecked.get();
                    }
            }
        }
        // Click and switch handlers are attached only on a model change or invalidate-all; a null
        // model attaches null click listeners and clears every click handler set here.
        if ((dirtyFlags & 0x300L) != 0) {

            this.resetButton.setOnClickListener(viewModelOnResetClickJavaLangObjectAndroidViewViewOnClickListener);
            this.infoIcon.setOnClickListener(viewModelOnInfoClickJavaLangObjectAndroidViewViewOnClickListener);
            // The device name text shares infoIcon's handler, so tapping either calls
            // showRenameDialog.
            this.mboundView2.setOnClickListener(viewModelOnInfoClickJavaLangObjectAndroidViewViewOnClickListener);
            this.testRow.setOnClickListener(viewModelOnTestClickJavaLangObjectAndroidViewViewOnClickListener);
            this.backRow.setOnClickListener(viewModelOnBackClickJavaLangObjectAndroidViewViewOnClickListener);
            this.saveRow.setOnClickListener(viewModelOnSaveClickJavaLangObjectAndroidViewViewOnClickListener);
            // setListeners installs a wrapper that first calls the stub (onDstChecked) and then
            // the inverse listener that stores dstEnabled. With a null model the wrapper is still
            // installed, but both steps do nothing.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.firstCheckBox, (CompoundButton.OnCheckedChangeListener)viewModelOnFirstCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanboolean, firstCheckBoxListener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.secondCheckBox, (CompoundButton.OnCheckedChangeListener)viewModelOnSecondCheckedChangedJavaLangObjectAndroidWidgetCompoundButtonBooleanboolean, secondCheckBoxListener);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when it already shows the same
            // text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelLeftTextValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelRightTextValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            this.detailRow.setOnClickListener(viewModelOnDetailClickJavaLangObjectAndroidViewViewOnClickListener);
            // This must follow setOnClickListener, which itself makes a view clickable; in the
            // other order a false canModify would be overridden. Example: canModify false gives an
            // unclickable detail row and an INVISIBLE option row that keeps its space.
            this.detailRow.setClickable(viewModelOptionEnabledValue);
            this.optionRow.setVisibility(viewModelOptionEnabledViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // setChecked touches the switch only when its state differs, so the inverse listener's
            // write-back does not bounce into another toggle.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.firstCheckBox, viewModelFirstCheckedValue6);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // Same guarded update for the second switch from ledEnabled.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.secondCheckBox, viewModelSecondCheckedValue3);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // The toolbar's right button is enabled exactly while loading is true.
            this.toolBar.setRightButtonEnable(viewModelLoadingValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // captionView shows timeZoneText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.captionView, viewModelCaptionValue2);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // subtitleView shows firmwareVersion.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitleValue);
        }
    }
    // Listener Stub Implementations
    public static final class ViewModelCheckedListener implements CompoundButton.OnCheckedChangeListener{
        /**
         * Set by executeBindings to the current view model before the stub is given to a view.
         */
        GeneralSettingViewModel value;
        @Override
        public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            // Runs on a first-switch toggle, before the inverse listener writes dstEnabled.
            this.value.onDstChecked(arg0, arg1); 
        }
    }
    public static final class ViewModelSwitchListener implements CompoundButton.OnCheckedChangeListener{
        GeneralSettingViewModel value;
        @Override
        public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            // Runs on a second-switch toggle, before the inverse listener writes ledEnabled.
            this.value.onLedChecked(arg0, arg1); 
        }
    }
    public static final class ViewModelTestClickListener implements View.OnClickListener{
        GeneralSettingViewModel value;
        @Override
        public final void onClick(View arg0) {
            // Attached to testRow.
            this.value.showDeleteDialog(); 
        }
    }
    public static final class ViewModelSaveClickListener implements View.OnClickListener{
        GeneralSettingViewModel value;
        @Override
        public final void onClick(View arg0) {
            // Attached to saveRow.
            this.value.showChangePasswordDialog(); 
        }
    }
    public static final class ViewModelInfoClickListener implements View.OnClickListener{
        GeneralSettingViewModel value;
        @Override
        public final void onClick(View arg0) {
            // Attached to both infoIcon and mboundView2.
            this.value.showRenameDialog(); 
        }
    }
    public static final class ViewModelBackClickJavaLangObjectAndroidViewViewOnClickListener implements View.OnClickListener{
        GeneralSettingViewModel value;
        @Override
        public final void onClick(View arg0) {
            // Attached to backRow.
            this.value.showTimeZoneDialog(); 
        }
    }
    public static final class ViewModelDetailClickJavaLangObjectAndroidViewViewOnClickListener implements View.OnClickListener{
        GeneralSettingViewModel value;
        @Override
        public final void onClick(View arg0) {
            // Attached to detailRow, whose clickability follows canModify.
            this.value.openFirmwareUpdate(); 
        }
    }
    public static final class ViewModelResetClickJavaLangObjectAndroidViewViewOnClickListener implements View.OnClickListener{
        GeneralSettingViewModel value;
        @Override
        public final void onClick(View arg0) {
            // Attached to resetButton.
            this.value.showRestoreDefaultDialog(); 
        }
    }
}
