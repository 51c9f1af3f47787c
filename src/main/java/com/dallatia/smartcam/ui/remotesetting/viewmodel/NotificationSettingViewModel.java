/*
 * Reads and changes a remote device's push-notification switch, and opens the email and schedule
 * setup screens for the same device. setRemoteData must run first, because loadPushStatus and
 * onPushSwitchChanged return at once while device is null. loadPushStatus sends
 * "getPushStatusInfo" through DeviceParams.getParameter on an io thread, parses the JSON reply and
 * sets pushSwitch on the main thread. onPushSwitchChanged sends "setPushStatusInfo" and, once the
 * device accepts it, starts PushRegisterIntentService. The two open methods hand remoteData over
 * in a sticky EventBus message before starting their activity.
 */
package com.dallatia.smartcam.ui.remotesetting.viewmodel;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.remotesetting.EventMessage;
import com.dallatia.smartcam.ui.remotesetting.ScheduleSettingActivity;
import com.dallatia.smartcam.ui.remotesetting.SetupEmailActivity;
import com.dallatia.smartcam.ui.remotesetting.model.PushStatusBean;
import com.dallatia.smartcam.ui.remotesetting.notification.service.PushRegisterIntentService;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class NotificationSettingViewModel extends BaseSettingViewModel {
    private static final String TAG = "NotificationSettingViewModel";

    /**
     * This is true when the device reports any nonzero pushSwitch value, and false for 0.
     */
    public final ObservableBoolean pushSwitch = new ObservableBoolean(false);
    public RemoteDevice device;

    public NotificationSettingViewModel(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * This keeps both the channel and its device; the device is what the push requests are sent
     * to.
     */
    @Override
    public void setRemoteData(ChannelViewModel data) {
        Logger.debug(TAG, "setRsChannel");
        this.remoteData = data;
        this.device = data.device;
    }

    /**
     * This is left empty, because the push state is loaded separately by loadPushStatus.
     */
    @Override
    protected void bindData() {

    }


    /**
     * The progress dialog shown here is dismissed in onNext or onError, on the main thread.
     */
    public void loadPushStatus() {
        if (device == null) {
            Logger.info(TAG, "init data error: device is null ");
            return;
        }

        LoadingDialog.showProgress(activity);
        final PushStatusBean pushStatusBean = new PushStatusBean();
        PushStatusBean.DataBean dataBean = new PushStatusBean.DataBean();
        // The get request still carries a data object, with pushSwitch set to 0.
        dataBean.setPushSwitch(0);
        pushStatusBean.setData(dataBean);
        pushStatusBean.setMsgType("getPushStatusInfo");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                int msgId = 900;

                String result = DeviceParams.getParameter(device, 429, msgId, GsonUtils.toJson(pushStatusBean));
                e.onNext(result);

            }

        }).subscribeOn(Schedulers.io())
                .map(new Function<String, PushStatusBean>() {
                    @Override
                    public PushStatusBean apply(String s) {
                        // The reply text "err" marks a failed read and is mapped to null, which
                        // ends the stream in onError with the query-failed toast.
                        if (!"err".equals(s)) {
                            return GsonUtils.fromJson(s, PushStatusBean.class);
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PushStatusBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PushStatusBean result) {
                        // The dialog is dismissed before the result is checked, so it closes on
                        // both success and failure.
                        LoadingDialog.dismissProgress();
                        if (result == null) {
                            ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
                            return;
                        }

                        // A value of 0 turns the switch off, and any other value turns it on.
                        if (result.getData().getPushSwitch() == 0) {
                            pushSwitch.set(false);
                        } else {
                            pushSwitch.set(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This path also covers the null that the map step produces for an "err"
                        // reply.
                        LoadingDialog.dismissProgress();
                        ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        super.onCreate(owner);
    }

    /**
     * The isPressed check lets only user presses through, so setting the checked state from code,
     * such as from pushSwitch, sends nothing. Without a device the change is ignored.
     */
    public void onPushSwitchChanged(CompoundButton compoundButton, final boolean isChecked) {
        if (!compoundButton.isPressed()) return;
        if (device == null) return;

        Logger.debug(TAG, "notifySwitch, isChecked: " + isChecked);

        final PushStatusBean pushStatusBean = new PushStatusBean();
        PushStatusBean.DataBean dataBean = new PushStatusBean.DataBean();
        // A checked switch is sent as 1, and an unchecked one as 0.
        if (isChecked) {
            dataBean.setPushSwitch(1);
        } else {
            dataBean.setPushSwitch(0);
        }
        pushStatusBean.setData(dataBean);
        pushStatusBean.setMsgType("setPushStatusInfo");

        LoadingDialog.showProgress(activity);
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) {
                ModelEnums.ResultCode resultCode = DeviceParams.setParameter(device, 429, 2000, GsonUtils.toJson(pushStatusBean));
                // The result code is reduced to 1 for rs_success and 0 for anything else, which
                // onNext compares against zero.
                if (ModelEnums.ResultCode.rs_success.equals(resultCode)) {

                    e.onNext(1);
                } else {
                    e.onNext(0);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer result) {
                        // pushSwitch is updated only when the device accepts the change. The
                        // push server subscription then follows in PushRegisterIntentService,
                        // whose result (EventMessage 1 or 2) the activity shows.
                        if (result > 0) {
                            pushSwitch.set(isChecked);
                            Intent intent = new Intent(activity, PushRegisterIntentService.class);
                            intent.setAction(ModelEnums.ActionType.ProcessDevicePush.action);
                            intent.putExtra("PrimaryKey", device.device.primaryKey.longValue());
                            intent.putExtra("PushType", device.device.pushType);
                            intent.putExtra("open", isChecked ? 1 : 0);
                            activity.startService(intent);
                        } else {
                            LoadingDialog.dismissProgress();
                            ToastUtils.showLong(isChecked ? R.string.IDS_NOTIFICATIONS_OPEN_PUSH_FAILED : R.string.IDS_NOTIFICATIONS_CLOSE_PUSH_FAILED);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error only closes the progress dialog, with no toast shown.
                        LoadingDialog.dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * The message is posted sticky, so SetupEmailActivity can read remoteData after it starts. The
     * message type 5 tells it apart from the schedule message.
     */
    public void openEmailSetup() {
        Intent intent = new Intent(activity, SetupEmailActivity.class);

        final EventMessage message = new
                EventMessage<>(5);
        message.data = remoteData;
        EventBus.getDefault().postSticky(message);

        com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
    }

    /**
     * This hands over remoteData the same way as openEmailSetup but with message type 4, and the
     * intent's scheduleType extra holds the ReportedType name.
     */
    public void openScheduleSetting() {
        Intent intent = new Intent(activity, ScheduleSettingActivity.class);

        final EventMessage message = new
                EventMessage<>(4);
        message.data = remoteData;
        EventBus.getDefault().postSticky(message);

        intent.putExtra("scheduleType",
                ScheduleSettingActivity.ScheduleType.ReportedType.name());
        com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
    }

    /**
     * This does nothing; the switch is saved as soon as the user changes it, in
     * onPushSwitchChanged.
     */
    @Override
    public void save(boolean onExit) {

    }

    @Override
    protected SparseArray<Boolean> createDefaultStates() {
        return null;
    }
}
