/*
 * Binds an about screen's four text views to the string ObservableFields of an AboutViewModel2:
 * company, notice, buildDate and version. Setting the view model, or a change in one of its fields
 * reported through onFieldChange, sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those bits under the object's lock and updates only the views whose bits
 * are set. Bits 0x1, 0x2, 0x4 and 0x8 stand for company, notice, buildDate and version, 0x10 for a
 * new view model and 0x20 for a full invalidation. The constructor maps the views and clears their
 * tags, then calls invalidateAll, which queues the first full pass.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.smartcam.R;

public final class AboutBinding2 extends AboutBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout ids to binding array indexes 5 to 13, which cover the logo and the label and
        // colon views that carry no data; indexes 1 to 4 are not in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.about_logo, 5);
        sViewsWithIds.put(R.id.about_version, 6);
        sViewsWithIds.put(R.id.about_version_colon, 7);
        sViewsWithIds.put(R.id.about_build_date, 8);
        sViewsWithIds.put(R.id.about_build_date_colon, 9);
        sViewsWithIds.put(R.id.about_copyright, 10);
        sViewsWithIds.put(R.id.about_copyright_colon, 11);
        sViewsWithIds.put(R.id.about_soft_license, 12);
        sViewsWithIds.put(R.id.about_soft_license_colon, 13);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    /**
     * mapBindings walks root and fills a 14-entry array (indexes 0 to 13), which the private
     * constructor casts into the base-class view fields.
     */
    public AboutBinding2(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Index 0 is the ConstraintLayout root kept as mboundView0, and one base-class view argument
     * receives null.
     */
    private AboutBinding2(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , null
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags of the four bound text views and the root layout before setRootTag links
        // root to this binding; invalidateAll comes last so the first pass finds every view
        // assigned.
        this.buildDateText.setTag(null);
        this.companyText.setTag(null);
        this.noticeText.setTag(null);
        this.versionText.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x20 rather than OR-ing it in. Every mask in executeBindings
     * contains 0x20, so the next pass rereads and rewrites all four texts.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
     * Only variable id 11 is accepted and routed to setViewModel. Any other id leaves the binding
     * untouched and returns false, and an object of another type under id 11 fails the cast.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setViewModel((com.dallatia.smartcam.ui.about.AboutViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 is in every field mask, so all four fields are reread and re-registered from the
     * new model; with null, each text is set to null on the next pass.
     */
    @Override
    public final void setViewModel(@Nullable com.dallatia.smartcam.ui.about.AboutViewModel2 ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    // Marks the binding dirty when the observable registered under localFieldId changes.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelField0(fieldId);
            case 1 :
                return onChangeViewModelField1(fieldId);
            case 2 :
                return onChangeViewModelField2(fieldId);
            case 3 :
                return onChangeViewModelField3(fieldId);
        }
        return false;
    }
    /**
     * Each onChangeViewModelFieldN sets the bit for its slot (0x1 company, 0x2 notice, 0x4
     * buildDate, 0x8 version) only for fieldId 0 and returns true; any other fieldId returns false
     * and leaves the flags alone.
     */
    private boolean onChangeViewModelField0(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelField1(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelField2(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelField3(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each mask pairs one field bit with 0x10 and 0x20. For example, a company change sets only
     * 0x1, so 0x31 matches while 0x32, 0x34 and 0x38 do not, and only companyText is rewritten.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing inside the lock means a change that arrives while the views are
        // being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelVersion = null;
        java.lang.String viewModelBuildDate = null;
        com.dallatia.smartcam.ui.about.AboutViewModel2 viewModel = mViewModel;
        java.lang.String viewModelNotice = null;
        java.lang.String viewModelCompany = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {
                    // read viewModel.company
                    viewModelCompany = null;

                    android.databinding.ObservableField ViewModelCompany = null;
                    if (viewModel != null) {
                        // read viewModel.company
                        ViewModelCompany = viewModel.company;
                    }
                    // Puts this ObservableField in slot 0 so that its changes come back through
                    // onFieldChange with localFieldId 0; with no view model the slot receives
                    // null.
                    updateRegistration(0, ViewModelCompany);


                    if (ViewModelCompany != null) {
                        // read viewModel.company.get()
                        viewModelCompany = (java.lang.String) ViewModelCompany.get();
                    }
            }
            // Slots 1, 2 and 3 repeat the company pattern for notice, buildDate and version, with
            // bits 0x2, 0x4 and 0x8.
            if ((dirtyFlags & 0x32L) != 0) {
                    // read viewModel.notice
                    viewModelNotice = null;

                    android.databinding.ObservableField ViewModelNotice = null;
                    if (viewModel != null) {
                        // read viewModel.notice
                        ViewModelNotice = viewModel.notice;
                    }
                    updateRegistration(1, ViewModelNotice);


                    if (ViewModelNotice != null) {
                        // read viewModel.notice.get()
                        viewModelNotice = (java.lang.String) ViewModelNotice.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    // read viewModel.buildDate
                    viewModelBuildDate = null;

                    android.databinding.ObservableField ViewModelBuildDate = null;
                    if (viewModel != null) {
                        // read viewModel.buildDate
                        ViewModelBuildDate = viewModel.buildDate;
                    }
                    updateRegistration(2, ViewModelBuildDate);


                    if (ViewModelBuildDate != null) {
                        // read viewModel.buildDate.get()
                        viewModelBuildDate = (java.lang.String) ViewModelBuildDate.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                    // read viewModel.version
                    viewModelVersion = null;

                    android.databinding.ObservableField ViewModelVersion = null;
                    if (viewModel != null) {
                        // read viewModel.version
                        ViewModelVersion = viewModel.version;
                    }
                    updateRegistration(3, ViewModelVersion);


                    if (ViewModelVersion != null) {
                        // read viewModel.version.get()
                        viewModelVersion = (java.lang.String) ViewModelVersion.get();
                    }
            }
        }
        // The setText calls use the same masks as the reads above, so a view is written only in a
        // pass that also read its value; otherwise its local would still be null.
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.buildDateText, viewModelBuildDate);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.companyText, viewModelCompany);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.noticeText, viewModelNotice);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.versionText, viewModelVersion);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
