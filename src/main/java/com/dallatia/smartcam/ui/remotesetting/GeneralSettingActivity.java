/*
 * Hosts the general settings screen: the base activity inflates the layout and builds a
 * GeneralSettingViewModel, and initAfterBinding wires the toolbar and binds the view model. A
 * sticky EventBus message with code 0 carries the device channel, which is handed to the view
 * model and loaded. A DeviceEvent with code 4 or 6 whose id matches this channel's device closes
 * the screen, and back while the view model is loading asks for confirmation first.
 */
package com.dallatia.smartcam.ui.remotesetting;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.GeneralSettingBinding;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.payload.DeviceEvent;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.GeneralSettingViewModel;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GeneralSettingActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the event settings screen, this one stays registered until onDestroy, so it keeps
        // receiving DeviceEvent posts.
        registerEventBus();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.remotesetting_general_activity;
    }

    @Override
    public final BaseViewModel createViewModel() {
        return new GeneralSettingViewModel(this);
    }

    @Override
    public final void initAfterBinding() {
        initToolbar();
        ((GeneralSettingBinding) binding).setViewModel((GeneralSettingViewModel) viewModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChannel(EventMessage<ChannelViewModel> message) {
        // The raw EventMessage class is matched, so code 0 is what selects the channel payload; a
        // later code-0 message replaces the remote data and loads again.
        if (message.code == 0) {
            ChannelViewModel channelViewModel = message.data;
            if (channelViewModel != null) {
                ((GeneralSettingViewModel) viewModel).setRemoteData(channelViewModel);
                ((GeneralSettingViewModel) viewModel).load();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEvent event) {
        if (event.code == 4 || event.code == 6) {
            // event.data must hold a Long for codes 4 and 6, since the unboxing cast fails on
            // other types or null, and the comparison needs getRemoteData() to have been set by a
            // channel message first.
            long deviceId = (Long) event.data;
            if (((GeneralSettingViewModel) viewModel).getRemoteData().device.device.primaryKey.longValue() == deviceId) {
                this.finish();
            }
        }
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        setSupportActionBar(((GeneralSettingBinding) binding).toolBar);

        ((GeneralSettingBinding) binding).toolBar.setLeftLayoutClickListener(this::onBackClicked);
        ((GeneralSettingBinding) binding).toolBar.setRightClickListener(this::onCancelClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onCancelClicked(View view) {
        ((GeneralSettingViewModel) viewModel).save(false);
    }

    @Override
    public void onBackPressed() {
        // As on the event settings screen, a set loading flag routes back through a confirm
        // dialog: confirming saves with true, cancelling finishes.
        if (((GeneralSettingViewModel) viewModel).loading.get()) {
            ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this);
            builder.setMessage(R.string.IDS_REMOTE_SETTING_MESSAGE_BACK)
                    .setPositiveText(R.string.IDS_DIALOG_BTN_OK)
                    .setNegativeText(R.string.IDS_DIALOG_BTN_CANCEL)
                    .setTitle(-1);
            builder.buttonListener = new ConfirmDialog.DialogButtonListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    ((GeneralSettingViewModel) viewModel).save(true);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    finish();
                }
            };
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
}
