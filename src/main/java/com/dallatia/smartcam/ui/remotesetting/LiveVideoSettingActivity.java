/*
 * Shows a channel's live preview under a toolbar whose first right button toggles privacy mode on
 * the device. The channel arrives through a sticky EventBus message handled in onChannel, which
 * stores it in device and hands it to the view model. The toolbar button and deviceListener then
 * read device. Property callbacks on wifiEnabled and online are attached in onStart and detached
 * in onStop, so they fire only while the activity is started. sendPrivacyMode sends the request on
 * an IO thread and reports the outcome with a toast on the main thread.
 */
package com.dallatia.smartcam.ui.remotesetting;

import android.databinding.Observable.OnPropertyChangedCallback;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.LiveVideoSettingBinding;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.bean.PrivacyModeSetBean;
import com.dallatia.smartcam.ui.remotesetting.video.RemoteSettingVideoViewer;
import com.dallatia.smartcam.ui.remotesetting.viewmodel.LiveVideoSettingViewModel;
import com.dallatia.smartcam.util.ScaleUtil;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveVideoSettingActivity extends BaseActivity {

	private RemoteSettingVideoViewer videoViewer;
	/**
	 * Set only by onChannel, and only with a non-null channel, so it stays null until that event
	 * arrives; the listeners and lifecycle methods check for null before using it.
	 */
	ChannelViewModel device;
	/**
	 * One listener serves both observed fields: a wifiEnabled change redraws the toolbar button
	 * state, and online turning true restarts the preview, while online turning false does
	 * nothing.
	 */
	OnPropertyChangedCallback deviceListener = new OnPropertyChangedCallback() {
		@Override
		public final void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
			// Guards against a callback arriving while no channel is stored.
			if (LiveVideoSettingActivity.this.device == null) {
				return;
			}

			// sender is compared by identity to tell which of the two observable fields fired.
			if (sender == LiveVideoSettingActivity.this.device.wifiEnabled) {
				LiveVideoSettingActivity.this.refreshRightButton();
			}
			if (sender == LiveVideoSettingActivity.this.device.online) {
				if (LiveVideoSettingActivity.this.device.online.get()) {
					((LiveVideoSettingViewModel) LiveVideoSettingActivity.this.viewModel).startPreview();
				}
			}
		}
	};

	@Override
	public final void initAfterBinding() {
		((LiveVideoSettingBinding) this.binding).setViewModel((LiveVideoSettingViewModel) this.viewModel);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerEventBus();

		// Built with the application context; its video view model is linked to the activity's
		// view model so surface events reach LiveVideoSettingViewModel.
		videoViewer = new RemoteSettingVideoViewer(getApplicationContext());
		LiveVideoSettingViewModel viewModel = (LiveVideoSettingViewModel) this.viewModel;
		viewModel.videoViewModel = videoViewer.getVideoViewModel();
		// When getVideoViewModel returns null, no surface listener is set.
		if (viewModel.videoViewModel != null) {
			viewModel.videoViewModel.surfaceListener = viewModel;
		}

		((LiveVideoSettingBinding) binding).toolBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				finish();
			}
        });

		// Toggles the privacy mode of the current channel
		((LiveVideoSettingBinding) binding).toolBar.setRightButton1ClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				ChannelViewModel current = LiveVideoSettingActivity.this.device;
				// The toggle sends the opposite of the current wifiEnabled value, and only for a
				// channel that supports privacy mode.
				if (current != null && current.supportsPrivacyMode()) {
					// The sent value is the opposite of the current state: wifiEnabled true sends
					// privacy mode "Off", false sends "On".
					if (LiveVideoSettingActivity.this.device.wifiEnabled.get()) {
						sendPrivacyMode(false);
					} else {
						sendPrivacyMode(true);
					}
				}
			}
        });

		((LiveVideoSettingBinding) binding).toolBar.setRightButton2ClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {

			}
        });

		// A view can have only one parent, and addView throws for a child that already has one, so
		// the viewer is detached from any earlier parent first.
		if (videoViewer.getParent() != null) {
			ViewGroup vp = (ViewGroup) videoViewer.getParent();
			vp.removeView(videoViewer);
		}

		// The height comes from the saved aspect-ratio setting, default 1 when unset, applied to
		// the screen width.
		int screenWidth = ScreenUtils.getScreenWidth();
		int videoHeight = ScaleUtil.getRatioSize(
				PreferenceHelper.getInt(getApplicationContext(), "configVideoAspectRatio", 1), screenWidth);
		((LiveVideoSettingBinding) binding).videoLayout.addView(videoViewer,
				new FrameLayout.LayoutParams(-1, videoHeight));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Listeners are attached only if a channel has already been received; a channel stored
		// later by onChannel gets no callbacks from here until the next onStart.
		ChannelViewModel current = device;
		if (current == null) {
			return;
		}
		device.wifiEnabled.addOnPropertyChangedCallback(deviceListener);
		device.online.addOnPropertyChangedCallback(deviceListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Detaching mirrors onStart, so the observables keep no callback into a stopped activity.
		ChannelViewModel current = device;
		if (current == null) {
			return;
		}
		device.wifiEnabled.removeOnPropertyChangedCallback(deviceListener);
		device.online.removeOnPropertyChangedCallback(deviceListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerEventBus in onCreate.
		unregisterEventBus();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.remotesetting_livevideo_activity;
	}

	@Override
	public final BaseViewModel createViewModel() {
		LiveVideoSettingViewModel viewModel = new LiveVideoSettingViewModel(this);
		return viewModel;
	}

	/**
	 * Sticky, so the last posted channel message is delivered even if it was posted before this
	 * activity registered; only code 0 is handled.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onChannel(EventMessage<ChannelViewModel> message) {
		if (message.code == 0) {
			ChannelViewModel model = message.data;
			// The old channel's wifiEnabled callback is removed before device is replaced. A null
			// payload leaves the current channel in place.
			if (this.device != null) {
				this.device.wifiEnabled.removeOnPropertyChangedCallback(this.deviceListener);
			}
			if (model != null) {
				this.device = model;
			}

			// For a new channel, the toolbar is redrawn, then the view model gets the channel
			// before loadData runs.
			if (model != null) {
				this.refreshRightButton();
				((LiveVideoSettingViewModel) this.viewModel).setRemoteData(model);
				((LiveVideoSettingViewModel) this.viewModel).loadData();
			}
		}
	}

	/**
	 * Builds a setPrivacyMode message holding one ChannelInfo for the current channel and sends it
	 * to the device. It needs device to be non-null; its only caller checks that.
	 */
	final void sendPrivacyMode(boolean on) {
		PrivacyModeSetBean bean = new PrivacyModeSetBean();
		bean.setMsgType("setPrivacyMode");
		PrivacyModeSetBean.DataBean dataBean = new PrivacyModeSetBean.DataBean();
		List<PrivacyModeSetBean.DataBean.ChannelInfo> channelInfoList = new ArrayList<>();
		PrivacyModeSetBean.DataBean.ChannelInfo channelInfo = new PrivacyModeSetBean.DataBean.ChannelInfo();

		channelInfo.setChannel(this.device.channel.channelNO);
		if (on) {
			channelInfo.setPrivacyMode("On");
		} else {
			channelInfo.setPrivacyMode("Off");
		}
		channelInfoList.add(channelInfo);

		dataBean.setChannelInfo(channelInfoList);
		bean.setData(dataBean);
		Logger.d("LiveVideoSetting", " set privacy mode: " + GsonUtils.toJson(bean));
		// The progress dialog stays up until onNext dismisses it.
		LoadingDialog.showProgress(this);
		// The blocking device call runs on the IO scheduler; its result becomes 0 for rs_success
		// and -1 otherwise and is delivered on the main thread.
		Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public final void subscribe(ObservableEmitter<Integer> emitter) {
				ModelEnums.ResultCode result = DeviceParams.setParameter(
						LiveVideoSettingActivity.this.device.device, 429, 2000, GsonUtils.toJson(bean));
				if (ModelEnums.ResultCode.rs_success.equals(result)) {
					emitter.onNext(0);
				} else {
					emitter.onNext(-1);
				}

			}
		})
		.subscribeOn(io.reactivex.schedulers.Schedulers.io())
		.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		.subscribe(new Observer<Integer>() {
			@Override
			public final void onSubscribe(Disposable d) {

			}

			@Override
			public final void onNext(Integer result) {
				LoadingDialog.dismissProgress();
				// 0 shows the save-success toast; any other value shows save-failed.
				if (result.intValue() == 0) {
					ToastUtils.showShort(Utils.getApp().getString(R.string.IDS_SAVE_SUCCESS));
					return;
				}

				ToastUtils.showShort(Utils.getApp().getString(R.string.IDS_SAVE_FAILED));
			}

			@Override
			public final void onError(Throwable e) {

			}

			@Override
			public final void onComplete() {

			}
		});
	}

	/**
	 * Shows button 1 only for channels that support privacy mode and marks it selected when
	 * wifiEnabled is true, which also disables the view model's controls; false re-enables them.
	 * Requires device to be non-null, which both callers ensure.
	 */
	private void refreshRightButton() {
		if (this.device.supportsPrivacyMode()) {
			((LiveVideoSettingBinding) this.binding).toolBar.setRightButton1Visibility(View.VISIBLE);
		} else {
			((LiveVideoSettingBinding) this.binding).toolBar.setRightButton1Visibility(View.GONE);
		}

		if (this.device.wifiEnabled.get()) {
			((LiveVideoSettingBinding) this.binding).toolBar.setRightButton1Selected(true);
			((LiveVideoSettingViewModel) this.viewModel).setControlsEnabled(false);
		} else {
			((LiveVideoSettingBinding) this.binding).toolBar.setRightButton1Selected(false);
			((LiveVideoSettingViewModel) this.viewModel).setControlsEnabled(true);
		}
	}
}
