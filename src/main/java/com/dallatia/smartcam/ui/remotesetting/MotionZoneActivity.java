/*
 * Loads a channel's motion-detection rectangles from the device, draws them over a live video view
 * for editing, and writes the edited rectangles back. A sticky EventBus message with code 3
 * supplies the channel, and onChannel runs queryMotionZone on an IO thread. Once the result
 * arrives, drawAreas scales the device rectangles into DragAreaSelectView coordinates. The Apply
 * button runs saveMotionZone on an IO thread, which scales the edited areas back with the same
 * factors, and onSaveResult reports the outcome. The stream starts in onStart and is reset in
 * onStop.
 */
package com.dallatia.smartcam.ui.remotesetting;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;
import com.dallatia.smartcam.ui.remotesetting.model.MotionZoneGsonBean;
import com.dallatia.smartcam.ui.remotesetting.model.RemoteSettingModel;
import com.dallatia.smartcam.ui.remotesetting.video.RemoteSettingVideoViewModel;
import com.dallatia.smartcam.ui.remotesetting.video.RemoteSettingVideoViewer;
import com.dallatia.smartcam.util.PtzController;
import com.dallatia.smartcam.util.RemoteSettingUtil;
import com.dallatia.smartcam.widget.areaselectview.Area;
import com.dallatia.smartcam.widget.areaselectview.DragAreaSelectView;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MotionZoneActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Holds the latest subscription so onDestroy can dispose it; both the query and the apply
	 * subscriptions are stored here.
	 */
	Disposable disposable;
	private LinearLayout applyButton;
	private LinearLayout deleteAllButton;
	private FrameLayout videoContainer;
	private RemoteSettingVideoViewModel videoViewModel;
	private RemoteSettingVideoViewer videoViewer;
	private ImageView backButton;
	/**
	 * The getMotionZone response, kept so saving can edit its first channel's rectangles in place
	 * and resend it under a new message type.
	 */
	BaseGsonBean<MotionZoneGsonBean.DataBean> motionZoneBean;
	private RemoteSettingModel remoteSettingModel;
	private ChannelViewModel device;
	private PtzController ptzController;
	/**
	 * Device units per view pixel, set by drawAreas and used by saveMotionZone to convert back;
	 * both stay 0 until drawAreas runs.
	 */
	private float scaleX;
	private float scaleY;
	DragAreaSelectView selectView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remotesetting_motion_zone_activity);
		getWindow().setFlags(1024, 1024);
		this.remoteSettingModel = new RemoteSettingModel();
		this.ptzController = new PtzController();
		// EventBus throws when an already registered subscriber registers again, so registration
		// is checked first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		this.videoViewer = new RemoteSettingVideoViewer(getApplicationContext());
		this.videoViewModel = this.videoViewer.getVideoViewModel();
		this.videoContainer = (FrameLayout) this.findViewById(R.id.fl_video_view);
		this.selectView = (DragAreaSelectView) this.findViewById(R.id.select_view);
		this.applyButton = (LinearLayout) this.findViewById(R.id.btn_apply);
		this.applyButton.setOnClickListener(this);
		this.deleteAllButton = (LinearLayout) this.findViewById(R.id.btn_delete_all);
		this.deleteAllButton.setOnClickListener(this);
		this.backButton = (ImageView) this.findViewById(R.id.iv_back);
		this.backButton.setOnClickListener(this);
		// A view can have only one parent, so the viewer is detached from any earlier parent
		// before being added to the container.
		if (this.videoViewer.getParent() != null) {
			ViewGroup vp = (ViewGroup) this.videoViewer.getParent();
			vp.removeView(this.videoViewer);
		}
        this.videoContainer.addView(this.videoViewer, new FrameLayout.LayoutParams(-1, -1));
    }

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onChannel(EventMessage<ChannelViewModel> message) {
		// Only code 3 messages carry this screen's channel; other codes and a null payload are
		// ignored.
		if (message.code != 3) {
			return;
		}
		ChannelViewModel model = message.data;
		if (model != null) {
			this.device = model;
			DialogInterface.OnCancelListener cancelListener = dialog -> MotionZoneActivity.this.finish();
			// The blank progress dialog stays until onComplete or onError dismisses it.
			LoadingDialog.showBlankProgress(this);
			Observable.create((ObservableOnSubscribe<Object>) g -> MotionZoneActivity.this.queryMotionZone(g))
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new Observer<Object>() {
				@Override
				public final void onSubscribe(Disposable d) {
					MotionZoneActivity.this.disposable = d;
				}
				@Override
				public final void onNext(Object result) {
					BaseGsonBean<MotionZoneGsonBean.DataBean> resultBean = (BaseGsonBean<MotionZoneGsonBean.DataBean>) result;
					MotionZoneActivity.this.motionZoneBean = resultBean;
					Logger.i("MotionZoneActivity", "initData" + resultBean);
					// A response without data ends the screen with a query-failed toast.
					if (MotionZoneActivity.this.motionZoneBean.getData() == null) {
						ToastUtils.showLong(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
						MotionZoneActivity.this.finish();
					} else {
						// Wait until the select view has been laid out so its size is known
						MotionZoneActivity.this.selectView.postDelayed(() -> {
                            MotionZoneActivity.this.drawAreas();
						}, 100L);
					}
				}
				@Override
				public final void onError(Throwable e) {
					// A null result from queryMotionZone also ends up here: a toast is shown and
					// the screen closes.
					Logger.d("MotionZoneActivity", e.getMessage());
					ToastUtils.showLong(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
					LoadingDialog.dismissProgress();
					MotionZoneActivity.this.finish();
				}
				@Override
				public final void onComplete() {
					LoadingDialog.dismissProgress();
				}
			});
		}
	}

	/**
	 * Sends a getMotionZone request with empty data for the current channel's device. It emits the
	 * parsed bean, or an error when the model returns null, and runs on the IO thread.
	 */
	private void queryMotionZone(ObservableEmitter e) {
		BaseGsonBean<MotionZoneGsonBean.DataBean> bean = new BaseGsonBean<>();
		MotionZoneGsonBean.DataBean dataBean = new MotionZoneGsonBean.DataBean();
		bean.setMsgType("getMotionZone");
		bean.setData(dataBean);
		BaseGsonBean<MotionZoneGsonBean.DataBean> resultBean = (BaseGsonBean<MotionZoneGsonBean.DataBean>) this.remoteSettingModel.queryRemoteDataByJson(
				this.device.device, bean, MotionZoneGsonBean.DataBean.class);
		if (resultBean != null) {
			e.onNext(resultBean);
		} else {
			e.onError(new Throwable("query data error"));
		}
		e.onComplete();
	}

	// Converts the device's zone coordinates into view coordinates
	private void drawAreas() {
		int selectViewWidth = this.selectView.getWidth();
		int selectViewHeight = this.selectView.getHeight();
		float uWidth = this.motionZoneBean.getData().getUwidth();
		float uHeight = this.motionZoneBean.getData().getUheight();
		// Example: a uwidth of 1920 over a view 960 wide gives scaleX 2.0, so a device x of 400 is
		// drawn at 200.
		this.scaleX = uWidth / selectViewWidth;
		this.scaleY = uHeight / selectViewHeight;
		LinkedList<Rect> rectList = new LinkedList<>();
		// Only the first channel's regions are read, and regions not marked as used are skipped.
		for (MotionZoneGsonBean.DataBean.ChannelBean.RectRegionBean rectRegionBean : this.motionZoneBean.getData().getChannel().get(0)
				.getRectRegion()) {
			if (rectRegionBean.isUsed()) {
				// The int cast truncates, so a drawn position can be up to a pixel below the exact
				// quotient.
				int x = (int) ((float) rectRegionBean.getX() / this.scaleX);
				int y = (int) ((float) rectRegionBean.getY() / this.scaleY);
				int w = (int) ((float) rectRegionBean.getW() / this.scaleX);
				int h = (int) ((float) rectRegionBean.getH() / this.scaleY);
				Rect drawRect = new Rect(x, y, x + w, y + h);
				rectList.add(drawRect);
			}
		}
		this.selectView.setAreaRect(rectList);
	}

	/**
	 * Rebuilds the first channel's region list from every area in the select view, replacing the
	 * old list, renames the message to setMotionZone, sends it and emits the ResultCode. It needs
	 * motionZoneBean from the query and the scale factors from drawAreas.
	 */
	private void saveMotionZone(ObservableEmitter e) {
		List<MotionZoneGsonBean.DataBean.ChannelBean.RectRegionBean> regionBeans = new ArrayList<>();
		for (Area area : this.selectView.getAreaList()) {
			Rect areaRect = area.rect;
			// Inverse of drawAreas. Both directions truncate, so with scaleX 1.5 a device x of 7
			// is drawn at 4 and saved back as 6.
			int x = (int) ((float) areaRect.left * this.scaleX);
			int y = (int) ((float) areaRect.top * this.scaleY);
			int w = (int) ((float) areaRect.width() * this.scaleX);
			int h = (int) ((float) areaRect.height() * this.scaleY);
			regionBeans.add(new MotionZoneGsonBean.DataBean.ChannelBean.RectRegionBean(x, y, w, h));
		}
		this.motionZoneBean.getData().getChannel().get(0).setRectRegion(regionBeans);
		this.motionZoneBean.setMsgType("setMotionZone");
		Logger.v("MotionZoneActivity", "saveData: " + MotionZoneActivity.this.motionZoneBean);
		e.onNext(MotionZoneActivity.this.remoteSettingModel.setRemoteDataByJson(MotionZoneActivity.this.device.device, 2000,
				MotionZoneActivity.this.motionZoneBean, MotionZoneGsonBean.DataBean.class));
	}

	/**
	 * Runs on the main thread with the save result, closes the progress dialog opened by the Apply
	 * click, and shows a success or failure dialog.
	 */
	private void onSaveResult(ModelEnums.ResultCode ret) {
		Logger.i("MotionZoneActivity", "saveData: ret" + ret.value);
		LoadingDialog.dismissProgress();
		if (ret == ModelEnums.ResultCode.rs_success) {
			RemoteSettingUtil.showErrorDialog(this, R.string.IDS_SAVE_SUCCESS);
		} else {
			RemoteSettingUtil.showErrorDialog(MotionZoneActivity.this, R.string.IDS_SAVE_FAILED);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Clears every area by giving it an empty rectangle, zeroes the count directly on the
			// view's fields, then invalidate forces a redraw.
			case R.id.btn_delete_all: {
				DragAreaSelectView areaSelectView = this.selectView;
				for (Area area : areaSelectView.areas) {
					area.rect = new Rect();
				}
				areaSelectView.areaCount = 0;
				areaSelectView.invalidate();
				break;
			}
			case R.id.btn_apply: {
				LoadingDialog.showProgress(this);
				// The save runs on IO and the ResultCode comes back on the main thread; only
				// onNext is handled here.
				this.disposable = Observable.create(
				(ObservableOnSubscribe<Object>) s -> MotionZoneActivity.this.saveMotionZone(s))
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(result -> MotionZoneActivity.this.onSaveResult((ModelEnums.ResultCode) result));
				break;
			}
			case R.id.iv_back: {
				this.finish();
				break;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts the stream for the channel stored by onChannel.
		RemoteSettingVideoViewModel viewModel = this.videoViewModel;
		if (viewModel != null) {
			viewModel.startStream(this.device);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		RemoteSettingVideoViewModel viewModel = this.videoViewModel;
		if (viewModel != null) {
			viewModel.resetState();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any dialog still open and unregisters, and the latest subscription is disposed so
		// a pending result does not reach a destroyed activity.
		LoadingDialog.dismissProgress();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		Disposable d = this.disposable;
		if (d != null && !d.isDisposed()) {
			this.disposable.dispose();
		}
	}
}
