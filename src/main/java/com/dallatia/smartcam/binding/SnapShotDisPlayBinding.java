/*
 * Base for the snapshot viewer binding: it keeps the image view, the bottom menu layout, the view
 * pager and the toolbar, plus the SnapShotDisPlayViewModel that SnapShotDisPlayBindingImpl stores
 * in setViewModel and reads on each rebind and click.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.ViewPagerFixed;
import com.dallatia.smartcam.ui.filelist.SnapShotDisPlayViewModel;

public abstract class SnapShotDisPlayBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayout menuLayout;
    @NonNull
    public final ViewPagerFixed viewPager;
    @NonNull
    public final RSToolBar toolbar;
    protected SnapShotDisPlayViewModel viewModel;

    protected SnapShotDisPlayBinding(DataBindingComponent bindingComponent, View root_
        , ImageView imageView
        , LinearLayout menuLayout
        , ViewPagerFixed viewPager
        , RSToolBar toolbar
    ) {
        // One observable slot, which the implementation uses for viewModel.rotatable.
        super(bindingComponent, root_, 1);
        this.imageView = imageView;
        this.menuLayout = menuLayout;
        this.viewPager = viewPager;
        this.toolbar = toolbar;
    }
    public abstract void setViewModel(@Nullable SnapShotDisPlayViewModel viewModel);

}
