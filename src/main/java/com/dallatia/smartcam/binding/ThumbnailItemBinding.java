/*
 * Holds the views of a thumbnail item layout plus a HomeDeviceItem entity slot for a subclass to
 * bind. Each view arrives already located through the constructor and is kept in a public final
 * field, so callers reach the cover, status, check and play icons, progress bar, guideline, texts
 * and footer divider directly. The 12 passed to the base constructor reserves that many observable
 * local field ids.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallatia.smartcam.adapter.entity.HomeDeviceItem;

public abstract class ThumbnailItemBinding extends ViewDataBinding {
    /**
     * The entity is protected and has no setter in this class, so only a subclass can assign it.
     */
    protected HomeDeviceItem mEntity;
    @android.support.annotation.NonNull
    public final ImageView mCoverImage;
    @android.support.annotation.NonNull
    public final Guideline mGuideline;
    @android.support.annotation.NonNull
    public final ProgressBar mProgressBar;
    @android.support.annotation.NonNull
    public final ImageView mStatusIcon;
    @NonNull
    public final ImageView mCheckIcon;
    @android.support.annotation.NonNull
    public final ImageView mPlayIcon;
    @android.support.annotation.NonNull
    public final ConstraintLayout mContentLayout;
    @android.support.annotation.NonNull
    public final TextView mTitleText;
    @android.support.annotation.NonNull
    public final TextView mSubtitleText;
    @android.support.annotation.NonNull
    public final View mFooterDivider;

    protected ThumbnailItemBinding(DataBindingComponent bindingComponent, View root, ImageView CoverImage, Guideline Guideline, ProgressBar ProgressBar, ImageView StatusIcon, ImageView CheckIcon, ImageView PlayIcon, ConstraintLayout ContentLayout, TextView TitleText, TextView SubtitleText, View FooterDivider) {
        // The third argument is the count of observable local field ids a subclass may register,
        // here 12.
        super(bindingComponent, root, 12);
        this.mCoverImage = CoverImage;
        this.mGuideline = Guideline;
        this.mProgressBar = ProgressBar;
        this.mStatusIcon = StatusIcon;
        this.mCheckIcon = CheckIcon;
        this.mPlayIcon = PlayIcon;
        this.mContentLayout = ContentLayout;
        this.mTitleText = TitleText;
        this.mSubtitleText = SubtitleText;
        this.mFooterDivider = FooterDivider;
    }
}
