/*
 * Drives the event-detection settings screen for one device channel. requestData runs queryData on
 * an IO thread, sending a "getEventInfo" request through the settings model; bindData then copies
 * the reply's first channel into observable fields for the layout. Toggle and seek-bar callbacks
 * compare each UI value with that channel and record modified flags at indices 0–5. save writes
 * the observable values back into the same channel object, sends "setEventInfo" and shows the
 * result. requestData must have delivered data before save or any callback runs, since they read
 * channel and data.
 */
package com.dallatia.smartcam.ui.remotesetting.viewmodel;

import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.rsuisdk.indicatorSeekBar.SeekParams;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.remotesetting.EventMessage;
import com.dallatia.smartcam.ui.remotesetting.MotionZoneActivity;
import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;
import com.dallatia.smartcam.ui.remotesetting.model.EventGsonBean;
import com.dallatia.smartcam.util.RemoteSettingUtil;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.EventBus;

public class EventSettingViewModel extends BaseSettingViewModel<BaseGsonBean<EventGsonBean.DataBean>> {

    public final ObservableBoolean humanDetection = new ObservableBoolean(false);
    public final ObservableBoolean motionDetection = new ObservableBoolean(false);
    public final ObservableBoolean audioDetection = new ObservableBoolean(false);
    /**
     * Sensitivities and ranges stay at 1 until bindData fills them from the device.
     */
    public final ObservableInt motionSensitivity = new ObservableInt(1);
    public final ObservableInt audioSensitivity = new ObservableInt(1);
    public final ObservableInt motionSensitivityRange = new ObservableInt(1);
    public final ObservableInt audioSensitivityRange = new ObservableInt(1);
    public final ObservableBoolean audioLinkAlarm = new ObservableBoolean(false);
    public final ObservableBoolean online = new ObservableBoolean(false);

    /**
     * First channel of the fetched reply: callbacks compare against it, and pushData writes into
     * it, so it is also what gets sent on save.
     */
    private EventGsonBean.DataBean.ChannelBean channel;


