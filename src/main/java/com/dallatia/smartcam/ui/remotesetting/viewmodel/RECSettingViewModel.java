/*
 * Loads the device's recording information with a "getRECInfo" JSON query on an IO thread and
 * binds it on the main thread into observable fields: disk type, disk state, free and total space,
 * the overwrite switch and the recording resolution. Touching the overwrite switch or picking a
 * resolution calls updateCheckState with keys 1 and 0 from createDefaultStates, so each key
 * records whether the form differs from the loaded bean. save writes both values back into that
 * same loaded bean as "setRECInfo", so it relies on loadData having filled data first. A disk in
 * state 1 triggers a format prompt, and the format outcome arrives through onIndexedMessage, which
 * reloads everything once a final state is reported.
 */
package com.dallatia.smartcam.ui.remotesetting.viewmodel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.IndexedStringListener;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.remotesetting.EventMessage;
import com.dallatia.smartcam.ui.remotesetting.ScheduleSettingActivity;
import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;
import com.dallatia.smartcam.ui.remotesetting.model.RECGsonBean;
import com.dallatia.smartcam.util.RemoteSettingUtil;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;
import com.dallatia.smartcam.widget.dialog.DialogHelper;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;
import com.dallatia.smartcam.widget.dialog.selectlist.SelectItem;
import com.dallatia.smartcam.widget.dialog.selectlist.SelectListDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RECSettingViewModel extends BaseSettingViewModel<BaseGsonBean<RECGsonBean.DataBean>> implements IndexedStringListener {

    private static final String TAG = "RECSettingViewModel";

    /**
     * Shows the SD card label until bindData replaces it with the label for the reported disk
     * type.
     */
    public final ObservableField<String> hddType = new ObservableField<>(SDCARD);
    public final ObservableField<String> hddState = new ObservableField<>();
    public final ObservableField<String> hddSpace = new ObservableField<>();
    public final ObservableField<Boolean> overWriteSwitch = new ObservableField<>(false);
    public final ObservableField<Boolean> resolutionSelectable = new ObservableField<>(false);
    /**
     * Index into the resolution range list; it stays -1 until bindData copies the device's
     * selected index.
     */
    public final ObservableInt resolutionIndex = new ObservableInt(-1);
    public final ObservableField<String> resolution = new ObservableField<>();
    private static final String SDCARD = "SD Card";

    public RECSettingViewModel(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected final SparseArray<Boolean> createDefaultStates() {
        SparseArray<Boolean> array = new SparseArray<>();
        // recording resolution
        array.put(0, false);
        // overwrite switch
        array.put(1, false);
        return array;
    }

    public final void loadData() {
        loading.set(false);
        DialogInterface.OnCancelListener cancelListener = dialog -> {
            disposeRequest();
            activity.finish();
        };
        LoadingDialog.showBlankProgress(activity);

        // The query blocks, so it runs on the IO scheduler. A null result goes to onError, which
        // dismisses the progress, shows a toast and closes the activity. The onComplete call after
        // an error is ignored by RxJava because the stream has already ended.
        Observable.create((ObservableOnSubscribe<BaseGsonBean<RECGsonBean.DataBean>>) emitter -> {
            BaseGsonBean<RECGsonBean.DataBean> bean = new BaseGsonBean<>();
            bean.setMsgType("getRECInfo");

            BaseGsonBean<RECGsonBean.DataBean> result = settingModel.queryRemoteDataByJson(remoteData.device, bean,
                    RECGsonBean.DataBean.class);
            if (result == null) {
                emitter.onError(new Throwable("get data error!"));
            } else {
                emitter.onNext(result);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGsonBean<RECGsonBean.DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the shared disposable field so the base class can cancel this
                        // request.
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseGsonBean<RECGsonBean.DataBean> dataBeanBaseGsonBean) {
                        // data must be replaced before bindData, because bindData and every later
                        // change check read from it.
                        data = dataBeanBaseGsonBean;
                        Logger.debug(TAG, "onNext: " + dataBeanBaseGsonBean);
                        RECSettingViewModel.this.bindData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissProgress();
                        Logger.error(TAG, e.getMessage());
                        ToastUtils.showLong(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
                        activity.finish();
                    }

                    @Override
                    public void onComplete() {
                        LoadingDialog.dismissProgress();
                    }

                });
    }

    @Override
    protected final void bindData() {
        // The freshly loaded values match the form, so all change flags are reset before binding.
        clearChecks();

        RECGsonBean.DataBean gsonData = data.getData();
        // Only the first disk entry is shown, so bindData expects the hdd list to hold at least
        // one element.
        RECGsonBean.DataBean.HddBean hddBean = gsonData.getHdd().get(0);

        // Codes 0 to 3 map to fixed labels; any other code, for example 7, is shown as "HDD".
        switch (hddBean.getHddType()) {
            case 0:
                hddType.set("SATA");
                break;
            case 1:
                hddType.set("eSATA");
                break;
            case 2:
                hddType.set(SDCARD);
                break;
            case 3:
                hddType.set("USB");
                break;
            default:
                hddType.set("HDD");
                break;
        }
        // Builds a "free/total" text, with each size formatted by RemoteSettingUtil.
        hddSpace.set(RemoteSettingUtil.formatFileSize(hddBean.getHddFreeSize()) + "/"
                + RemoteSettingUtil.formatFileSize(hddBean.getHddTotalSize()));

        // The NONE text stays for state 0 and for any code outside 1 to 5.
        int hddState = R.string.IDS_REMOTE_SETTING_HDDS_NONE;
        switch (hddBean.getHddState()) {
            case 1:
                hddState = R.string.IDS_REMOTE_SETTING_HDDS_UNFORMAT;
                break;
            case 2:
                hddState = R.string.IDS_REMOTE_SETTING_HDDS_OK;
                break;
            case 3:
                hddState = R.string.IDS_REMOTE_SETTING_HDDS_FULL;
                break;
            case 4:
                hddState = R.string.IDS_REMOTE_SETTING_HDDS_RONLR;
                break;
            case 5:
                hddState = R.string.IDS_REMOTE_SETTING_HDDS_BAD;
                break;
        }
        this.hddState.set(StringUtils.getString(hddState));

        //  覆盖
        overWriteSwitch.set(gsonData.getOverWriteSwitch() == 1);

        //  分辨率
        resolutionSelectable.set(gsonData.getResolution().getRange().size() > 1);
        // The device's selected index is both stored and used to pick the label. For example,
        // range ["720P","1080P"] with selected 1 shows "1080P" and makes the resolution selectable
        // because the range has more than one entry.
        resolutionIndex.set(gsonData.getResolution().getSelected());
        resolution.set(gsonData.getResolution().getRange().get(resolutionIndex.get()));

        // State 1 is the unformatted case, so the user is asked to format right after the screen
        // is filled.
        if (hddBean.getHddState() == 1) {
            showFormatDialog(R.string.IDS_REMOTE_SETTING_HDD_INIT_MESSAGE);
        }

    }

    /**
     * The loaded bean is edited in place on the IO thread. Its message type stays "setRECInfo"
     * afterwards, and the saved values become the baseline for later change checks.
     */
    @Override
    public final void save(boolean saveAndExit) {
        LoadingDialog.showProgress(activity);

        disposable = Observable.create((ObservableOnSubscribe<ModelEnums.ResultCode>) emitter -> {
            data.setMsgType("setRECInfo");
            RECGsonBean.DataBean gsonData = data.getData();

            //  覆盖
            gsonData.setOverWriteSwitch(overWriteSwitch.get() ? 1 : 0);

            //  分辨率
            gsonData.getResolution().setSelected(resolutionIndex.get());

            ModelEnums.ResultCode errcode = settingModel.setRemoteDataByJson(remoteData.device,
                    2000, data, RECGsonBean.DataBean.class);
            emitter.onNext(errcode);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errcode -> {
                    LoadingDialog.dismissProgress();
                    Logger.info(TAG, "saveData: errcode" + errcode.value);
                    // On success, saveAndExit closes the screen. Otherwise the flags are cleared,
                    // because data now holds the saved values and the form matches it again.
                    if (errcode == ModelEnums.ResultCode.rs_success) {
                        loading.set(false);
                        if (saveAndExit) {
                            activity.finish();
                        } else {
                            clearChecks();
                            RemoteSettingUtil.showErrorDialog(activity, R.string.IDS_SAVE_SUCCESS);
                        }
                    } else {
                        RemoteSettingUtil.showErrorDialog(activity, R.string.IDS_SAVE_FAILED);
                    }
                });
    }

    public final void onOverwriteChecked(CompoundButton compoundButton, boolean isChecked) {
        // Reacts only while the button is pressed, so a change made by setting the bound value in
        // bindData does not count as a user edit.
        if (compoundButton.isPressed()) {
            // Flag 1 is true only when the new state differs from the loaded one. For example,
            // loaded 0 and checked gives 1 != 0, so true; unchecking again gives 0 != 0, so false.
            updateCheckState(1, (isChecked ? 1 : 0) != data.getData().getOverWriteSwitch());
        }
    }

    /**
     * Builds one SelectItem per range entry, using its index as the id, and preselects the current
     * resolutionIndex.
     */
    public final void showResolutionDialog() {

        List<SelectItem> items = new ArrayList<>();
        for (int i = 0; i < data.getData().getResolution().getRange().size(); i++) {
            items.add(new SelectItem(i, data.getData().getResolution().getRange().get(i)));
        }

        SelectListDialog.SelectListBuilder builder = new SelectListDialog.SelectListBuilder(activity)
                .setTitle(R.string.IDS_REMOTE_SETTING_SELECT_RESOLUTION)
                .setCancelText()
                .setConfirmText()
                .setItems(items)
                .setSelectedPosition(resolutionIndex.get());
        builder.listener = new SelectListDialog.SelectListBuilder.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                resolutionIndex.set(position);
                resolution.set(data.getData().getResolution().getRange().get(position));
                // Picking the originally loaded index again gives false and clears flag 0, so a
                // round trip leaves nothing to save.
                boolean canSave = resolutionIndex.get() != data.getData().getResolution().getSelected();
                updateCheckState(0, canSave);
            }
        };
        builder.show();
    }

    /**
     * The remote data is handed to the schedule screen as a sticky EventBus message with code 4,
     * so it is still available when that activity subscribes. The schedule type travels in the
     * intent by its enum name.
     */
    public final void openRecordSchedule() {
        Intent intent = new Intent(activity, ScheduleSettingActivity.class);
        EventMessage msg = new EventMessage<>(4);
        msg.data = remoteData;
        EventBus.getDefault().postSticky(msg);
        intent.putExtra("scheduleType", ScheduleSettingActivity.ScheduleType.RecordType.name());
        ActivityUtils.startActivity(intent);
    }

    /**
     * On confirm, shows a progress dialog and starts formatting with this object as the listener.
     * The dialog stays up until onIndexedMessage reports a final state.
     */
    public final void showFormatDialog(@StringRes int message) {
        DialogHelper.showDialog(activity, StringUtils.getString(message),
                StringUtils.getString(R.string.IDS_REMOTE_SETTING_FORMAT),
                StringUtils.getString(R.string.IDS_DIALOG_BTN_CANCEL),
                true,
                new ConfirmDialog.DialogButtonListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        LoadingDialog.showProgress(activity);
                        // Always disk 0, the same entry that bindData displays.
                        int hddId = 0;
                        ModelEnums.ResultCode ret = settingModel.formatHdd(remoteData.device, hddId, RECSettingViewModel.this);
                        Logger.info(TAG, "HDD Format" + ret);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                });
    }

    /**
     * Message 309 carries a JSON object with an integer "State". State 1 leaves the progress
     * dialog up and waits for another message. State 0 shows success, any other value shows
     * failure, and both reload the data.
     */
    @Override
    public final void onIndexedMessage(int what, String extra) {
        switch (what) {
            // HDD format state
            case 309:
                Logger.debug(TAG, "remoteTestCallback: HDD_FORMAT" + extra);
                try {
                    JSONObject result = new JSONObject(extra);
                    int state = result.getInt("State");
                    if (state != 1) {
                        LoadingDialog.dismissProgress();
                        if (state == 0) {
                            ToastUtils.showShort(R.string.IDS_SUCCESS);
                        } else {
                            ToastUtils.showShort(R.string.IDS_FAILED);
                        }

                        // The reload goes through the main-thread scheduler so that loadData and
                        // its dialogs run on the main thread. The disposable field is overwritten
                        // here, and loadData then overwrites it again in onSubscribe.
                        disposable = Observable.just(1)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(integer -> loadData());
                    }
                } catch (JSONException e) {
                    // A malformed payload is only printed; the progress dialog stays visible.
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }
}
