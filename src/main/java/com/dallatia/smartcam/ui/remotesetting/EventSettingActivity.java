/*
 * Hosts the event settings screen: the base activity inflates the layout and builds an
 * EventSettingViewModel, then initAfterBinding wires the toolbar and both seek bars to it. The
 * device channel arrives as a sticky EventBus message with code 0, which hands the channel to the
 * view model and starts its data request, after which the activity stops listening. Leaving
 * through back while the view model's loading flag is set asks for confirmation first.
 */
package com.dallatia.smartcam.ui.remotesetting;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dallatia.rsuisdk.indicatorSeekBar.OnSeekChangeListener;
import com.dallatia.rsuisdk.indicatorSeekBar.SeekParams;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.EventSettingBinding;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.EventSettingViewModel;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventSettingActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because onChannel is sticky, a message posted earlier can be delivered during this
        // registration, and that handler calls into viewModel.
        registerEventBus();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.remotesetting_event_activity;
    }

    @Override
    public final BaseViewModel createViewModel() {
        return new EventSettingViewModel(this);
    }

    @Override
    public final void initAfterBinding() {
        initToolbar();
        ((EventSettingBinding) binding).startSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            // The start bar feeds audio sensitivity and the end bar below feeds motion
            // sensitivity; each handler passes the whole SeekParams on.
            @Override
            public void onSeeking(SeekParams seekBar) {
                // 用户手动滑动时执行这里的代码
                if (seekBar.fromUser) {
                    ((EventSettingViewModel) viewModel).onAudioSensitivityChanged(seekBar);
                }

            }
        });
        ((EventSettingBinding) binding).endSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekBar) {
                // 用户手动滑动时执行这里的代码
                if (seekBar.fromUser) {
                    ((EventSettingViewModel) viewModel).onMotionSensitivityChanged(seekBar);
                }
            }
        });
        ((EventSettingBinding) binding).setViewModel((EventSettingViewModel) viewModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChannel(EventMessage<ChannelViewModel> message) {
        // EventBus matches subscribers by the raw EventMessage class because the generic argument
        // is erased, so every EventMessage reaches here and the code field alone selects the
        // channel payload.
        if (message.code == 0) {
            ChannelViewModel channelViewModel = message.data;
            if (channelViewModel != null) {
                ((EventSettingViewModel) viewModel).setRemoteData(channelViewModel);
                ((EventSettingViewModel) viewModel).requestData();
            }
            // Unregistering happens for any code-0 message, even one with null data, so no later
            // channel message is handled here.
            unregisterEventBus();
        }
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        // The right button saves with false, while the left button goes through onBackPressed so
        // it gets the same loading check as the system back key.
        setSupportActionBar(((EventSettingBinding) binding).toolBar);

        ((EventSettingBinding) binding).toolBar.setLeftLayoutClickListener(this::onBackClicked);
        ((EventSettingBinding) binding).toolBar.setRightClickListener(this::onCancelClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onCancelClicked(View view) {
        ((EventSettingViewModel) viewModel).save(false);
    }

    @Override
    public void onBackPressed() {
        // While loading is true the screen is not closed directly: the dialog's confirm saves with
        // true and its cancel finishes.
        if (((EventSettingViewModel) viewModel).loading.get()) {
            ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this);
            builder.setMessage(R.string.IDS_REMOTE_SETTING_MESSAGE_BACK)
                    .setPositiveText(R.string.IDS_DIALOG_BTN_OK)
                    .setNegativeText(R.string.IDS_DIALOG_BTN_CANCEL)
                    .setTitle(-1);
            builder.buttonListener = new ConfirmDialog.DialogButtonListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    ((EventSettingViewModel) viewModel).save(true);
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
