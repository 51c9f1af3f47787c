/*
 * Binds four text views of an about screen to string observables held by an AboutViewModel2.
 * Setting the view model, or changing any of its four ObservableField values, ORs a bit into
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * lock, then re-reads only the fields whose own bit, the view-model bit or the full-invalidate bit
 * is set. For each re-read field it re-registers a listener and pushes the string into its view.
 * The bits are 0x1 company, 0x2 notice, 0x4 buildDate, 0x8 version, 0x10 view model and 0x20 full
 * invalidation.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.about.AboutViewModel2;

public final class AboutBinding3 extends AboutBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Views that have ids but no binding expressions go to slots 5 to 14 of the array that
        // mapBindings fills; slots 0 to 4 hold the root and the views found by their binding tags.
        viewsWithIds.put(R.id.about_logo, 5);
        viewsWithIds.put(R.id.about_top_content, 6);
        viewsWithIds.put(R.id.about_version, 7);
        viewsWithIds.put(R.id.about_version_colon, 8);
        viewsWithIds.put(R.id.about_build_date, 9);
        viewsWithIds.put(R.id.about_build_date_colon, 10);
        viewsWithIds.put(R.id.about_copyright, 11);
        viewsWithIds.put(R.id.about_copyright_colon, 12);
        viewsWithIds.put(R.id.about_soft_license, 13);
        viewsWithIds.put(R.id.about_soft_license_colon, 14);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public AboutBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count: the highest index used, 14, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, viewsWithIds));
    }

    private AboutBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[9],
                (TextView) bindings[10]
        , (TextView) bindings[2]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        , (TextView) bindings[3]
        , (ImageView) bindings[5]
        , (TextView) bindings[13]
        , (TextView) bindings[14]
        , (TextView) bindings[4]
        , (ConstraintLayout) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[1]
        );
        // Clears the binding tags that mapBindings used to locate these views, so the views keep
        // no leftover tag.
        this.buildDateText.setTag(null);
        this.companyText.setTag(null);
        this.noticeText.setTag(null);
        this.versionText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag links the root view back to this binding. invalidateAll then replaces the
        // all-ones initial value of mDirtyFlags, which the field initializer wrote just before
        // this constructor body ran, and schedules the first executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // Assigns rather than ORs 0x20; one bit is enough because every mask tested in
        // executeBindings (0x3f, 0x31, 0x32, 0x34, 0x38) contains it.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including 0x20 between construction and the first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 must match the id sent by notifyPropertyChanged in setViewModel. Any other id
        // returns false, which tells the caller this layout has no such variable.
        if (11 == variableId) {
            setViewModel((AboutViewModel2) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable AboutViewModel2 AboutViewModel) {
        // Null is accepted: executeBindings then reads no field, drops all four registrations and
        // sets all four texts to null.
        this.mViewModel = AboutViewModel;
        synchronized(this) {
            // 0x10 lies in all four field masks, so a new view model refreshes every text view in
            // one pass.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    // Marks the dirty flag of the observed field with the given local id.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 company, 1
        // notice, 2 buildDate, 3 version. Any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeField0(fieldId);
            case 1 :
                return onChangeField1(fieldId);
            case 2 :
                return onChangeField2(fieldId);
            case 3 :
                return onChangeField3(fieldId);
        }
        return false;
    }
    private boolean onChangeField0(int fieldId) {
        // Only field id 0, the id an ObservableField reports when its whole value changes, sets
        // bit 0x1; returning true tells the base class to schedule a rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeField1(int fieldId) {
        // Same rule for notice, bit 0x2.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeField2(int fieldId) {
        // Same rule for buildDate, bit 0x4.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeField3(int fieldId) {
        // Same rule for version, bit 0x8.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change that arrives while views are
        // being updated sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String aboutViewModelBuildDateGet = null;
        String aboutViewModelCompanyGet = null;
        String aboutViewModelNoticeGet = null;
        String aboutViewModelVersionGet = null;
        AboutViewModel2 aboutViewModel = this.mViewModel;
        ObservableField<String> aboutViewModelBuildDate = null;
        ObservableField<String> aboutViewModelCompany = null;
        ObservableField<String> aboutViewModelNotice = null;
        ObservableField<String> aboutViewModelVersion = null;


        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: a company change leaves only 0x1 set. It matches 0x31, so only company is
            // re-read and re-registered, and the other three views keep their text.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (aboutViewModel != null) {
                        // read aboutViewModel.company
                        aboutViewModelCompany = aboutViewModel.company;
                    }
                    // Moves the slot-0 listener onto the current field, or drops it when the field
                    // is null, so a field from a replaced view model stops triggering rebinds.
                    updateRegistration(0, aboutViewModelCompany);


                    if (aboutViewModelCompany != null) {
                        // read aboutViewModel.company.get()
                        aboutViewModelCompanyGet = aboutViewModelCompany.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (aboutViewModel != null) {
                        // read aboutViewModel.notice
                        aboutViewModelNotice = aboutViewModel.notice;
                    }
                    updateRegistration(1, aboutViewModelNotice);


                    if (aboutViewModelNotice != null) {
                        // read aboutViewModel.notice.get()
                        aboutViewModelNoticeGet = aboutViewModelNotice.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (aboutViewModel != null) {
                        // read aboutViewModel.buildDate
                        aboutViewModelBuildDate = aboutViewModel.buildDate;
                    }
                    updateRegistration(2, aboutViewModelBuildDate);


                    if (aboutViewModelBuildDate != null) {
                        // read aboutViewModel.buildDate.get()
                        aboutViewModelBuildDateGet = aboutViewModelBuildDate.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (aboutViewModel != null) {
                        // read aboutViewModel.version
                        aboutViewModelVersion = aboutViewModel.version;
                    }
                    updateRegistration(3, aboutViewModelVersion);


                    if (aboutViewModelVersion != null) {
                        // read aboutViewModel.version.get()
                        aboutViewModelVersionGet = aboutViewModelVersion.get();
                    }
            }
        }
        // Each view is written under the same mask its string was read under, so no view is set
        // from a local that this pass never filled.
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.buildDateText, aboutViewModelBuildDateGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.companyText, aboutViewModelCompanyGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.noticeText, aboutViewModelNoticeGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.versionText, aboutViewModelVersionGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
