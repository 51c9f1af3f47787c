/*
 * Abstract data-binding base for a video file item. It exposes the item's cover group, images,
 * message layout, title and subtitle texts and the video mask view. VideoFileItemBindingImpl fills
 * these from its mapped bindings array and assigns mRootView and mViewModel in setVariable, under
 * ids 10 and 11.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatia.smartcam.ui.filelist.FileItemBinder;

public abstract class VideoFileItemBinding extends ViewDataBinding {

    @NonNull
    public final Group group;
  @NonNull
    public final ImageView ivCoverImage;
  @NonNull
    public final ImageView ivSelectButton;
  @NonNull
    public final ImageView ivVideoCover;
  @NonNull
    public final RelativeLayout rlFileMessage;
  @NonNull
    public final TextView tvTitleText;
  @NonNull
    public final TextView tvSubtitleText;
  @NonNull
    public final View viewVideoMask;
    /**
     * Stored by setVariable under id 10; executeBindings never reads it.
     */
    protected View mRootView;
    /**
     * Set under id 11. Each rebind reads its item to fill the views.
     */
    protected FileItemBinder mViewModel;

    protected VideoFileItemBinding(DataBindingComponent _bindingComponent, View _root, Group group, ImageView ivCoverImage,
        ImageView ivSelectButton, ImageView ivVideoCover, RelativeLayout rlFileMessage, TextView tvTitleText,
         TextView tvSubtitleText, View viewVideoMask) {
        // Reserves 5 observable slots. The implementation registers item.thumbnail, item.checked,
        // item.deviceName, item and item.time in slots 0–4.
        super(_bindingComponent, _root, 5);
        this.group = group;
        this.ivCoverImage = ivCoverImage;
        this.ivSelectButton = ivSelectButton;
        this.ivVideoCover = ivVideoCover;
        this.rlFileMessage = rlFileMessage;
        this.tvTitleText = tvTitleText;
        this.tvSubtitleText = tvSubtitleText;
        this.viewVideoMask = viewVideoMask;
    }
}
