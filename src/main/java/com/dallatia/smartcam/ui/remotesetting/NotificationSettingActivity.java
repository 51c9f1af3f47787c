/*
 * Shows a channel's push-notification settings and lets NotificationSettingViewModel load and
 * change the push state. A sticky channel message with code 0 hands the channel to the view model
 * and triggers loadPushStatus. Later messages with code 1 or 2 report the outcome of a push switch
 * with a toast. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.dallatia.smartcam.ui.remotesetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.NotificationSettingBinding;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.NotificationSettingViewModel;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationSettingActivity extends BaseActivity {
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initToolbar();
		this.registerEventBus();
	}

	@Override
	public final void initAfterBinding() {
		((NotificationSettingBinding) this.binding).setViewModel((NotificationSettingViewModel) this.viewModel);
	}

	@Override
	public final void initToolbar() {
		super.initToolbar();
		// The binding's toolbar becomes the action bar, and its left layout closes the screen.
		this.setSupportActionBar(((NotificationSettingBinding) binding).toolBar);
		((NotificationSettingBinding) this.binding).toolBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                NotificationSettingActivity.this.finish();
            }
        });
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterEventBus();
	}

	/**
	 * Sticky, so a channel posted before registration still arrives; a null payload is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onChannel(EventMessage<ChannelViewModel> message) {
		if (message.code == 0) {
			ChannelViewModel model = message.data;
			if (model == null) {
				return;
			}
			((NotificationSettingViewModel) this.viewModel).setRemoteData(model);
			((NotificationSettingViewModel) this.viewModel).loadPushStatus();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPushSwitch(EventMessage<Integer> message) {
		if (message.code == 1) {
			int sw = message.data.intValue();
			LoadingDialog.dismissProgress();
			ToastUtils.showLong(
					sw == 1 ? R.string.IDS_NOTIFICATIONS_OPEN_PUSH_SUCCEED : R.string.IDS_NOTIFICATIONS_CLOSE_PUSH_SUCCEED);
		} else if (message.code == 2) {
			int sw = message.data.intValue();
			LoadingDialog.dismissProgress();
			ToastUtils.showLong(
					sw == 1 ? R.string.IDS_NOTIFICATIONS_OPEN_PUSH_FAILED : R.string.IDS_NOTIFICATIONS_CLOSE_PUSH_FAILED);
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.remotesetting_notification_activity;
	}

	@Override
	public final BaseViewModel createViewModel() {
		NotificationSettingViewModel viewModel = new NotificationSettingViewModel(this);
		return viewModel;
	}
}
