/*
 * Abstract data-binding base for a photo item in the file list. It holds non-null references to
 * the item's frame, image, select button, title and date views, plus a root view and a
 * FileItemBinder field for a subclass to fill.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.smartcam.ui.filelist.FileItemBinder;

public abstract class PhotoFileItemBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout photoFrame;
  @NonNull
    public final ImageView photoImage;
  @NonNull
    public final ImageView selectButton;
  @NonNull
    public final TextView titleText;
  @NonNull
    public final TextView dateText;
    protected View rootView;
    /**
     * Protected so that an implementing binding can store the bound FileItemBinder here.
     */
    protected FileItemBinder viewModel;

    protected PhotoFileItemBinding(DataBindingComponent _bindingComponent, View _root, FrameLayout photoFrame,
        ImageView photoImage, ImageView selectButton, TextView titleText, TextView dateText) {
        // 5 is the number of observable-field slots the base ViewDataBinding reserves for
        // registrations.
        super(_bindingComponent, _root, 5);
        this.photoFrame = photoFrame;
        this.photoImage = photoImage;
        this.selectButton = selectButton;
        this.titleText = titleText;
        this.dateText = dateText;
    }
}
