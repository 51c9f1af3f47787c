/*
 * Drives the privacy consent page. The visibility of two buttons follows the view model's
 * buttonsVisible ObservableBoolean, and their clicks come back through PositionClickListener to
 * onItemClick as positions 1 and 2. setViewModel and field callbacks set dirty bits, and
 * requestRebind schedules executeBindings(). That method snapshots and clears the bits under the
 * lock, re-registers the observer and applies only what its masks select. Position 1 declines and
 * position 2 accepts; each either returns a result to the calling activity or writes the
 * agreePrivacy preference.
 */
package com.dallatia.smartcam.binding;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.ui.about.subpage.PrivacyViewModel;

/**
 * Flag bits: 0x1 means viewModel.buttonsVisible changed (local field 0), 0x2 means a new view
 * model, and 0x4 means a full rebind from invalidateAll(). 0x7 covers all three.
 */
public final class PrivacyPageBindingImpl extends PrivacyPageBinding implements PositionClickListener.PositionCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 (every bit), so hasPendingBindings() is true from construction; invalidateAll()
     * then narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootView;
    @Nullable
    private final View.OnClickListener mAgreeClick;
    @Nullable
    private final View.OnClickListener mDisagreeClick;

    static {
        // Slots 1 and 2, the buttons, are absent here because their tags are cleared in the
        // constructor instead. The highest slot is 6, which gives the count of 7 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.about_privacy_no_internet, 3);
        sViewsWithIds.put(R.id.about_privacy_toolbar, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.about_privacy_content, 6);
    }

    public PrivacyPageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PrivacyPageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order: agreeButton comes from slot 2 and disagreeButton
        // from slot 1.
        super(bindingComponent, root, (Button) bindings[2], (Button) bindings[1], (FrameLayout) bindings[6], (View) bindings[3], (RSToolBar) bindings[4], (View) bindings[5]);
        this.agreeButton.setTag(null);
        this.disagreeButton.setTag(null);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Positions 1 and 2 are the cases onItemClick switches on. The listeners exist before
        // invalidateAll() so the first executeBindings() can attach them.
        this.mAgreeClick = new PositionClickListener(this, 1);
        this.mDisagreeClick = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
        boolean z;
        if (11 == variableId) {
            setViewModel((PrivacyViewModel) value);
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public final void setViewModel(@Nullable PrivacyViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Marks the model as new, so executeBindings() rereads buttonsVisible and moves its
            // observer registration to the new model's field.
            this.mDirtyFlags |= 0x2L;
        }
        // Notifies property listeners of variable 11 before the rebind is queued.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int state) {
        if (localFieldId != 0) {
            return false;
        }
        // Local field 0 is the buttonsVisible registration made in executeBindings(); a true
        // result tells the framework a rebind is needed.
        return onChangeAgreeEnabled(state);
    }

    private boolean onChangeAgreeEnabled(int state) {
        // Only state 0 marks the field dirty; any other state returns false and queues nothing.
        if (state == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked step means a change that arrives during binding
            // sets fresh bits for a later pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        android.databinding.ObservableBoolean buttonsVisibleField = null;
        PrivacyViewModel viewModel = this.viewModel;
        long changedFlags = dirtyFlags & 0x7L;
        int agreeButtonVisibility = 0;
        if (changedFlags != 0L) {
            if (viewModel != null) {
                buttonsVisibleField = viewModel.buttonsVisible;
            }
            // Re-registering on each pass keeps local field 0 pointing at the current model's
            // field; with no model it registers null.
            updateRegistration(0, buttonsVisibleField);
            boolean agreeEnabled = false;
            if (buttonsVisibleField != null) {
                agreeEnabled = buttonsVisibleField.get();
            }
            if (changedFlags != 0L) {
                if (agreeEnabled) {
                    // Bits 0x8 and 0x10 only record which branch was taken; nothing later in this
                    // method reads them.
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE; for example, a null model or a false field
            // gives 8 and hides both buttons.
            agreeButtonVisibility = agreeEnabled ? 0 : 8;
        }
        // Bit 0x4 is set only by invalidateAll(), so the listeners are set on the full rebind and not on model
        // changes.
        if ((0x4L & dirtyFlags) != 0L) {
            // agreeButton gets the position-2 listener, which onItemClick treats as acceptance,
            // and disagreeButton gets position 1, treated as refusal.
            this.agreeButton.setOnClickListener(this.mDisagreeClick);
            this.disagreeButton.setOnClickListener(this.mAgreeClick);
        }
        if ((dirtyFlags & 0x7L) != 0L) {
            // Both buttons share one visibility value, so they appear and disappear together.
            this.agreeButton.setVisibility(agreeButtonVisibility);
            this.disagreeButton.setVisibility(agreeButtonVisibility);
        }
    }

    @Override
    public final void onItemClick(int which) {
        int one = 1;
        int zero = 0;
        PrivacyViewModel viewModel;
        switch (which) {
            case 1:
                viewModel = this.viewModel;
                // A click before any model is set does nothing.
                if ((viewModel == null ? 0 : one) != 0) {
                    // From the user plan flow, result code 0 (RESULT_CANCELED) goes back to the
                    // caller and only this activity closes.
                    if (viewModel.fromUserPlan) {
                        ((Activity) viewModel.context).setResult(0);
                        ((Activity) viewModel.context).finish();
                    } else {
                        // declining outside the user plan flow stores the choice and leaves the app
                        PreferenceHelper.putBoolean(viewModel.context, "agreePrivacy", false);
                        // Finishes every activity the utility library tracks, not only this page.
                        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
                    }
                }
                break;
            case 2:
                viewModel = this.viewModel;
                if ((viewModel != null ? 1 : zero) != 0) {
                    // From the user plan flow, result code -1 (RESULT_OK) reports acceptance to
                    // the caller; otherwise the agreement is stored and only this page closes.
                    if (viewModel.fromUserPlan) {
                        ((Activity) viewModel.context).setResult(-1);
                        ((Activity) viewModel.context).finish();
                    } else {
                        PreferenceHelper.putBoolean(viewModel.context, "agreePrivacy", true);
                        ((Activity) viewModel.context).finish();
                    }
                }
                break;
            default:
                break;
        }
    }
}
