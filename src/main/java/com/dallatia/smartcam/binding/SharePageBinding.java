/*
 * Abstract binding for the share page. It keeps the share text, the QR image, two guidelines, the
 * toolbar and the divider as public fields, along with a ShareViewModel for a subclass to read. A
 * concrete subclass supplies the views by slot and implements setViewModel, which is the only way
 * the model gets set.
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.ui.about.subpage.ShareViewModel;

public abstract class SharePageBinding extends ViewDataBinding {

    @NonNull
    public final TextView shareText;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final ImageView qrImage;
    @NonNull
    public final RSToolBar toolbar;
    @NonNull
    public final View divider;
    /**
     * Stays null until a subclass's setViewModel stores a model.
     */
    protected ShareViewModel viewModel;

    protected SharePageBinding(android.databinding.DataBindingComponent bindingComponent, View root, TextView shareText, Guideline startGuideline, Guideline endGuideline, ImageView qrImage, RSToolBar toolbar, View divider) {
        // Reserves one local observable slot that a subclass can register against a model field.
        super(bindingComponent, root, 1);
        this.shareText = shareText;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.qrImage = qrImage;
        this.toolbar = toolbar;
        this.divider = divider;
    }

    public abstract void setViewModel(@Nullable ShareViewModel viewModel);
}
