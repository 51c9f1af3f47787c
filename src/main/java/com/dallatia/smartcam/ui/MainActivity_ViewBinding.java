/*
 * Looks up MainActivity's drawer, list, content and toggle views in source, stores them in the
 * activity's fields, and routes clicks on four views to the one onClick. Each lookup throws when
 * its id is missing, so the layout must already be in place. The clickable views are kept here so
 * that unbind can remove their listeners, and unbind can run once per binding.
 */
package com.dallatia.smartcam.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.smartcam.R;

/**
 * Binds the drawer views of MainActivity and wires the user, logout and push-switch clicks to
 * onClick. unbind reverses this.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * unbind clears this and checks it first, so a second unbind throws instead of touching the
     * views again.
     */
    private MainActivity target;

    /**
     * unbind reads these views to remove their click listeners; logoutView has no matching field
     * on the activity.
     */
    private View userImgView;
    private View userNameView;
    private View logoutView;
    private View pushSwitchView;

    /**
     * Each view is looked up in source, cast to the field's type and stored on target; the quoted
     * description goes into Butter Knife's error when an id is missing or the cast fails.
     */
    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mNavListView = Utils.findRequiredViewAsType(source, R.id.nav_list, "field 'mNavListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.img_user, "field 'mIvUserImg' and method 'onClick'");
        target.mIvUserImg = Utils.castView(view, R.id.img_user, "field 'mIvUserImg'", ImageView.class);
        userImgView = view;
        // Debouncing drops further clicks until the current one has been handled. All four
        // listeners call the same onClick, so MainActivity must tell the views apart by the view
        // it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_username, "field 'mTvUserName' and method 'onClick'");
        target.mTvUserName = Utils.castView(view, R.id.tv_username, "field 'mTvUserName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.contentFrame, "field 'mContentLayout'", FrameLayout.class);
        target.mMenuLeftLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout_left, "field 'mMenuLeftLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tbtn_pushon, "field 'mTbtnPushSwitch' and method 'onClick'");
        target.mTbtnPushSwitch = Utils.castView(view, R.id.tbtn_pushon, "field 'mTbtnPushSwitch'", ToggleButton.class);
        pushSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The logout image is never stored on the activity; only its listener is set, and
        // logoutView keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.img_logout, "method 'onClick'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * The anonymous listeners capture target, so removing them and clearing the fields stops the
     * views from keeping the activity alive after unbind.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDrawerLayout = null;
        target.mNavListView = null;
        target.mIvUserImg = null;
        target.mTvUserName = null;
        target.mContentLayout = null;
        target.mMenuLeftLayout = null;
        target.mTbtnPushSwitch = null;

        userImgView.setOnClickListener(null);
        userImgView = null;
        userNameView.setOnClickListener(null);
        userNameView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        pushSwitchView.setOnClickListener(null);
        pushSwitchView = null;
    }
}
