/*
 * Holds the about header's views as final references fixed in the constructor and leaves all
 * binding work to a subclass. That subclass passes the views in, keeps the model through
 * setViewModel and writes the value texts. The slot count handed to ViewDataBinding bounds the
 * observable registrations the subclass may make, so adding a bound model field means raising that
 * count too.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.ui.about.AboutViewModel2;

/**
 * Views of the about header (about_top_header) and its AboutViewModel2. The four value texts are
 * filled from the model's version, build date, company and notice fields, so four observed fields
 * are reserved. aboutTopContent exists only in the layout-large variant and is null otherwise.
 */
public abstract class AboutBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView aboutBuildDate;
    @NonNull
    public final TextView aboutBuildDateColon;
    @NonNull
    public final TextView buildDateText;
    @NonNull
    public final TextView aboutCopyright;
    @NonNull
    public final TextView aboutCopyrightColon;
    @NonNull
    public final TextView companyText;
    @NonNull
    public final ImageView aboutLogo;
    @NonNull
    public final TextView aboutSoftLicense;
    @NonNull
    public final TextView aboutSoftLicenseColon;
    @NonNull
    public final TextView noticeText;
    @Nullable
    public final ConstraintLayout aboutTopContent;
    @NonNull
    public final TextView aboutVersion;
    @NonNull
    public final TextView aboutVersionColon;
    @NonNull
    public final TextView versionText;
    /**
     * Left for subclasses to assign through the abstract setViewModel.
     */
    protected AboutViewModel2 mViewModel;

    /**
     * Only aboutTopContent may be null; every other view is annotated non-null and stored as
     * passed, without checks.
     */
    protected AboutBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, TextView aboutBuildDate, TextView aboutBuildDateColon, TextView buildDateText, TextView aboutCopyright, TextView aboutCopyrightColon, TextView companyText, ImageView aboutLogo, TextView aboutSoftLicense, TextView aboutSoftLicenseColon, TextView noticeText, ConstraintLayout aboutTopContent, TextView aboutVersion, TextView aboutVersionColon, TextView versionText) {
        // Four observed fields: company, notice, build date and version.
        super(bindingComponent, root, 4);
        this.aboutBuildDate = aboutBuildDate;
        this.aboutBuildDateColon = aboutBuildDateColon;
        this.buildDateText = buildDateText;
        this.aboutCopyright = aboutCopyright;
        this.aboutCopyrightColon = aboutCopyrightColon;
        this.companyText = companyText;
        this.aboutLogo = aboutLogo;
        this.aboutSoftLicense = aboutSoftLicense;
        this.aboutSoftLicenseColon = aboutSoftLicenseColon;
        this.noticeText = noticeText;
        this.aboutTopContent = aboutTopContent;
        this.aboutVersion = aboutVersion;
        this.aboutVersionColon = aboutVersionColon;
        this.versionText = versionText;
    }

    /**
     * Abstract so each layout variant can store the model in mViewModel and schedule its own
     * rebind; the annotation permits null.
     */
    public abstract void setViewModel(@Nullable AboutViewModel2 viewModel);
}
