/*
 * Binds a live-view toolbar of six image buttons inside a LinearLayout to a LiveStates presenter
 * and a LiveViewModel, and routes button clicks back to the presenter. Setters and observable
 * callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object lock and updates only the views whose mask overlaps them.
 * Five observables are watched as local fields 0 to 4: showPtzPanel, showMute, showStream,
 * trackingVisibility and showRecord. Each button gets a PositionClickListener with its own id, and
 * onItemClick maps that id to one presenter method.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.live.LiveStates;
import com.dallatia.smartcam.ui.live.LiveViewModel;

public final class LiveControlBinding extends LiveBindingBase2 implements PositionClickListener.PositionCallback{

    /**
     * Both are passed to mapBindings as null, so it collects only the seven tagged views of this
     * layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // bits 0x1-0x10: observed fields, 0x20: presenter, 0x40: view model, 0x80: listeners
    private long mDirtyFlags = -1L;

    /**
     * Six click listeners, one per button, created once in the constructor and attached only when
     * the 0x80 bit is dirty; the digit in each name is the id the listener passes to onItemClick.
     */
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    public LiveControlBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a seven-slot array from the view tree, and the private constructor
        // then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LiveControlBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root LinearLayout and slots 1 to 6 are the image views; 5 is the number of
        // observable local fields, matching registration slots 0 to 4 used in executeBindings.
        super(bindingComponent, root, 5
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[1]
                , (ImageView) bindings[5]
                , (ImageView) bindings[4]
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[0]
                , null
        );
        // Tags are cleared once the views are mapped, and setRootTag then links the root view to
        // this binding.
        this.captureButton.setTag(null);
        this.recordButton.setTag(null);
        this.talkButton.setTag(null);
        this.trackingButton.setTag(null);
        this.playButton.setTag(null);
        this.stopButton.setTag(null);
        this.toolbarLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new PositionClickListener(this, 5);
        mCallback6 = new PositionClickListener(this, 6);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback4 = new PositionClickListener(this, 4);
        mCallback1 = new PositionClickListener(this, 1);
        mCallback2 = new PositionClickListener(this, 2);
        // Must run after the listeners exist, since it schedules the first executeBindings, which
        // attaches them.
        invalidateAll();
    }


    /**
     * Invalidates all binding expressions and requests a new rebind to refresh UI.
     */
    @Override public final void invalidateAll() {
        synchronized(this) {
            // Setting only 0x80 is enough to refresh everything, because every mask tested in
            // executeBindings (0xb7, 0xa2, 0xa4, 0xb1, 0xb0, 0xc8) contains 0x80; overwriting
            // earlier bits loses nothing, since that full pass covers them.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * @return true if any field were invalidated since the last {@link #executeBindings()} call.
     */
    @Override public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including the 0x80 set by invalidateAll, so a new binding reports
            // pending work until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only ids 11 (presenter) and 9 (view model) are handled; any other id returns false. A
        // value of the wrong type makes the cast throw ClassCastException.
        switch(variableId) {
            case 11 :
                setPresenter((LiveStates) variable);
                return true;
            case 9 :
                setViewModel((LiveViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void setPresenter(@Nullable LiveStates Presenter) {
        // The field is written before the dirty bit is set, so the next executeBindings sees the
        // new presenter; 0x20 is in every presenter mask, so all presenter-driven views recompute.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void setViewModel(@Nullable LiveViewModel viewModel) {
        // 0x40 appears only in mask 0xc8, so a new view model refreshes just the tracking button's
        // visibility.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the registration slots from executeBindings: 0 showPtzPanel, 1
        // showMute, 2 showStream, 3 trackingVisibility, 4 showRecord; each one sets bit 1 << id.
        // Unknown ids return false and change nothing.
        switch (localFieldId) {
            case 0:
                return onChangeField0(fieldId);
            case 1:
                return onChangeField1(fieldId);
            case 2:
                return onChangeField2(fieldId);
            case 3:
                return onChangeField3(fieldId);
            case 4:
                return onChangeField4(fieldId);
        }
        return false;
    }

    private boolean onChangeField0(int BR_) {
        // Only fieldId 0 marks the field dirty and returns true; any other property id reported by
        // the observable is ignored.
        switch (BR_) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeField1(int BR_) {
        switch (BR_) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeField2(int BR_) {
        switch (BR_) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeField3(int BR_) {
        switch (BR_) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeField4(int BR_) {
        switch (BR_) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Flags are copied and reset under the lock, so bits set by changes arriving during this
        // pass are kept for the next pass rather than wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveStates persenter = mPresenter;
        LiveViewModel viewModel = mViewModel;
        boolean presenterShowMute;
        boolean presenterTrackingSelected;
        boolean presenterShowRecord;
        int presenterShowRecordViewVISIBLEViewGONE;
        int presenterShowRecordViewGONEViewVISIBLE;
        boolean notPresenterShowMute;
        // 0xb7 joins the presenter bit 0x20, the listener bit 0x80 and the bits of the four
        // presenter observables; if none is set, every presenter-derived value keeps its default
        // and no view depending on them is touched.
        if ((dirtyFlags & 0xb7L) != 0) {
            if ((dirtyFlags & 0xa2L) != 0) {
                ObservableBoolean presenterShowMuteObservable;
                if (persenter != null) {
                    presenterShowMuteObservable = persenter.showMute;
                } else {
                    presenterShowMuteObservable = null;
                }
                // updateRegistration puts the current presenter's showMute into slot 1, or clears
                // the slot when it is null, so later changes arrive through onFieldChange(1).
                updateRegistration(1, presenterShowMuteObservable);
                if (presenterShowMuteObservable != null) {
                    presenterShowMute = presenterShowMuteObservable.get();
                } else {
                    presenterShowMute = false;
                }
                // A missing presenter or observable reads as false, which leaves the tracking
                // button enabled and the play button unselected.
                notPresenterShowMute = !presenterShowMute;
            } else {
                presenterShowMute = false;
                notPresenterShowMute = false;
            }
            if ((dirtyFlags & 0xa4L) != 0) {
                ObservableBoolean presenterTrackingSelectedObservable;
                if (persenter != null) {
                    // Slot 2 observes showStream, whose value drives the tracking button's
                    // selected state.
                    presenterTrackingSelectedObservable = persenter.showStream;
                } else {
                    presenterTrackingSelectedObservable = null;
                }
                updateRegistration(2, presenterTrackingSelectedObservable);
                if (presenterTrackingSelectedObservable != null) {
                    presenterTrackingSelected = presenterTrackingSelectedObservable.get();
                } else {
                    presenterTrackingSelected = false;
                }
            } else {
                presenterTrackingSelected = false;
            }
            // 0xb1 adds the showPtzPanel bit 0x1 to the showRecord bits, because the play button's
            // visibility depends on both.
            long showRecordDirtyFlags = dirtyFlags & 0xb1L;
            if (showRecordDirtyFlags != 0) {
                ObservableBoolean presenterShowRecordObservable;
                if (persenter != null) {
                    presenterShowRecordObservable = persenter.showRecord;
                } else {
                    presenterShowRecordObservable = null;
                }
                updateRegistration(4, presenterShowRecordObservable);
                if (presenterShowRecordObservable != null) {
                    presenterShowRecord = presenterShowRecordObservable.get();
                } else {
                    presenterShowRecord = false;
                }
                if (showRecordDirtyFlags != 0) {
                    // 0x100 marks showRecord as false, which is what makes showPtzPanel get read
                    // below; 0x200 marks it true.
                    if (presenterShowRecord) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0xb0L) != 0) {
                    if (presenterShowRecord) {
                        dirtyFlags = dirtyFlags | 0x2000L | 0x8000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x4000L;
                    }
                }
                if ((dirtyFlags & 0xb0L) != 0) {
                    // Example: showRecord true gives capture VISIBLE and record, talk and stop
                    // GONE; false gives the reverse.
                    presenterShowRecordViewVISIBLEViewGONE = presenterShowRecord ? View.VISIBLE : View.GONE;
                    presenterShowRecordViewGONEViewVISIBLE = presenterShowRecord ? View.GONE : View.VISIBLE;
                } else {
                    presenterShowRecordViewVISIBLEViewGONE = 0;
                    presenterShowRecordViewGONEViewVISIBLE = 0;
                }
            } else {
                presenterShowRecord = false;
                presenterShowRecordViewVISIBLEViewGONE = 0;
                presenterShowRecordViewGONEViewVISIBLE = 0;
            }
        } else {
            presenterShowMute = false;
            presenterTrackingSelected = false;
            notPresenterShowMute = false;
            presenterShowRecord = false;
            presenterShowRecordViewVISIBLEViewGONE = 0;
            presenterShowRecordViewGONEViewVISIBLE = 0;
        }
        int viewModelTrackingVisibility;
        if ((dirtyFlags & 0xc8L) != 0) {
            ObservableField<Integer> viewModelTrackingVisibilityObservable;
            if (viewModel != null) {
                viewModelTrackingVisibilityObservable = viewModel.trackingVisibility;
            } else {
                viewModelTrackingVisibilityObservable = null;
            }
            updateRegistration(3, viewModelTrackingVisibilityObservable);
            // safeUnbox turns a null Integer into 0, which equals View.VISIBLE, so with no view
            // model or no value the tracking button shows.
            viewModelTrackingVisibility = ViewDataBinding.safeUnbox(viewModelTrackingVisibilityObservable != null ? viewModelTrackingVisibilityObservable.get() : null);
        } else {
            viewModelTrackingVisibility = 0;
        }
        int presenterHidePlayButtonViewGONEViewVISIBLE;
        boolean presenterHidePlayButton;
        // only read while showRecord is false
        if ((dirtyFlags & 0x100L) != 0) {
            ObservableBoolean presenterShowToolbarObservable;
            if (persenter != null) {
                presenterShowToolbarObservable = persenter.showPtzPanel;
            } else {
                presenterShowToolbarObservable = null;
            }
            presenterHidePlayButtonViewGONEViewVISIBLE = 0;
            updateRegistration(0, presenterShowToolbarObservable);
            // A null observable counts as hidden. For example, showRecord false with showPtzPanel
            // true gives presenterHidePlayButton false and a visible play button, while
            // showPtzPanel false or absent hides it.
            presenterHidePlayButton = presenterShowToolbarObservable == null || !presenterShowToolbarObservable.get();
        } else {
            presenterHidePlayButtonViewGONEViewVISIBLE = 0;
            presenterHidePlayButton = false;
        }
        long showRecordDirtyFlags = dirtyFlags & 0xb1L;
        if (showRecordDirtyFlags != 0) {
            // Recording overrides the panel state: showRecord true forces the play button hidden,
            // and in that case showPtzPanel is neither read nor re-registered.
            if (presenterShowRecord) {
                presenterHidePlayButton = true;
            }
            if (showRecordDirtyFlags != 0) {
                if (presenterHidePlayButton) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            presenterHidePlayButtonViewGONEViewVISIBLE = presenterHidePlayButton ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Listeners are attached only when 0x80 is set by invalidateAll, not on every rebind,
            // since the callback objects never change.
            this.captureButton.setOnClickListener(mCallback3);
            this.recordButton.setOnClickListener(mCallback2);
            this.talkButton.setOnClickListener(mCallback1);
            this.trackingButton.setOnClickListener(mCallback5);
            this.playButton.setOnClickListener(mCallback4);
            this.stopButton.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0xb0L) != 0) {
            this.captureButton.setVisibility(presenterShowRecordViewVISIBLEViewGONE);
            this.recordButton.setVisibility(presenterShowRecordViewGONEViewVISIBLE);
            this.talkButton.setVisibility(presenterShowRecordViewGONEViewVISIBLE);
            this.stopButton.setVisibility(presenterShowRecordViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            // showMute drives two buttons at once: the tracking button is disabled exactly while
            // the play button is selected.
            this.trackingButton.setEnabled(notPresenterShowMute);
            this.playButton.setSelected(presenterShowMute);
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            this.trackingButton.setSelected(presenterTrackingSelected);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // Tracking visibility comes only from the view model, while the button's enabled and
            // selected state come from the presenter.
            this.trackingButton.setVisibility(viewModelTrackingVisibility);
        }
        if ((dirtyFlags & 0xb1L) != 0) {
            // This mask matches the one that computed the play visibility above, so the value set
            // here is always freshly computed rather than the default 0.
            this.playButton.setVisibility(presenterHidePlayButtonViewGONEViewVISIBLE);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId) {
        // Control event listener
        switch (sourceId) {
            case 6: {
                // Each case reads mPresenter once into a local and skips the call when no
                // presenter is set, so a click before setPresenter does nothing; ids outside 1 to
                // 6 are ignored.
                final LiveStates presenterOnStopClickJavaLangObjectNullLangressionImpl = mPresenter;
                final boolean javaLangObjectNullPresenter = (presenterOnStopClickJavaLangObjectNullLangressionImpl) != (null);
                if (javaLangObjectNullPresenter) {
                    presenterOnStopClickJavaLangObjectNullLangressionImpl.onStopClick();
                }
                break;
            }
            case 3: {
                final LiveStates presenterOnSnapshotClickJavaLangObjectNullLangressionImpl = mPresenter;
                final boolean javaLangObjectNullPresenter = (presenterOnSnapshotClickJavaLangObjectNullLangressionImpl) != (null);
                if (javaLangObjectNullPresenter) {
                    presenterOnSnapshotClickJavaLangObjectNullLangressionImpl.onSnapshotClick();
                }
                break;
            }
            case 2: {
                final LiveStates presenterOnRecordClickJavaLangObjectNullLangressionImpl = mPresenter;
                final boolean javaLangObjectNullPresenter = (presenterOnRecordClickJavaLangObjectNullLangressionImpl) != (null);
                if (javaLangObjectNullPresenter) {
                    presenterOnRecordClickJavaLangObjectNullLangressionImpl.onRecordClick();
                }
                break;
            }
            case 1: {
                final LiveStates presenterOnTalkClickJavaLangObjectNullLangressionImpl = mPresenter;
                final boolean javaLangObjectNullPresenter = (presenterOnTalkClickJavaLangObjectNullLangressionImpl) != (null);
                if (javaLangObjectNullPresenter) {
                    presenterOnTalkClickJavaLangObjectNullLangressionImpl.onTalkClick();
                }
                break;
            }
            case 5: {
                // Id 5 comes from the tracking button's listener and dispatches to onMuteClick.
                final LiveStates presenterOnMuteClickJavaLangObjectNullLangressionImpl = mPresenter;
                final boolean javaLangObjectNullPresenter = (presenterOnMuteClickJavaLangObjectNullLangressionImpl) != (null);
                if (javaLangObjectNullPresenter) {
                    presenterOnMuteClickJavaLangObjectNullLangressionImpl.onMuteClick();
                }
                break;
            }
            case 4: {
                final LiveStates presenterOnPlayClickJavaLangObjectNullLangressionImpl = mPresenter;
                final boolean javaLangObjectNullPresenter = (presenterOnPlayClickJavaLangObjectNullLangressionImpl) != (null);
                if (javaLangObjectNullPresenter) {
                    presenterOnPlayClickJavaLangObjectNullLangressionImpl.onPlayClick();
                }
                break;
            }
        }
    }


}
