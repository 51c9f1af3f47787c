/*
 * Base binding for the Wi-Fi manager screen, holding the refresh icon, the refresh and init
 * layouts, the Wi-Fi RecyclerView and the toolbar together with a WifiManagerViewModel. The local
 * field count is 0, so no observable fields are watched. Subclasses must supply setViewModel, the
 * typed way to set the model besides setVariable.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.WifiManagerViewModel;

public abstract class WifiManagerBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final ImageView refreshIcon;
    @NonNull
    public final RelativeLayout refreshLayout;
    @NonNull
    public final RelativeLayout wifiInitLayout;
    @NonNull
    public final RecyclerView wifiList;
    @NonNull
    public final RSToolBar toolBar;
    protected WifiManagerViewModel viewModel;
    protected WifiManagerBinding(DataBindingComponent bindingComponent, View root,
                                 ImageView refreshIcon,
                                 RelativeLayout refreshLayout,
                                 RelativeLayout wifiInitLayout,
                                 RecyclerView wifiList,
                                 RSToolBar toolBar) {
        super(bindingComponent, root, 0);
        this.refreshIcon = refreshIcon;
        this.refreshLayout = refreshLayout;
        this.wifiInitLayout = wifiInitLayout;
        this.wifiList = wifiList;
        this.toolBar = toolBar;
    }
    /**
     * The implementation stores the model, marks it dirty and requests a rebind; a null model is
     * accepted.
     */
    public abstract void setViewModel(@Nullable WifiManagerViewModel viewModel);

}
