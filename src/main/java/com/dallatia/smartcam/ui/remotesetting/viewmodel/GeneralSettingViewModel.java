/*
 * Shows and edits a remote camera's general settings (name, time zone, daylight saving, LED)
 * through data-bound observable fields. It also offers dialogs to change the camera password,
 * restore defaults, unbind the camera and open firmware update. load reads the camera's basic info
 * on an IO thread and stores it in data. bindData then copies data into the fields and starts a
 * one-second ticker that advances the shown camera clock. Each edit is compared with data and
 * recorded through updateCheckState. save writes all fields back to the camera, calls the account
 * service to rename only when the name flag is set, then either finishes the activity or reloads.
 */
package com.dallatia.smartcam.ui.remotesetting.viewmodel;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Dialog;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.account.error.AccountException;
import com.dallatia.account.model.DeviceInfo;
import com.dallatia.account.model.ModifyDeviceRequests;
import com.dallatia.account.model.UnbindRequests;
import com.dallatia.common.log.Logger;
import com.dallatia.common.util.DelayUtil;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.payload.DeviceEvent;
import com.dallatia.smartcam.ui.remotesetting.EventMessage;
import com.dallatia.smartcam.ui.remotesetting.FirmWareUpdateActivity;
import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;
import com.dallatia.smartcam.ui.remotesetting.model.DefaultParamGsonBean;
import com.dallatia.smartcam.ui.remotesetting.model.GeneralGsonBean;
import com.dallatia.smartcam.ui.remotesetting.notification.service.PushRegisterIntentService;
import com.dallatia.smartcam.util.DateTimeUtils;
import com.dallatia.smartcam.util.RemoteSettingUtil;
import com.dallatia.smartcam.util.Utf8LengthFilter;
import com.dallatia.smartcam.c.prefs.UserPrefs;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;
import com.dallatia.smartcam.widget.dialog.DialogHelper;
import com.dallatia.smartcam.widget.dialog.DialogListener;
import com.dallatia.smartcam.widget.dialog.InputDialog;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;
import com.dallatia.smartcam.widget.dialog.selectlist.SelectItem;
import com.dallatia.smartcam.widget.dialog.selectlist.SelectListDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralSettingViewModel extends BaseSettingViewModel<BaseGsonBean<GeneralGsonBean.DataBean>> {

    /**
     * Keys into the per-field change flags created by createDefaultStates; chainIfChanged reads
     * FIELD_DEVICE_NAME to decide whether the account-service rename runs after the camera write.
     */
    static final int FIELD_DEVICE_NAME = 0;
    static final int FIELD_TIME_ZONE = 1;
    static final int FIELD_DST = 2;
    static final int FIELD_LED = 3;
    private static final String TAG = "GeneralSettingViewModel";
    /**
     * Static, so every instance shares one formatter and its zone; bindData both parses the
     * camera's time string and formats the ticking clock with it, so reading and writing use the
     * same GMT zone and the shown time gets no local offset.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public final ObservableField<String> dateTime = new ObservableField<>();
    public final ObservableField<String> deviceName = new ObservableField<>();
    public final ObservableField<String> firmwareVersion = new ObservableField<>();
    public final ObservableBoolean ledEnabled = new ObservableBoolean();
    public final ObservableField<String> timeZoneText = new ObservableField<>();
    public final ObservableInt timeZoneIndex = new ObservableInt();
    public final ObservableBoolean dstEnabled = new ObservableBoolean();
    /**
     * Unlike the other fields this one is not final; onResume points it at the device's own
     * firmwareUpdateAvailable observable, so from then on it reflects that flag rather than this
     * initial false.
     */
    public ObservableBoolean canModify = new ObservableBoolean(false);

    public GeneralSettingViewModel(FragmentActivity activity) {
        super(activity);
        // Sets the zone on the shared static formatter; every instance sets the same GMT zone, so
        // repeated construction leaves it unchanged.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    protected SparseArray<Boolean> createDefaultStates() {
        // All four fields start as unchanged (false); updateCheckState flips these as the user
        // edits, and bindData resets them through clearChecks after each load.
        SparseArray<Boolean> states = new SparseArray<>();
        states.put(FIELD_DEVICE_NAME, false);
        states.put(FIELD_TIME_ZONE, false);
        states.put(FIELD_DST, false);
        states.put(FIELD_LED, false);
        return states;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        // Stops the clock ticker started in bindData, so dateTime is not updated after the screen
        // is gone.
        DelayUtil.cancel();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        super.onResume(owner);
        // Replaces the field's reference rather than setting its value, so views bound before this
        // point keep observing the old object.
        canModify = remoteData.device.firmwareUpdateAvailable;
    }

    /**
     * Shows a progress dialog, runs queryPage off the main thread and binds the result back on the
     * main thread; any failure toasts a query error and closes the activity, since the screen has
     * nothing to edit without the basic info.
     */
    public void load() {
        LoadingDialog.showProgress(activity);
        queryPage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable s) {
                // Stored in the shared disposable field so the current request can be disposed
                // from elsewhere in the view model.
                disposable = s;
            }

            @Override
            public void onNext(Boolean aBoolean) {
                LoadingDialog.dismissProgress();
                bindData();
            }

            @Override
            public void onError(Throwable t) {
                LoadingDialog.dismissProgress();
                Logger.debug(TAG, t.getMessage());
                ToastUtils.showLong(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
                activity.finish();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Wraps the blocking queryBasicInfo call as an observable and passes its result to
     * onPageLoaded, which stores it and emits true; afterSave reuses this to reload after a save
     * that does not finish the screen.
     */
    private Observable<Boolean> queryPage() {
        return Observable.create((ObservableOnSubscribe<BaseGsonBean<GeneralGsonBean.DataBean>>) this::queryBasicInfo)
                .flatMap(this::onPageLoaded);
    }

    /**
     * Sends a getBasicInfo message synchronously on the subscribing thread; a null reply becomes
     * an error, which in load closes the activity.
     */
    private void queryBasicInfo(ObservableEmitter emitter) {
        GeneralGsonBean request = new GeneralGsonBean();
        request.setMsgType("getBasicInfo");
        BaseGsonBean<GeneralGsonBean.DataBean> result = settingModel.queryRemoteDataByJson(remoteData.device, request, GeneralGsonBean.DataBean.class);
        if (result == null) {
            emitter.onError(new Throwable("init page data error"));
        } else {
            emitter.onNext(result);
        }
    }

    private ObservableSource<Boolean> onPageLoaded(BaseGsonBean<GeneralGsonBean.DataBean> pageData) {
        // Replaces the baseline that every change check (rename, time zone, DST, LED) compares
        // against, and the bean that saveBasicInfo later fills and sends.
        this.data = pageData;
        return Observable.just(true);
    }

    @Override
    protected void bindData() {
        // Resets every change flag, because the fields are about to match data again.
        clearChecks();
        deviceName.set(data.getData().getDeviceName());
        firmwareVersion.set(data.getData().getFirmwareVersion());
        ledEnabled.set(data.getData().getLEDStatus() == 1);
        timeZoneIndex.set(data.getData().getSelectTimeZone());
        // timeZoneRange is indexed by selectTimeZone; for example, index 3 shows the fourth entry
        // of the list, so an index outside the list would throw here.
        timeZoneText.set(this.data.getData().getTimeZoneRange().get(timeZoneIndex.get()));
        dstEnabled.set(data.getData().getDST() == 1);
        dateTime.set(data.getData().getDataTime());

        // A one-element array lets the anonymous listener change the captured start time; the
        // clock starts from the camera's reported time parsed in GMT.
        final long[] time = {DateTimeUtils.parseWith(dateTime.get(), dateFormat)};
        // Cancels any earlier ticker first, so a reload after a save does not leave two listeners
        // each adding a second per tick.
        DelayUtil.cancel();
        DelayUtil.schedule(new DelayUtil.TimeListener() {
            @Override
            public void onTick(long tick) {
                // Adds 1000 ms on each tick and reformats; the shown clock is computed locally
                // from the last read value, not re-read from the camera, until bindData runs
                // again.
                time[0] += 1000;
                dateTime.set(DateTimeUtils.formatWith(time[0], dateFormat));
            }
        });
    }

    @Override
    public void save(final boolean finishOnSuccess) {
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        };
        // The progress dialog is dismissed either in onError or, on success, by the onComplete
        // call that onNext makes.
        LoadingDialog.showBlankProgress(activity);
        // save basic info
        final Observable<Boolean> modifyDeviceStep = Observable
                .just(1)
                .flatMap((Function<Integer, ObservableSource<ResponseBody>>) GeneralSettingViewModel.this::modifyDevice)
                .map(GeneralSettingViewModel::alwaysTrue);
        // modifyDeviceStep is only assembled above; modifyDevice runs only if chainIfChanged
        // returns that observable and it is subscribed, so an unchanged name never touches the
        // account service.
        Observable.create((ObservableOnSubscribe<ModelEnums.ResultCode>) this::saveBasicInfo)
                .subscribeOn(Schedulers.io())
                .flatMap(GeneralSettingViewModel::checkSaveResult)
                .flatMap((Function<Boolean, ObservableSource<Boolean>>) ok -> chainIfChanged(modifyDeviceStep, ok))
                .flatMap((Function<Boolean, ObservableSource<Boolean>>) ok -> afterSave(finishOnSuccess, ok))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable s) {
                        // Kept in the shared field so the running save chain can be disposed
                        // through it.
                        disposable = s;
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (success) {
                            // When finishOnSuccess is false, queryPage has already replaced data
                            // with a fresh read before this point, so bindData shows what the
                            // camera now holds.
                            clearChecks();
                            bindData();
                            RemoteSettingUtil.showErrorDialog(activity, R.string.IDS_SAVE_SUCCESS);
                        } else {
                            RemoteSettingUtil.showErrorDialog(activity, R.string.IDS_SAVE_FAILED);
                        }
                        // Dismisses the progress dialog right after the result dialog is shown,
                        // without waiting for the stream itself to complete.
                        onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissProgress();
                        // Two account-service codes are handled: DevicesNotBelongTheUser shows the
                        // generic save-failed text and InvalidParam its own message; any other
                        // error, including a non-success camera result, is logged and falls
                        // through to save-failed.
                        if (e instanceof AccountException) {
                            String errorCode = ((AccountException) e).errorCode;
                            Logger.debug(TAG, "failed, errorCode" + errorCode);
                            if ("DevicesNotBelongTheUser".equals(errorCode)) {
                                RemoteSettingUtil.showErrorDialog(activity, R.string.IDS_SAVE_FAILED);
                                return;
                            } else if ("InvalidParam".equals(errorCode)) {
                                RemoteSettingUtil.showErrorDialog(activity, R.string.IDS_ACCOUNT_MANAGER_INVALID_PARAM);
                                return;
                            }
                        } else {
                            Logger.debug(TAG, "failed: " + e.getMessage());
                        }
                        RemoteSettingUtil.showErrorDialog(activity, R.string.IDS_SAVE_FAILED);
                    }

                    @Override
                    public void onComplete() {
                        LoadingDialog.dismissProgress();
                    }
                });
    }

    /**
     * Renames the device in the local model, calls removeFromDb on the repository and posts a
     * DeviceEvent with the device before it sends the request. Those local steps run before the
     * server call, whether or not the call succeeds. The request carries the new name with the
     * stored address and port, keyed by uuid. A missing user name or cached token yields an error
     * observable, so save shows its failure dialog.
     */
    private ObservableSource<ResponseBody> modifyDevice(Integer trigger) {
        // update local database
        this.remoteData.device.device.devName = this.deviceName.get();
        this.remoteData.device.deviceName.set(this.deviceName.get());
        DeviceRepository.INSTANCE.removeFromDb(remoteData.device);
        DeviceEvent event = new DeviceEvent(5);
        event.data = remoteData.device;
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
        // send request
        DeviceInfo device = new DeviceInfo();
        device.deviceName = this.deviceName.get();
        device.address = this.remoteData.device.device.address;
        device.port = this.remoteData.device.device.port;
        ModifyDeviceRequests.ModifyDeviceInfo info = new ModifyDeviceRequests.ModifyDeviceInfo(this.remoteData.device.device.uuid, device);
        ModifyDeviceRequests.ModifyDeviceBody body = new ModifyDeviceRequests.ModifyDeviceBody(info);
        String username = UserPrefs.getUserName(activity);
        if (!TextUtils.isEmpty(username)) {
            Account account = new Account(username, "com.dallatia.smartcamlive");
            // peekAuthToken returns only a token already cached by the account manager and never
            // prompts; a null or empty result leads to the toast and then the error below.
            String authToken = AccountManager.get(activity).peekAuthToken(account, "Full access");
            if (!TextUtils.isEmpty(authToken)) {
                return AccountApiFactory.createWithToken(authToken).modifyDevice(body);
            } else {
                ToastUtils.showShort(R.string.IDS_TOAST_CONTENT_REQUEST_FAILED);
            }
        }
        return Observable.error(new Exception("modifyDevice failed"));
    }

    /**
     * Method reference for map: the rename reply body is ignored and any response counts as
     * success; failures still arrive as errors from the API observable.
     */
    private static Boolean alwaysTrue(ResponseBody ae) {
        return true;
    }

    /**
     * Fills the loaded bean in place with the current field values, booleans encoded as 1 or 0,
     * and sends it as setBasicInfo. All four fields are written whatever the change flags say. The
     * camera's result code is emitted for checkSaveResult.
     */
    private void saveBasicInfo(ObservableEmitter emitter) {
        // Because data itself is changed here, after a failed write data holds the edited values,
        // and later change checks compare against those rather than the camera's values.
        data.setMsgType("setBasicInfo");
        GeneralGsonBean.DataBean bean = data.getData();
        bean.setLEDStatus(ledEnabled.get() ? 1 : 0);
        bean.setDeviceName(deviceName.get());
        bean.setSelectTimeZone(timeZoneIndex.get());
        bean.setDST(dstEnabled.get() ? 1 : 0);
        Log.d(TAG, "saveData: " + data.toString());
        emitter.onNext(settingModel.setRemoteDataByJson(remoteData.device, 2000, data, GeneralGsonBean.DataBean.class));
    }

    private static ObservableSource<Boolean> checkSaveResult(ModelEnums.ResultCode resultCode) {
        // Only rs_success continues; every other code becomes an error whose message includes the
        // code's value, ending in save's onError.
        boolean ok = resultCode == ModelEnums.ResultCode.rs_success;
        if (ok) return Observable.just(true);
        else return Observable.error(new Exception("save page data: " + resultCode.value));
    }

    private ObservableSource<Boolean> chainIfChanged(Observable<Boolean> modifyDeviceStep, Boolean ok) {
        if (ok) {
            // The flag comes from the SparseArray and is unboxed; createDefaultStates puts every
            // key, so the get finds a value. When the flag is set, the rename step's true replaces
            // this true.
            if (checkedStates.get(FIELD_DEVICE_NAME)) return modifyDeviceStep;
            else return Observable.just(true);
        } else return Observable.error(new Exception("saveData failed"));
    }

    private ObservableSource<Boolean> afterSave(boolean finish, Boolean success) {
        // With finish set the activity closes and true is emitted at once; otherwise queryPage
        // reloads and emits true only after data is replaced, so onNext binds fresh values.
        if (success) {
            if (finish) {
                activity.finish();
                return Observable.just(true);
            } else return queryPage();
        } else {
            return Observable.just(false);
        }
    }

    /**
     * Opens a name editor prefilled with the current name. It stays open on an empty entry because
     * dismissOnClick is false, so the user can correct it. A valid entry sets deviceName and flags
     * the name as changed only if it differs from the loaded one; typing the original name back
     * clears the flag.
     */
    public void showRenameDialog() {
        InputDialog.InputDialogBuilder builder = new InputDialog.InputDialogBuilder(activity)
                .setTitleRes(R.string.IDS_REMOTE_SETTING_MODIFY_CAMERA_NAME)
                .setCancelButton()
                .setPositiveButtonRes(R.string.IDS_DIALOG_BTN_OK)
                .selectButton(DialogInterface.BUTTON_POSITIVE)// 选择确定按钮
                .setMessage(deviceName.get());
        builder.dismissOnClick = false;
        // Utf8LengthFilter limits what the editor accepts, measured by that filter's own rule.
        InputDialog.InputDialogBuilder filteredBuilder = builder.setFilters(new InputFilter[]{new Utf8LengthFilter()});
        filteredBuilder.listener = new InputDialog.InputDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, String content) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_CAMERA_NAME_EMPTY);
                } else {
                    deviceName.set(content);
                    boolean isChanged = !data.getData().getDeviceName().equals(deviceName.get());
                    updateCheckState(FIELD_DEVICE_NAME, isChanged);
                    dialog.dismiss();
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        };
        filteredBuilder.show();
    }

    /**
     * The isPressed guard counts only user touches, so the switch moving when bindData sets
     * dstEnabled does not mark a change. For example, with loaded DST 1, turning it off gives 0 !=
     * 1, changed; turning it back on gives 1 != 1, unchanged.
     */
    public void onDstChecked(CompoundButton buttonView, boolean isChecked) {
        Logger.info(TAG, "dstSwitch isChecked: " + isChecked);
        if (buttonView.isPressed()) {
            updateCheckState(FIELD_DST, (isChecked ? 1 : 0) != data.getData().getDST());
        }
    }

    /**
     * Same rule as DST: only pressed toggles count, and the flag is set only when the new 1 or 0
     * differs from the loaded LED status.
     */
    public void onLedChecked(CompoundButton compoundButton, boolean checked) {
        if (compoundButton.isPressed()) {
            updateCheckState(FIELD_LED, (checked ? 1 : 0) != data.getData().getLEDStatus());
        }
    }

    /**
     * Builds one item per time-zone entry, each with its list index as id, and preselects the
     * current index, so the dialog's position maps straight back to a timeZoneRange index.
     */
    public void showTimeZoneDialog() {
        List<SelectItem> selectItems = new ArrayList<>();
        for (int i = 0; i < data.getData().getTimeZoneRange().size(); i++) {
            SelectItem item = new SelectItem(i, data.getData().getTimeZoneRange().get(i));
            selectItems.add(item);
        }
        SelectListDialog.SelectListBuilder builder = new SelectListDialog.SelectListBuilder(activity)
                .setTitle(R.string.IDS_REMOTE_SETTING_SELECT_TIME_ZONE)
                .setCancelText()
                .setConfirmText()
                .setItems(selectItems)
                .setSelectedPosition(timeZoneIndex.get());
        builder.listener = new SelectListDialog.SelectListBuilder.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                timeZoneIndex.set(position);
                timeZoneText.set(data.getData().getTimeZoneRange().get(position));
                // Compares with the loaded index, so choosing the original zone again clears the
                // flag instead of leaving a change pending.
                boolean isChanged = timeZoneIndex.get() != data.getData().getSelectTimeZone();
                updateCheckState(FIELD_TIME_ZONE, isChanged);
            }
        };
        builder.show();
    }

    /**
     * Shows a password dialog seeded with the stored device password. It has two callbacks: one
     * sets both user name and password, the other the password alone. Each validation result
     * toasts its own message. Only VALID writes to the camera on an IO thread, and the stored
     * credentials are updated only after rs_success.
     */
    public void showChangePasswordDialog() {
        DialogListener.PasswordDialogBuilder builder = new DialogListener.PasswordDialogBuilder(activity)
                .setPasswordFields()
                .setCancelButton();
        builder.localPassword = remoteData.device.device.password;
        builder.listener = new DialogListener.PasswordDialogBuilder.PasswordDialogListener() {
            @Override
            public void onUserPasswordResult(Dialog dialog, int result, String newUsername, String newPassword) {
                switch (result) {
                    case DialogListener.PasswordResult.CONFIRM_PASSWORD_ERROR:
                        ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_CONFIRM_PSW_ERROR);
                        break;
                    case DialogListener.PasswordResult.NEW_PASSWORD_ILLEGAL:
                        ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_NEW_PSW_ILLEGAL);
                        break;
                    case DialogListener.PasswordResult.PASSWORD_NO_CHANGE:
                        ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_NEW_PSW_NO_CHANGE);
                        break;
                    case DialogListener.PasswordResult.PASSWORD_WEAK:
                        ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_WEAK);
                        break;
                    case DialogListener.PasswordResult.ORIGINAL_PASSWORD_ERROR:
                        ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_ORIGINAL_PSW_ERROR);
                        break;
                    case DialogListener.PasswordResult.VALID:
                        LoadingDialog.showProgress(activity);
                        // Replaces the shared disposable with this request; the result is handled
                        // on the main thread, where the progress dialog shown above is dismissed.
                        disposable = Observable.create((ObservableOnSubscribe<ModelEnums.ResultCode>) emitter -> changeUserAndPassword(newUsername, newPassword, emitter))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result1 -> onChangeUserAndPassword(newUsername, newPassword, result1));
                        dialog.dismiss();
                        break;
                }
            }

            // Packs the new credentials into a JSON object with UserName and Password keys and
            // sends it through DeviceParams.setParameter, emitting the camera's result code.
            private void changeUserAndPassword(String newUsername, String newPassword, ObservableEmitter emitter) throws JSONException {
                JSONObject object = new JSONObject();
                object.put("UserName", newUsername);
                object.put("Password", newPassword);
                emitter.onNext(DeviceParams.setParameter(remoteData.device, 505, 801, object.toString()));
            }

            // The local record is updated only after the camera accepts the change, so the stored
            // user name and password match what the camera now expects.
            private void onChangeUserAndPassword(String newUsername, String newPassword, ModelEnums.ResultCode result) {
                LoadingDialog.dismissProgress();
                if (result == ModelEnums.ResultCode.rs_success) {
                    RemoteDevice device = remoteData.device;
                    device.device.userName = newUsername;
                    device.device.password = newPassword;
                    DeviceRepository.INSTANCE.updateDevice(device);
                    ToastUtils.showShort(R.string.IDS_SUCCESS);
                } else {
                    ToastUtils.showShort(R.string.IDS_FAILED);
                    Logger.debug(TAG, "changePassword" + result.value);
                }
            }

            @Override
            public void onPasswordResult(Dialog dialog, int result, String password) {
                switch (result) {
                    case DialogListener.PasswordResult.CONFIRM_PASSWORD_ERROR:
                        ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_CONFIRM_PSW_ERROR);
                        break;
                    case DialogListener.PasswordResult.NEW_PASSWORD_ILLEGAL:
                        ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_NEW_PSW_ILLEGAL);
                        break;
                    case DialogListener.PasswordResult.PASSWORD_NO_CHANGE:
                        ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_NEW_PSW_NO_CHANGE);
                        break;
                    case DialogListener.PasswordResult.PASSWORD_WEAK:
                        ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_WEAK);
                        break;
                    case DialogListener.PasswordResult.ORIGINAL_PASSWORD_ERROR:
                        ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_ORIGINAL_PSW_ERROR);
                        break;
                    case DialogListener.PasswordResult.VALID:
                        LoadingDialog.showProgress(activity);
                        // Same flow as the user-and-password branch, but only the new password
                        // string is sent.
                        disposable = Observable.create((ObservableOnSubscribe<ModelEnums.ResultCode>) emitter -> changePasswordOnly(password, emitter))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result1 -> onChangePasswordOnly(password, result1));
                        dialog.dismiss();
                        break;
                }
            }

            // Sends the bare password string through setParameter and emits the camera's result
            // code; unlike the other branch, nothing here builds JSON or throws JSONException.
            private void changePasswordOnly(String password, ObservableEmitter emitter) {
                emitter.onNext(DeviceParams.setParameter(remoteData.device, 505, 800, password));
            }

            // On success only the stored password changes and the user name is kept; on failure
            // the result code's value is logged.
            private void onChangePasswordOnly(String password, ModelEnums.ResultCode result) {
                LoadingDialog.dismissProgress();
                if (result == ModelEnums.ResultCode.rs_success) {
                    RemoteDevice device = remoteData.device;
                    device.device.password = password;
                    DeviceRepository.INSTANCE.updateDevice(device);
                    ToastUtils.showShort(R.string.IDS_SUCCESS);
                } else {
                    ToastUtils.showShort(R.string.IDS_FAILED);
                    Logger.debug(TAG, "changePassword" + result.value);
                }
            }
        };
        builder.show();
    }

    /**
     * Asks for confirmation, then requests a default restore from the camera on an IO thread with
     * networkSet 0. On success a DeviceEvent carrying the device's primary key, not the device
     * object, is posted.
     */
    public void showRestoreDefaultDialog() {
        DialogHelper.showDialog(activity, StringUtils.getString(R.string.IDS_REMOTE_SETTING_DEFAULT_PARAM_MESSAGE),
                StringUtils.getString(R.string.IDS_DIALOG_BTN_OK), StringUtils.getString(R.string.IDS_DIALOG_BTN_CANCEL), true, new ConfirmDialog.DialogButtonListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        LoadingDialog.showProgress(activity);
                        disposable = Observable.create((ObservableOnSubscribe<ModelEnums.ResultCode>) emitter -> {
                            DefaultParamGsonBean request = new DefaultParamGsonBean();
                            request.setNetworkSet(0);
                            // The result code reaches onRestoreResult on the main thread, which
                            // dismisses the progress dialog shown at confirm.
                            emitter.onNext(settingModel.defaultDevice(remoteData.device, request));
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> onRestoreResult(result));
                    }

                    private void onRestoreResult(ModelEnums.ResultCode result) {
                        LoadingDialog.dismissProgress();
                        if (result == ModelEnums.ResultCode.rs_success) {
                            ToastUtils.showShort(R.string.IDS_SUCCESS);
                            DeviceEvent event = new DeviceEvent(6);
                            event.data = remoteData.device.device.primaryKey;
                            org.greenrobot.eventbus.EventBus.getDefault().post(event);
                            return;
                        }
                        ToastUtils.showShort(R.string.IDS_FAILED);
                        Logger.debug(TAG, "restoreDefault" + result.value);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * After confirmation, fetches an auth token through the account manager, then asks the account
     * service to unbind the camera by uuid. Only after the unbind succeeds is push switched off,
     * if it was on, and the local record deleted. Without a stored user name nothing happens.
     */
    public void showDeleteDialog() {
        DialogHelper.showDialog(activity, StringUtils.getString(R.string.IDS_REMOTE_SETTING_DELETE_CAMERA_MESSAGE),
                StringUtils.getString(R.string.IDS_DIALOG_BTN_OK), StringUtils.getString(R.string.IDS_DIALOG_BTN_CANCEL), true, new ConfirmDialog.DialogButtonListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        final RemoteDevice device = remoteData.device;
                        Context applicationContext = activity.getApplicationContext();
                        String userName = UserPrefs.getUserName(applicationContext);
                        if (!TextUtils.isEmpty(userName)) {
                            Account account = new Account(userName, "com.dallatia.smartcamlive");
                            String authTokenType = "Full access";
                            AccountManager mAccountManager = AccountManager.get(activity);
                            // Unlike peekAuthToken, getAuthToken may start an authentication
                            // screen from the given activity when no token is cached; with a null
                            // handler the callback runs on the main thread.
                            mAccountManager.getAuthToken(account, authTokenType, null, activity, new AccountManagerCallback<Bundle>() {
                                @Override
                                public void run(AccountManagerFuture<Bundle> future) {
                                    try {
                                        // getResult can throw when the request is cancelled or
                                        // authentication fails; such exceptions reach the catch
                                        // below and are only printed.
                                        String authToken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                                        Log.i(TAG, !TextUtils.isEmpty(authToken) ? "getAuthToken SUCCESS!" : "getAuthToken FAIL");
                                        // Only a null token skips the unbind, and it does so
                                        // without any message to the user.
                                        if (authToken != null) {
                                            UnbindRequests.UnbindBody body = new UnbindRequests.UnbindBody(device.device.uuid);
                                            AccountApiFactory.createWithToken(authToken)
                                                    .unbindDevice(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                                    .doOnSubscribe(new Consumer<Disposable>() {
                                                        @Override
                                                        public void accept(Disposable subscription) {
                                                            LoadingDialog.showProgress(activity);
                                                        }
                                                    })
                                                    .subscribe(new Observer<ResponseBody>() {
                                                        @Override
                                                        public void onSubscribe(Disposable s) {
                                                        }

                                                        @Override
                                                        public void onNext(ResponseBody response) {
                                                            // A pushOn value of 1 starts
                                                            // PushRegisterIntentService with the close-push
                                                            // action and the device uuid, so notifications for
                                                            // the unbound camera are switched off.
                                                            if (device.device.pushOn == 1) {
                                                                Context context = Utils.getApp();
                                                                Intent commandIntent = new Intent(context, PushRegisterIntentService.class);
                                                                commandIntent.setAction(ModelEnums.ActionType.ProcessSyncDeviceCloseDevicePush.action);
                                                                commandIntent.putExtra("uuid", device.device.uuid);
                                                                Utils.getApp().startService(commandIntent);
                                                            }
                                                            // delete account device
                                                            DeviceRepository.INSTANCE.deleteDeviceByUuid(device.device.uuid);
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            LoadingDialog.dismissProgress();
                                                            if (e instanceof AccountException) {
                                                                String errorCode = ((AccountException) e).errorCode;
                                                                Logger.warn(TAG, "unBind failed, errorCode: %s", errorCode);
                                                                // InvalidToken and InvalidParam get their own
                                                                // toasts; any other failure is logged and shows the
                                                                // generic delete-failed message.
                                                                if ("InvalidToken".equals(errorCode)) {
                                                                    ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_INVALID_TOKEN);
                                                                    return;
                                                                } else if ("InvalidParam".equals(errorCode)) {
                                                                    ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_INVALID_PARAM);
                                                                    return;
                                                                }
                                                            } else {
                                                                Logger.warn(TAG, "unBind failed, message: %s", e.getMessage());
                                                            }
                                                            ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_DELETE_CAMERA_FAILED);
                                                        }

                                                        @Override
                                                        public void onComplete() {
                                                            // Success is reported on completion rather than in
                                                            // onNext, so the toast follows the local deletion.
                                                            LoadingDialog.dismissProgress();
                                                            ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_DELETE_CAMERA_SUCCESS);
                                                        }
                                                    });
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }, null);
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Posts the device as a sticky EventMessage before starting FirmWareUpdateActivity; a sticky
     * EventBus event stays held and is delivered when the new activity registers, even though it
     * registers after the post.
     */
    public void openFirmwareUpdate() {
        Intent intent = new Intent(activity, FirmWareUpdateActivity.class);
        EventMessage<RemoteDevice> message = new EventMessage<>(6);
        message.data = remoteData.device;
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(message);
        ActivityUtils.startActivity(intent);
    }
}
