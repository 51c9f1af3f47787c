/*
 * Edits a channel's recording settings through RECSettingViewModel. A sticky channel message with
 * code 0 gives the view model its channel and starts loadData. The toolbar's right button calls
 * save(false). Back navigation from both the toolbar and the system key goes through
 * onBackPressed, which asks for confirmation while the view model's loading flag is true.
 */
package com.dallatia.smartcam.ui.remotesetting;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.RecordSettingBindingBase;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.RECSettingViewModel;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RECSettingActivity extends BaseActivity {
	@Override
	public void onCreate( @Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.registerEventBus();
		this.initToolbar();
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onChannel(EventMessage<ChannelViewModel> message) {
		// Other codes and a null payload are ignored.
		if (message.code == 0) {
			ChannelViewModel model = message.data;
			if (model != null) {
				((RECSettingViewModel) this.viewModel).setRemoteData(model);
				((RECSettingViewModel) this.viewModel).loadData();
			}
		}
	}

	@Override
	public final void initAfterBinding() {
		super.initAfterBinding();
		((RecordSettingBindingBase) this.binding).setViewModel((RECSettingViewModel) this.viewModel);
	}

	@Override
	public final void initToolbar() {
		super.initToolbar();
		this.setSupportActionBar(((RecordSettingBindingBase) this.binding).toolBar);
		((RecordSettingBindingBase) this.binding).toolBar.setLeftLayoutClickListener(view -> {
			RECSettingActivity.this.onBackClick(view);
		});
		((RecordSettingBindingBase) this.binding).toolBar.setRightClickListener(view -> {
			RECSettingActivity.this.onRightClick(view);
		});
	}

	private void onBackClick(View v) {
		this.onBackPressed();
	}

	private void onRightClick(View v) {
		((RECSettingViewModel) this.viewModel).save(false);
	}

	@Override
	public void onBackPressed() {
		// While loading is true, a confirm dialog appears: OK calls save(true) without finishing
		// here, and Cancel finishes the activity. When loading is false, the default back handling
		// runs.
		if (((RECSettingViewModel) this.viewModel).loading.get()) {
			ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(
					this).setMessage(R.string.IDS_REMOTE_SETTING_MESSAGE_BACK).setPositiveText(
					R.string.IDS_DIALOG_BTN_OK).setNegativeText(R.string.IDS_DIALOG_BTN_CANCEL)
					.setTitle(-1);
			builder.buttonListener = new ConfirmDialog.DialogButtonListener() {
				@Override
				public final void onConfirm(Dialog alertDialog) {
					((RECSettingViewModel) RECSettingActivity.this.viewModel).save(true);
				}

				@Override
				public final void onCancel(Dialog alertDialog) {
					RECSettingActivity.this.finish();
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
		this.unregisterEventBus();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.remotesetting_rec_activity;
	}

	@Override
	public final BaseViewModel createViewModel() {
		RECSettingViewModel viewModel = new RECSettingViewModel(this);
		return viewModel;
	}
}
