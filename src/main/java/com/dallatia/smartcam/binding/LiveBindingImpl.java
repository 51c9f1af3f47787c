/*
 * Binds the live video screen to a LiveViewModel: talk buttons and hint, overlay, title text, and
 * the visibility of three of its four included layouts, all of which also get the model.
 * recordActive, talkPending, talkBackground, states.fullScreen and subtitle are observed under
 * local field ids 0, 5, 3, 4 and 6; their changes, a new model (0x200) or invalidateAll() (0x400)
 * set bits in mDirtyFlags and request a rebind. executeBindings() takes and clears those bits,
 * derives each visibility from recordActive and talkPending, applies only views whose masks match,
 * then runs the included bindings. The single click callback, on the talk action button, ends in
 * toggleTalk().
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.live.LiveStates;
import com.dallatia.smartcam.ui.live.LiveViewModel;

public final class LiveBindingImpl extends LiveBindingBase implements PositionClickListener.PositionCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final View.OnClickListener mCallback;

    static {
        // 13 binding slots. Each setIncludes call names the parent's slot and the slots its
        // included bindings fill: slot 2 holds ptz_arrow_layout in 11, slot 0 holds live_tool_bar
        // in 8, slot 1 holds live_tool and live_ptz_view in 9 and 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(2, new String[] {"ptz_arrow_layout"}, new int[] {11}, new int[] {R.layout.ptz_arrow_layout});
        sIncludes.setIncludes(0, new String[] {"live_tool_bar"}, new int[] {8}, new int[] {R.layout.live_tool_bar});
        sIncludes.setIncludes(1, new String[] {"live_tool", "live_ptz_view"}, new int[] {9, 10},
                new int[] {R.layout.live_tool, R.layout.live_ptz_view});
        sViewsWithIds = new SparseIntArray();
        // video_frame is found by id and put in slot 12; it gets no setTag(null) below.
        sViewsWithIds.put(R.id.video_frame, 12);
    }

    /**
     * Starts with every bit set. The constructor's call to invalidateAll() then replaces it with 0x400.
     */
    private long mDirtyFlags = -1;

    public LiveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private LiveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observable local field ids, matching cases 0 to 8 in onFieldChange().
        super(bindingComponent, root, 9,
                (ConstraintLayout) bindings[0],
                (ConstraintLayout) bindings[2],
                (ImageButton) bindings[5],
                (ImageButton) bindings[4],
                (LiveControlViewBinding) bindings[9],
                (LiveControlBaseBinding) bindings[11],
                (LivePtzBinding) bindings[10],
                (LiveBindingBase2) bindings[8],
                null,
                null,
                null,
                (View) bindings[6],
                (FrameLayout) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[7],
                (FrameLayout) bindings[12]
        );
        // Clears the binding tags mapBindings() used; the included layouts and video_frame are not
        // touched here.
        this.rootLayout.setTag(null);
        this.overlayLayout.setTag(null);
        this.talkActionButton.setTag(null);
        this.talkButton.setTag(null);
        this.overlayView.setTag(null);
        this.toolContainer.setTag(null);
        this.talkHint.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new PositionClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings() pass applies every value and attaches the click
        // listener.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x400 alone rather than OR-ing it in. Every mask in executeBindings() contains
     * 0x400, so this one bit forces every value to be recomputed. The included bindings are reset
     * as well, before requestRebind() runs.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x400L;
        }
        // Each included binding resets itself; their passes run through executeBindingsOn() at the
        // end of executeBindings().
        ptzArrowLayout.invalidateAll();
        liveToolBar.invalidateAll();
        liveTool.invalidateAll();
        livePtzView.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A change inside any included binding keeps this binding pending even when its own
        // mDirtyFlags is 0.
        if (ptzArrowLayout.hasPendingBindings()) {
            return true;
        }
        if (liveToolBar.hasPendingBindings()) {
            return true;
        }
        if (liveTool.hasPendingBindings()) {
            return true;
        }
        if (livePtzView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((LiveViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x200 is in every mask of executeBindings(), so any new view model, including null, recomputes every
     * bound value.
     */
    @Override
    public final void setViewModel(@Nullable LiveViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // Tells listeners on this binding that variable 11 changed, then schedules the pass that
        // reads the new model.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 8 map to bits 0x1 to 0x100, and returning true makes the base class
        // schedule a rebind. executeBindings() registers ids 0, 3, 4, 5 and 6.
        switch (localFieldId) {
            case 0 :
                return setDirtyBit0(fieldId);
            case 1 :
                return setDirtyBit1(fieldId);
            case 2 :
                return setDirtyBit2(fieldId);
            case 3 :
                return setDirtyBit3(fieldId);
            case 4 :
                return setDirtyBit4(fieldId);
            case 5 :
                return setDirtyBit5(fieldId);
            case 6 :
                return setDirtyBit6(fieldId);
            case 7 :
                return setDirtyBit7(fieldId);
            case 8 :
                return setDirtyBit8(fieldId);
        }
        return false;
    }
    private boolean setDirtyBit0(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean setDirtyBit1(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean setDirtyBit2(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean setDirtyBit3(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean setDirtyBit4(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean setDirtyBit5(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean setDirtyBit6(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean setDirtyBit7(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean setDirtyBit8(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Takes the pending bits and clears them in one locked step, so a change arriving
            // during this pass marks mDirtyFlags again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every step of the pass sees the same model.
        LiveViewModel viewModel = this.viewModel;
        // visibility value of hidden views (View.GONE)
        int hiddenVisibility = 8;
        int overlayVisibility;
        LiveStates viewModelLiveStates;
        View.OnTouchListener viewModelTouchListener;
        int buttonBackgroundRes;
        boolean ptzVisible;
        boolean controlsVisible;
        String viewModelTitleGet;
        int controlsFlag;
        int liveToolBarVisibility;
        int titleVisibility;

        // 0x679 is every bit that leads to a model read: full rebind, model, and the observables
        // at ids 0, 3, 4, 5 and 6.
        if ((dirtyFlags & 0x679L) != 0) {
            // 0x621 means full rebind, model, recordActive or talkPending; both observables are
            // reread together because the talk and ptz visibilities depend on both.
            long ptzDirtyFlags = dirtyFlags & 0x621L;
            if (ptzDirtyFlags != 0) {
                ObservableBoolean viewModelPtzVisible;
                ObservableBoolean viewModelControlsVisible;
                if (viewModel != null) {
                    viewModelPtzVisible = viewModel.recordActive;
                    viewModelControlsVisible = viewModel.talkPending;
                } else {
                    viewModelPtzVisible = null;
                    viewModelControlsVisible = null;
                }
                // Moves local fields 0 and 5 to the current model's observables, or drops them
                // when the model is null, in which case both values read as false.
                updateRegistration(0, viewModelPtzVisible);
                updateRegistration(5, viewModelControlsVisible);

                ptzVisible = viewModelPtzVisible != null ? viewModelPtzVisible.get() : false;
                // Of the branch bits recorded in the local copy from here on, only 0x100000
                // (recordActive true) is read again, by the ptz arrow step below.
                if (ptzDirtyFlags != 0) {
                    if (ptzVisible) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x601L) != 0) {
                    if (ptzVisible) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }

                controlsVisible = viewModelControlsVisible != null ? viewModelControlsVisible.get() : false;
                if ((dirtyFlags & 0x621L) != 0) {
                    if (controlsVisible) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }

                // The overlay shows only while recordActive is true: true gives 0 (VISIBLE), false
                // gives 8 (GONE). When only talkPending changed, 0x601 is clear and this 0 is
                // never applied.
                overlayVisibility = (dirtyFlags & 0x601L) != 0 ? (ptzVisible ? 0 : 8) : 0;
                // controlsFlag starts as !recordActive; the controls step below narrows it
                // further.
                controlsFlag = !ptzVisible ? 1 : 0;
                if ((dirtyFlags & 0x621L) != 0) {
                    if (controlsFlag != 0) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x601L) != 0) {
                    if (controlsFlag != 0) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                if ((dirtyFlags & 0x601L) != 0) {
                    // The toolbar is the opposite of the overlay: shown while recordActive is
                    // false.
                    liveToolBarVisibility = controlsFlag != 0 ? 0 : 8;
                } else {
                    liveToolBarVisibility = 0;
                }
            } else {
                ptzVisible = false;
                overlayVisibility = 0;
                controlsFlag = 0;
                controlsVisible = false;
                liveToolBarVisibility = 0;
            }

            // The states object and touch listener are reread only on a model change or full
            // rebind; with a null model both become null.
            if ((dirtyFlags & 0x600L) != 0 && viewModel != null) {
                viewModelLiveStates = viewModel.states;
                viewModelTouchListener = viewModel.talkTouchListener;
            } else {
                viewModelLiveStates = null;
                viewModelTouchListener = null;
            }

            if ((dirtyFlags & 0x608L) != 0) {
                // talkBackground is local field 3; safeUnbox turns a null value into resource id
                // 0.
                ObservableField<Integer> viewModelButtonBackground = viewModel != null ? viewModel.talkBackground : null;
                updateRegistration(3, viewModelButtonBackground);
                buttonBackgroundRes = safeUnbox(viewModelButtonBackground != null ? viewModelButtonBackground.get() : null);
            } else {
                buttonBackgroundRes = 0;
            }

            long titleDirtyFlags = dirtyFlags & 0x610L;
            if (titleDirtyFlags != 0) {
                ObservableBoolean viewModelTitleVisible = viewModel != null ? viewModel.states.fullScreen : null;
                updateRegistration(4, viewModelTitleVisible);
                boolean titleVisible = viewModelTitleVisible != null ? viewModelTitleVisible.get() : false;
                if (titleDirtyFlags != 0) {
                    if (titleVisible) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                // The title shows only in full screen: fullScreen false, or a null model, gives 8
                // (GONE).
                titleVisibility = titleVisible ? 0 : 8;
            } else {
                titleVisibility = 0;
            }

            if ((dirtyFlags & 0x640L) != 0) {
                ObservableField<String> viewModelTitle = viewModel != null ? viewModel.subtitle : null;
                // subtitle, as local field 6, supplies the title text; a null model gives null
                // text.
                updateRegistration(6, viewModelTitle);
                viewModelTitleGet = viewModelTitle != null ? viewModelTitle.get() : null;
            } else {
                viewModelTitleGet = null;
            }
        } else {
            viewModelTitleGet = null;
            viewModelLiveStates = null;
            viewModelTouchListener = null;
            controlsVisible = false;
            overlayVisibility = 0;
            liveToolBarVisibility = 0;
            titleVisibility = 0;
            controlsFlag = 0;
            buttonBackgroundRes = 0;
            ptzVisible = false;
        }

        long controlsDirtyFlags = dirtyFlags & 0x621L;
        int actionButtonVisibility;
        int touchButtonVisibility;
        if (controlsDirtyFlags != 0) {
            boolean showTouchButton;
            // showTouchButton and the final controlsFlag both come out as !recordActive &&
            // talkPending, so the action button, touch button and hint share one visibility.
            // Example: recordActive false and talkPending true gives 0 (VISIBLE) for all three;
            // any other pair gives 8 (GONE).
            if (controlsFlag != 0) {
                showTouchButton = controlsVisible;
            } else {
                showTouchButton = false;
            }
            if (!controlsVisible) {
                controlsFlag = 0;
            }
            if (controlsDirtyFlags != 0) {
                if (showTouchButton) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x621L) != 0) {
                if (controlsFlag != 0) {
                    dirtyFlags |= 0x10000000L;
                } else {
                    dirtyFlags |= 0x8000000L;
                }
            }
            actionButtonVisibility = controlsFlag != 0 ? 0 : 8;
            touchButtonVisibility = showTouchButton ? 0 : 8;
        } else {
            actionButtonVisibility = 0;
            touchButtonVisibility = 0;
        }

        int ptzArrowFlag;
        // 0x100000 was set above only when recordActive was true, so ptzArrowFlag becomes
        // !talkPending in that case and 0 otherwise.
        if ((dirtyFlags & 0x100000L) != 0) {
            ptzArrowFlag = !controlsVisible ? 1 : 0;
        } else {
            ptzArrowFlag = 0;
        }
        long ptzArrowDirtyFlags = dirtyFlags & 0x621L;
        int ptzViewVisibility;
        if (ptzArrowDirtyFlags != 0) {
            if (!ptzVisible) {
                ptzArrowFlag = 0;
            }
            if (ptzArrowDirtyFlags != 0) {
                if (ptzArrowFlag != 0) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            // livePtzView and liveTool show only when recordActive is true and talkPending false:
            // true/false gives 0 (VISIBLE), true/true gives 8 (GONE).
            ptzViewVisibility = ptzArrowFlag != 0 ? 0 : hiddenVisibility;
        } else {
            ptzViewVisibility = 0;
        }

        // Only a full rebind attaches the click listener; it holds no model, as onItemClick()
        // reads viewModel at click time.
        if ((dirtyFlags & 0x400L) != 0) {
            this.talkActionButton.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x621L) != 0) {
            this.talkActionButton.setVisibility(actionButtonVisibility);
            this.talkButton.setVisibility(touchButtonVisibility);
            // The ptz view and tool layouts are always shown and hidden together.
            this.livePtzView.getRoot().setVisibility(ptzViewVisibility);
            this.liveTool.getRoot().setVisibility(ptzViewVisibility);
            this.talkHint.setVisibility(touchButtonVisibility);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            this.talkButton.setOnTouchListener(viewModelTouchListener);
            // The included bindings get the new model, or null, here, and the toolbar also gets
            // states as its presenter; their own passes run at the end through
            // executeBindingsOn().
            this.liveToolBar.setViewModel(viewModel);
            this.livePtzView.setViewModel(viewModel);
            this.liveTool.setViewModel(viewModel);
            this.liveToolBar.setPresenter(viewModelLiveStates);
            this.ptzArrowLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            // A null model or talkBackground value passes resource id 0.
            this.talkButton.setBackgroundResource(buttonBackgroundRes);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // Toolbar and overlay change together and always take opposite visibilities.
            this.liveToolBar.getRoot().setVisibility(liveToolBarVisibility);
            this.overlayView.setVisibility(overlayVisibility);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            // TextViewBindingAdapter.setText skips the call when the text is unchanged.
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            this.titleText.setVisibility(titleVisibility);
        }
        // Runs each included binding's pending work in this same pass, after the variables set
        // above, so they read the current model.
        executeBindingsOn(ptzArrowLayout);
        executeBindingsOn(liveToolBar);
        executeBindingsOn(liveTool);
        executeBindingsOn(livePtzView);
    }

    // click on the action button: forwards to LiveViewModel.toggleTalk()
    @Override
    public final void onItemClick(int sourceId) {
        // sourceId is not checked: mCallback, created with id 1, is the only PositionClickListener
        // here.
        LiveViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click while no model is set does nothing.
        if (viewModelJavaLangObjectNull) {
            viewModel.toggleTalk();
        }
    }
}
