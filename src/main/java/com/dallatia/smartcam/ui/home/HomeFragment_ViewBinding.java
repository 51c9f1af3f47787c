/*
 * Connects a HomeFragment to the views under a root view. It assigns the fragment's toolbar,
 * refresh layouts, list, buttons and content layout, and routes clicks on five views to the
 * fragment's handler methods. The click listeners are DebouncingOnClickListener instances, which
 * ignore repeat clicks that arrive in quick succession. The constructor must receive the inflated
 * layout. unbind, called once, detaches the listeners and nulls the fragment's fields so the views
 * can be released.
 */
package com.dallatia.smartcam.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.rsuisdk.toolbar.RSHomeToolBar;
import com.dallatia.smartcam.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null here marks bindings already cleared.
     */
    private HomeFragment target;

    /**
     * Each clickable view is kept only so that unbind can remove its listener.
     */
    private View editDevicesView;

    private View layoutDevicesView;

    private View eventsView;

    private View addDevicesView;

    private View addDeviceButtonView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is missing from the layout or the view has another type.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", RSHomeToolBar.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mEmptySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.emptySwipeLayout, "field 'mEmptySwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.channel_rv, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        // A single lookup serves both the field and the click handler, so the description names
        // both for the error message.
        view = Utils.findRequiredView(source, R.id.edit_devices, "field 'mBtnEditModel' and method 'editDevice'");
        target.mBtnEditModel = Utils.castView(view, R.id.edit_devices, "field 'mBtnEditModel'", Button.class);
        editDevicesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editDevice(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_devices, "field 'mBtnShowGridLayout' and method 'showGridLayout'");
        target.mBtnShowGridLayout = Utils.castView(view, R.id.layout_devices, "field 'mBtnShowGridLayout'", Button.class);
        layoutDevicesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showGridLayout(v);
            }
        });
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mContentLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_events, "method 'showEvents'");
        eventsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showEvents(v);
            }
        });
        // The add_devices and ib_add_device views both call addDevice, and each passes the clicked
        // view through.
        view = Utils.findRequiredView(source, R.id.add_devices, "method 'addDevice'");
        addDevicesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addDevice(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_add_device, "method 'addDevice'");
        addDeviceButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addDevice(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws, because the first one clears target before anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        {
            this.target = null;

            target.mToolBar = null;
            target.mSwipeRefreshLayout = null;
            target.mEmptySwipeRefreshLayout = null;
            target.mRecyclerView = null;
            target.mBtnEditModel = null;
            target.mBtnShowGridLayout = null;
            target.mContentLayout = null;

            // Removing the listeners drops the references to the fragment that the anonymous
            // listener classes hold through target.
            editDevicesView.setOnClickListener(null);
            editDevicesView = null;
            layoutDevicesView.setOnClickListener(null);
            layoutDevicesView = null;
            eventsView.setOnClickListener(null);
            eventsView = null;
            addDevicesView.setOnClickListener(null);
            addDevicesView = null;
            addDeviceButtonView.setOnClickListener(null);
            addDeviceButtonView = null;
        }
    }
}
