/*
 * Binds a live-view screen's control buttons, panel and overlay to ObservableBoolean flags on a
 * LiveStates presenter and to an ObservableField on a LiveViewModel, and routes button clicks back
 * to the presenter. setPresenter, setViewModel and the six observable slots reported through
 * onFieldChange each set a bit in mDirtyFlags. executeBindings snapshots those bits, reads only
 * the values whose bits are set, and applies visibility, enabled, selected and drawable changes.
 * Bits 0x1 to 0x20 are showLoading, showPtzPanel, showMute, showStream, trackingVisibility and
 * showRecord; 0x40 is the presenter, 0x80 the view model and 0x100 a full invalidation. Clicks go
 * through six PositionClickListener instances to onItemClick, which calls the presenter by
 * position.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.live.LiveStates;
import com.dallatia.smartcam.ui.live.LiveViewModel;

public final class LiveBinding extends LiveBindingBase2 implements PositionClickListener.PositionCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout panelLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public LiveBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a nine-entry array (indexes 0 to 8) without an id table; index 6 is
        // the ConstraintLayout panel kept here, and the rest go to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LiveBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots, one for each case handled in onFieldChange().
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[8]
            );
        // Tags on all mapped views are cleared before the click listeners are built and before
        // invalidateAll queues the first pass.
        this.captureButton.setTag(null);
        this.recordButton.setTag(null);
        this.talkButton.setTag(null);
        this.trackingButton.setTag(null);
        this.playButton.setTag(null);
        this.stopButton.setTag(null);
        this.toolbarLayout.setTag(null);
        this.panelLayout = (android.support.constraint.ConstraintLayout) bindings[6];
        this.panelLayout.setTag(null);
        this.overlayView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new PositionClickListener(this, 6);
        // Together with mCallback6 above, each listener carries a fixed position that returns in
        // onItemClick: 1 play, 2 talk, 3 stop, 4 record, 5 tracking and 6 capture, matching the
        // setOnClickListener calls in executeBindings.
        mCallback1 = new PositionClickListener(this, 1);
        mCallback4 = new PositionClickListener(this, 4);
        mCallback5 = new PositionClickListener(this, 5);
        mCallback2 = new PositionClickListener(this, 2);
        mCallback3 = new PositionClickListener(this, 3);
        // Runs after the listeners exist because the first pass, driven by bit 0x100, attaches
        // them to the buttons.
        invalidateAll();
    }

    /**
     * Resets the flags to just 0x100, which every mask that reads an observable contains. The next
     * pass therefore reads all six values and also reattaches the click listeners, which only
     * 0x100 triggers.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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
     * Variable id 11 takes a LiveStates presenter and id 9 a LiveViewModel. Any other id returns
     * false without touching the binding, and an object of the wrong type for its id fails the
     * cast.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setPresenter((LiveStates) variable);
        }
        else if (9 == variableId) {
            setViewModel((LiveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x40 is in every presenter mask (0x141, 0x144, 0x148, 0x162, 0x160) but not in 0x190, so
     * a new presenter rereads and re-registers its five flags without touching trackingVisibility.
     */
    @Override
    public final void setPresenter(@Nullable LiveStates Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Bit 0x80 appears only in mask 0x190, so a new view model refreshes only trackingButton's
     * visibility.
     */
    @Override
    public final void setViewModel(@Nullable LiveViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    // Marks the binding dirty when the observable registered under localFieldId changes.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePresenterField0(fieldId);
            case 1 :
                return onChangePresenterField1(fieldId);
            case 2 :
                return onChangePresenterField2(fieldId);
            case 3 :
                return onChangePresenterField3(fieldId);
            case 4 :
                return onChangeViewModelField4(fieldId);
            case 5 :
                return onChangePresenterField5(fieldId);
        }
        return false;
    }
    /**
     * Each handler accepts only fieldId 0. Slots 0, 1, 2, 3 and 5 belong to the presenter's
     * showLoading, showPtzPanel, showMute, showStream and showRecord, and slot 4 to the view
     * model's trackingVisibility.
     */
    private boolean onChangePresenterField0(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterField1(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterField2(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterField3(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelField4(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterField5(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // After the locked snapshot, dirtyFlags is a local copy; the reads below extend it with
        // branch bits such as 0x200 without affecting mDirtyFlags.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean presenterShowStream = false;
        boolean presenterShowRecord = false;
        android.graphics.drawable.Drawable trackingButtonAndroidDrawableTrackingButtonAndroidDrawableTrackingButton = null;
        boolean presenterShowMute = false;
        boolean presenterShowMuteInverse = false;
        LiveStates presenter = mPresenter;
        int presenterShowRecordViewGONEViewVISIBLE = 0;
        int presenterShowRecordViewVISIBLEViewGONE = 0;
        LiveViewModel viewModel = mViewModel;
        int presenterShowLoadingViewVISIBLEViewGONE = 0;
        int viewModelTrackingVisibility = 0;
        boolean presenterShowRecordOrHidePtzPanel = false;
        int presenterShowRecordOrHidePtzPanelViewGONEViewVISIBLE = 0;

        // 0x16f is the union of all presenter masks, so the presenter reads are skipped when only
        // the view model changed.
        if ((dirtyFlags & 0x16fL) != 0) {


            if ((dirtyFlags & 0x141L) != 0) {
                    // read presenter.showLoading
                    android.databinding.ObservableBoolean PresenterShowLoading = null;

                    if (presenter != null) {
                        // read presenter.showLoading
                        PresenterShowLoading = presenter.showLoading;
                    }
                    // Slot 0 now tracks this presenter's showLoading, or is given null when there
                    // is no presenter; showLoading then reads false and the overlay is hidden.
                    updateRegistration(0, PresenterShowLoading);


                    boolean presenterShowLoading = false;
                    if (PresenterShowLoading != null) {
                        // read presenter.showLoading.get()
                        presenterShowLoading = PresenterShowLoading.get();
                    }


                    if((dirtyFlags & 0x141L) != 0) {
                        if(presenterShowLoading) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }


                    // read presenter.showLoading ? View.VISIBLE : View.GONE
                    presenterShowLoadingViewVISIBLEViewGONE = presenterShowLoading ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x144L) != 0) {
                    // read presenter.showMute
                    android.databinding.ObservableBoolean PresenterShowMute = null;

                    if (presenter != null) {
                        // read presenter.showMute
                        PresenterShowMute = presenter.showMute;
                    }
                    // With no presenter, showMute reads false, so the tracking button ends up
                    // enabled with ic_autotracking_white and playButton unselected.
                    updateRegistration(2, PresenterShowMute);


                    if (PresenterShowMute != null) {
                        // read presenter.showMute.get()
                        presenterShowMute = PresenterShowMute.get();
                    }


                    // read !presenter.showMute
                    presenterShowMuteInverse = !presenterShowMute;


                    if((dirtyFlags & 0x144L) != 0) {
                        if(presenterShowMuteInverse) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }


                    // read !presenter.showMute ? ic_autotracking_white : ic_auto_tracking_invalid
                    trackingButtonAndroidDrawableTrackingButtonAndroidDrawableTrackingButton = presenterShowMuteInverse ? getDrawableFromResource(this.trackingButton, R.drawable.ic_autotracking_white) : getDrawableFromResource(this.trackingButton, R.drawable.ic_auto_tracking_invalid);
            }
            if ((dirtyFlags & 0x148L) != 0) {
                    // read presenter.showStream
                    android.databinding.ObservableBoolean PresenterShowStream = null;

                    if (presenter != null) {
                        // read presenter.showStream
                        PresenterShowStream = presenter.showStream;
                    }
                    updateRegistration(3, PresenterShowStream);


                    if (PresenterShowStream != null) {
                        // read presenter.showStream.get()
                        presenterShowStream = PresenterShowStream.get();
                    }
            }
            // showRecord is read when either it (0x20) or showPtzPanel (0x2) changed, because
            // playButton's visibility depends on both.
            if ((dirtyFlags & 0x162L) != 0) {
                    // read presenter.showRecord
                    android.databinding.ObservableBoolean PresenterShowRecord = null;

                    if (presenter != null) {
                        // read presenter.showRecord
                        PresenterShowRecord = presenter.showRecord;
                    }
                    updateRegistration(5, PresenterShowRecord);


                    if (PresenterShowRecord != null) {
                        // read presenter.showRecord.get()
                        presenterShowRecord = PresenterShowRecord.get();
                    }


                    // Bit 0x200 marks showRecord as false, the only case in which showPtzPanel is
                    // read below; this is the short-circuit of showRecord || !showPtzPanel.
                    if((dirtyFlags & 0x162L) != 0) {
                        if(presenterShowRecord) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                    if((dirtyFlags & 0x160L) != 0) {
                            if(presenterShowRecord) {
                                    dirtyFlags |= 0x4000L;
                                    dirtyFlags |= 0x100000L;
                            }
                            else {
                                    dirtyFlags |= 0x2000L;
                                    dirtyFlags |= 0x80000L;
                            }
                    }
                    // Mask 0x160 leaves out 0x2, so a change to showPtzPanel alone does not
                    // recompute the record-dependent visibilities.
                    if((dirtyFlags & 0x160L) != 0) {
                            // read presenter.showRecord ? View.GONE : View.VISIBLE
                            presenterShowRecordViewGONEViewVISIBLE = presenterShowRecord ? android.view.View.GONE : android.view.View.VISIBLE;
                            // read presenter.showRecord ? View.VISIBLE : View.GONE
                            presenterShowRecordViewVISIBLEViewGONE = presenterShowRecord ? android.view.View.VISIBLE : android.view.View.GONE;
                    }
            }
        }
        // Independent of the presenter, this block runs on a full invalidation, a new view model
        // or a trackingVisibility change.
        if ((dirtyFlags & 0x190L) != 0) {
                    // read viewModel.trackingVisibility
                    android.databinding.ObservableField ViewModelTrackingVisibility = null;

                    if (viewModel != null) {
                        // read viewModel.trackingVisibility
                        ViewModelTrackingVisibility = viewModel.trackingVisibility;
                    }
                    updateRegistration(4, ViewModelTrackingVisibility);


                    java.lang.Integer viewModelTrackingVisibilityValue = null;
                    if (ViewModelTrackingVisibility != null) {
                        // read viewModel.trackingVisibility.get()
                        viewModelTrackingVisibilityValue = (java.lang.Integer) ViewModelTrackingVisibility.get();
                    }
                    // safeUnbox turns a missing value into 0, which is View.VISIBLE, so a null
                    // view model or an empty field leaves trackingButton visible.
                    viewModelTrackingVisibility = safeUnbox(viewModelTrackingVisibilityValue);
        }
        // Reached only when showRecord was read as false in this pass; when showRecord is true,
        // showPtzPanel is neither read nor re-registered in slot 1.
        if ((dirtyFlags & 0x200L) != 0) {
                    // read presenter.showPtzPanel
                    android.databinding.ObservableBoolean PresenterShowPtzPanel = null;

                    if (presenter != null) {
                        // read presenter.showPtzPanel
                        PresenterShowPtzPanel = presenter.showPtzPanel;
                    }
                    updateRegistration(1, PresenterShowPtzPanel);


                    boolean presenterShowPtzPanel = false;
                    if (PresenterShowPtzPanel != null) {
                        // read presenter.showPtzPanel.get()
                        presenterShowPtzPanel = PresenterShowPtzPanel.get();
                    }


                    // read !presenter.showPtzPanel
                    presenterShowRecordOrHidePtzPanel = !presenterShowPtzPanel;
        }

        // Completes showRecord || !showPtzPanel. showRecord false with showPtzPanel true gives
        // false and playButton VISIBLE; showRecord true forces true and GONE. With no presenter
        // both read false, so the result is true and playButton is GONE.
        if ((dirtyFlags & 0x162L) != 0) {

                // read presenter.showRecord || !presenter.showPtzPanel
                if (presenterShowRecord) {
                        presenterShowRecordOrHidePtzPanel = true;
                }
                if ((dirtyFlags & 0x162L) != 0) {
                    if(presenterShowRecordOrHidePtzPanel) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                presenterShowRecordOrHidePtzPanelViewGONEViewVISIBLE = presenterShowRecordOrHidePtzPanel ?
                                                                    (android.view.View.GONE) :
                                                                    (android.view.View.VISIBLE);
        }
        // Listeners are attached only on a full invalidation: they are final and never depend on
        // the variables, so other passes leave them as they are.
        if ((dirtyFlags & 0x100L) != 0) {

            this.captureButton.setOnClickListener(mCallback6);
            this.recordButton.setOnClickListener(mCallback4);
            this.talkButton.setOnClickListener(mCallback2);
            this.trackingButton.setOnClickListener(mCallback5);
            this.playButton.setOnClickListener(mCallback1);
            this.stopButton.setOnClickListener(mCallback3);
        }
        // showRecord true shows captureButton and hides recordButton, talkButton and panelLayout;
        // false reverses each of them.
        if ((dirtyFlags & 0x160L) != 0) {

            this.captureButton.setVisibility(presenterShowRecordViewVISIBLEViewGONE);
            this.recordButton.setVisibility(presenterShowRecordViewGONEViewVISIBLE);
            this.talkButton.setVisibility(presenterShowRecordViewGONEViewVISIBLE);
            this.panelLayout.setVisibility(presenterShowRecordViewGONEViewVISIBLE);
        }
        // showMute true disables trackingButton, gives it ic_auto_tracking_invalid and marks
        // playButton selected; false does the opposite.
        if ((dirtyFlags & 0x144L) != 0) {

            this.trackingButton.setEnabled(presenterShowMuteInverse);
            this.trackingButton.setImageDrawable(trackingButtonAndroidDrawableTrackingButtonAndroidDrawableTrackingButton);
            this.playButton.setSelected(presenterShowMute);
        }
        if ((dirtyFlags & 0x148L) != 0) {

            this.trackingButton.setSelected(presenterShowStream);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            this.trackingButton.setVisibility(viewModelTrackingVisibility);
        }
        if ((dirtyFlags & 0x162L) != 0) {

            this.playButton.setVisibility(presenterShowRecordOrHidePtzPanelViewGONEViewVISIBLE);
        }
        // The overlay is VISIBLE only while showLoading is true.
        if ((dirtyFlags & 0x141L) != 0) {

            this.overlayView.setVisibility(presenterShowLoadingViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int position) {
        // Calls the presenter method for the position: 1 onPlayClick, 2 onTalkClick, 3
        // onStopClick, 4 onRecordClick, 5 onMuteClick, 6 onSnapshotClick. The presenter is read
        // once into a local, so a click with no presenter does nothing, and an unknown position
        // matches no case and calls nothing.
        boolean presenterNull = false;
        // presenter
        LiveStates presenter = mPresenter;
        // presenter != null
        presenterNull = (presenter) != (null);
        switch(position) {
            case 1: {
				// presenter != null
				boolean presenterPresenterEnable = false;
				// presenter != null
				presenterPresenterEnable = (presenterNull);
				if (presenterPresenterEnable) {
                    presenter.onPlayClick();
				}
                break;
            }
            case 2: {
				// presenter != null
				boolean presenterPresenterEnable = false;
				// presenter != null
				presenterPresenterEnable = (presenterNull);
				if (presenterPresenterEnable) {
                    presenter.onTalkClick();
				}
                break;
            }
            case 3: {
				// presenter != null
				boolean presenterPresenterEnable = false;
				// presenter != null
				presenterPresenterEnable = (presenterNull);
				if (presenterPresenterEnable) {
                    presenter.onStopClick();
				}
                break;
            }
            case 4: {
				// presenter != null
				boolean presenterPresenterEnable = false;
				// presenter != null
				presenterPresenterEnable = (presenterNull);
				if (presenterPresenterEnable) {
                    presenter.onRecordClick();
				}
                break;
            }
            case 5: {
				// presenter != null
				boolean presenterPresenterEnable = false;
				// presenter != null
				presenterPresenterEnable = (presenterNull);
				if (presenterPresenterEnable) {
                    presenter.onMuteClick();
				}
                break;
            }
            case 6: {
				// presenter != null
				boolean presenterPresenterEnable = false;
				// presenter != null
				presenterPresenterEnable = (presenterNull);
				if (presenterPresenterEnable) {
                    presenter.onSnapshotClick();
				}
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