    public EventSettingViewModel(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected final SparseArray<Boolean> createDefaultStates() {
        SparseArray<Boolean> statesArray = new SparseArray<>();
        statesArray.put(0, false);
        statesArray.put(1, false);
        statesArray.put(2, false);
        statesArray.put(3, false);
        statesArray.put(4, false);
        statesArray.put(5, false);
        return statesArray;
    }

    public final void requestData() {
        LoadingDialog.showProgress(activity);
        // queryData runs on the IO scheduler; the results below arrive on the main thread, where
        // views and the dialog can be touched.
        Observable.create(this::queryData)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel the query if the screen closes first.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        BaseGsonBean baseGsonBean = (BaseGsonBean) o;
                        data = baseGsonBean;
                        Logger.log("EventSettingVM", baseGsonBean.toString());

                        bindData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissProgress();
                        Logger.error("EventSettingVM", e.getMessage());
                        ToastUtils.showLong(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
                        // Closes the screen, since there is no data to show or edit.
                        activity.finish();
                    }

                    @Override
                    public void onComplete() {
                        LoadingDialog.dismissProgress();
                    }
                });
    }

    private void queryData(ObservableEmitter emitter) {
        EventGsonBean gsonBean = new EventGsonBean();
        gsonBean.setMsgType("getEventInfo");
        BaseGsonBean<EventGsonBean.DataBean> data = settingModel.queryRemoteDataByJson(remoteData.device, gsonBean, EventGsonBean.DataBean.class);
        // A null reply from the model is reported as an error rather than emitted.
        if (data != null) {
            emitter.onNext(data);
        } else {
            emitter.onError(new Throwable("init page data error"));
        }
        emitter.onComplete(); //关流
    }

    @Override
    protected final void bindData() { //绑定变量, 处理结果
        // Flags reset before values are replaced, so the freshly bound values count as unmodified.
        clearChecks();
        channel = data.getData().getChannel().get(0);
        // The device encodes switches as ints; only 1 reads as on.
        humanDetection.set(channel.getHumanDetection() == 1);
        motionDetection.set(channel.getMotionDetection() == 1);
        audioDetection.set(channel.getAudioDetection() == 1);
        motionSensitivity.set(channel.getMotionSensitivity());
        audioSensitivity.set(channel.getAudioSensitivity());
        motionSensitivityRange.set(channel.getMotionSensitivityRange());
        audioSensitivityRange.set(channel.getAudioSensitivityRange());
        loading.set(false);

        // Copies the online state at bind time; it is not kept in sync afterwards.
        online.set(remoteData.online.get());
        audioLinkAlarm.set(channel.getAudioDetectionLinkAlarm() == 1);

    }

    @Override
    public final void save(boolean finish) {
        LoadingDialog.showProgress(activity);
        // Each emitted value is cast to ModelEnums.ResultCode and handled on the main thread.
        disposable = Observable.create(this::pushData)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resultModel -> handleSaveResult(finish, (ModelEnums.ResultCode) resultModel));
    }

    private void pushData(ObservableEmitter emitter) {
        // Reuses the fetched reply, changing only the message type, so fields not set below, such
        // as the sensitivity ranges, go back as they were received.
        data.setMsgType("setEventInfo");
        channel.setAudioDetection(audioDetection.get() ? 1 : 0);
        channel.setAudioSensitivity(audioSensitivity.get());
        channel.setHumanDetection(humanDetection.get() ? 1 : 0);
        channel.setMotionDetection(motionDetection.get() ? 1 : 0);
        channel.setMotionSensitivity(motionSensitivity.get());
        channel.setAudioDetectionLinkAlarm(audioLinkAlarm.get() ? 1 : 0);
        Logger.log("EventSettingVM", "saveData: " + data.toString());
        // The model's return value is emitted directly as the save result code.
        emitter.onNext(settingModel.setRemoteDataByJson(remoteData.device, 2000, data, EventGsonBean.DataBean.class));
    }

    private void handleSaveResult(boolean finish, ModelEnums.ResultCode code) {
        LoadingDialog.dismissProgress();
        Logger.log("EventSettingVM", "saveData: errcode" + code.value);
        // On success with finish false, the screen stays open and its flags are cleared so the
        // saved values become the new baseline.
        if (code == ModelEnums.ResultCode.rs_success) {
            loading.set(false);
            if (finish) {
                activity.finish();
            } else {
                clearChecks();
                RemoteSettingUtil.showErrorDialog(activity, R.string.IDS_SAVE_SUCCESS);
            }
        } else {
            RemoteSettingUtil.showErrorDialog(activity, R.string.IDS_SAVE_FAILED);
        }
    }

    public final void onHumanDetectionChecked(CompoundButton button, boolean checked) {
        // Only user touches count; programmatic changes, such as those made when bindData updates
        // the bound fields, leave isPressed false and are ignored.
        if (button.isPressed()) {
            // Example: device reports 1 and the user unchecks, so 0 != 1 marks index 0 as
            // modified; checking again gives 1 != 1, clearing it.
            updateCheckState(0, (checked ? 1 : 0) != channel.getHumanDetection());
        }
    }

    public final void onMotionDetectionChecked(CompoundButton button, boolean checked) {
        if (button.isPressed()) {
            updateCheckState(1, (checked ? 1 : 0) != channel.getMotionDetection());
        }
    }

    public final void onAudioDetectionChecked(CompoundButton button, boolean checked) {
        if (button.isPressed()) {
            updateCheckState(2, (checked ? 1 : 0) != channel.getAudioDetection());
        }
    }

    public final void onAudioLinkAlarmChecked(CompoundButton button, boolean checked) {
        if (button.isPressed()) {
            updateCheckState(5, (checked ? 1 : 0) != channel.getAudioDetectionLinkAlarm());
        }
    }

    public final void onMotionSensitivityChanged(SeekParams seekParams) {
        // No press check here: the change counts only if it differs from the fetched value.
        // Example: fetched 3, slide to 5 marks index 3; sliding back to 3 clears it.
        motionSensitivity.set(seekParams.progress);
        updateCheckState(3, channel.getMotionSensitivity() != motionSensitivity.get());
    }

    public final void onAudioSensitivityChanged(SeekParams seekParams) {
        audioSensitivity.set(seekParams.progress);
        updateCheckState(4, channel.getAudioSensitivity() != audioSensitivity.get());
    }

    // 打开移动侦测区域设置界面, 通过 EventBus 传递通道数据
    public final void openMotionZone() {
        // An offline device cannot have its motion zone edited, so the user only gets a toast.
        if (!remoteData.online.get()) {
            ToastUtils.showShort(R.string.IDS_EVENT_DEVICE_OFFLINE);
            return;
        }
        Intent intent = new Intent(activity, MotionZoneActivity.class);
        EventMessage<ChannelViewModel> message = new EventMessage<>(3);
        message.data = remoteData;
        // Sticky posting keeps the message available for MotionZoneActivity to receive after it
        // starts.
        EventBus.getDefault().postSticky(message);
        com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
    }

}
