/*
 * Declares the seven view fields and the view model slot of the notification settings binding;
 * NotificationSettingBindingImpl passes the views into the constructor and implements
 * setViewModel().
 */
package com.dallatia.smartcam.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.NotificationSettingViewModel;

public abstract class NotificationSettingBinding extends ViewDataBinding {
    /**
     * Written by setViewModel() and read by executeBindings() in the subclass, and may be null.
     */
    protected NotificationSettingViewModel viewModel;

    @NonNull
    public final ImageView emailIcon;
    @NonNull
    public final ImageView scheduleIcon;
    @NonNull
    public final RelativeLayout emailLayout;
    @NonNull
    public final RelativeLayout scheduleLayout;
    @NonNull
    public final RelativeLayout switchLayout;
    @NonNull
    public final SwitchCompat switchCompat;
    @NonNull
    public final RSToolBar toolBar;

    protected NotificationSettingBinding(android.databinding.DataBindingComponent bindingComponent, View
            root, ImageView emailIcon, ImageView scheduleIcon, RelativeLayout emailLayout,
                                         RelativeLayout scheduleLayout, RelativeLayout switchLayout, SwitchCompat switchCompat, RSToolBar toolBar) {
        // The last argument is the count of local observable ids, and the subclass registers only
        // id 0, for pushSwitch.
        super(bindingComponent, root, 1);
        this.emailIcon = emailIcon;
        this.scheduleIcon = scheduleIcon;
        this.emailLayout = emailLayout;
        this.scheduleLayout = scheduleLayout;
        this.switchLayout = switchLayout;
        this.switchCompat = switchCompat;
        this.toolBar = toolBar;
    }

    /**
     * NotificationSettingBindingImpl stores the value, marks it dirty and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable NotificationSettingViewModel viewModel);
}
