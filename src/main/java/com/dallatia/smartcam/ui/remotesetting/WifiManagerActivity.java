/*
 * Shows the Wi-Fi networks reported for a device in a list driven by WifiManagerViewModel. A
 * sticky EventBus message with code 0 supplies the channel, which is passed to the view model
 * before it loads the list. The RecyclerView shows the view model's adapter with vertical
 * dividers, and the back button closes the page directly.
 */
package com.dallatia.smartcam.ui.remotesetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.WifiManagerBinding;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.WifiManagerViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiManagerActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        registerEventBus();
        ((WifiManagerBinding) binding).wifiList.setAdapter(((WifiManagerViewModel) viewModel).wifiAdapter);
        ((WifiManagerBinding) binding).wifiList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public final void initAfterBinding() {
        // Runs the base binding setup before attaching this screen's view model to the layout.
        super.initAfterBinding();
        ((WifiManagerBinding) binding).setViewModel((WifiManagerViewModel) viewModel);
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        setSupportActionBar(((WifiManagerBinding) binding).toolBar);
        ((WifiManagerBinding) binding).toolBar.setLeftLayoutClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        // Closes without any unsaved-changes prompt.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChannel(EventMessage<ChannelViewModel> msg) {
        if (msg.code == 0) {
            ChannelViewModel data = msg.data;
            if(data == null) {
                return;
            }
            ((WifiManagerViewModel) viewModel).setRemoteData(data);
            ((WifiManagerViewModel) viewModel).loadWifiList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in onCreate.
        unregisterEventBus();
    }

    @Override
    public final BaseViewModel createViewModel() {
        return new WifiManagerViewModel(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.remotesetting_wifi_activity;
    }
}
