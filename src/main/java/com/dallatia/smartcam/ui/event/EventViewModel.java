/*
 * Backs the event list screen. On creation it wraps every non-null channel of every non-null
 * device in DeviceRepository as an item, hands the items to a databinding adapter, expands them
 * and hides the loading indicator. Taps go to itemListener, which acts only for a connected
 * device. If the device password is strong, it posts the channel as a sticky event and opens
 * EventDetailsActivity. Otherwise it asks for confirmation, then collects new credentials and
 * sends them to the device on an io thread, storing them locally only if the device reports
 * success.
 */
package com.dallatia.smartcam.ui.event;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.support.v4.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.common.util.PasswordValidator;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.BaseDatabindingAdapter;
import com.dallatia.smartcam.adapter.DefaultDatabindingAdapter;
import com.dallatia.smartcam.adapter.callback.SimpleItemCallback;
import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.event.entity.EventChannelItemViewModel;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;
import com.dallatia.smartcam.widget.dialog.DialogHelper;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;
import com.dallatia.smartcam.widget.dialog.ChangePasswordDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EventViewModel extends BaseViewModel {

    /**
     * Holds a View visibility value that the list binding applies to the progress bar. It starts
     * at 0 (View.VISIBLE) and becomes 8 (View.GONE) once the items are set.
     */
    public final ObservableField<Integer> loading = new ObservableField<>(0);

    /**
     * Used to start activities and read strings. It is cast to FragmentActivity for the dialogs,
     * so the weak-password path needs it to be a FragmentActivity.
     */
    final Context context;

    public BaseDatabindingAdapter adapter;

    public EventViewModel(Context context) {
        this.context = context;
        adapter = new DefaultDatabindingAdapter<EventChannelItemViewModel>();
        adapter.addItemType(R.layout.rv_item_event_device, R.layout.rv_item_event_device);

        // Both subscribeOn and observeOn use the Android main thread, so walking the repository
        // and updating the adapter both run there. The emitter sends one list and never completes.
        Observable.create(new ObservableOnSubscribe<List<EventChannelItemViewModel>>() {

            @Override
            public void subscribe(ObservableEmitter<List<EventChannelItemViewModel>> emitter) throws Exception {
                List<EventChannelItemViewModel> list = new ArrayList<>();
                // Null devices and null channels are skipped. Each kept channel is given
                // itemListener so its taps reach the handler below. With no devices the list is
                // empty, but loading is still set to 8.
                for (RemoteDevice device : DeviceRepository.INSTANCE.devices) {
                    if (device != null) {
                        for (ChannelViewModel viewModel : device.channels) {
                            if (viewModel != null) {
                                EventChannelItemViewModel itemViewModel = new EventChannelItemViewModel(viewModel);
                                itemViewModel.setCallback(itemListener);
                                list.add(itemViewModel);
                            }
                        }
                    }
                }
                emitter.onNext(list);
            }

        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<List<EventChannelItemViewModel>>() {
            @Override
            public void accept(List<EventChannelItemViewModel> list) {
                // setNewData replaces the items, notifyDataSetChanged redraws them, and expandAll
                // is applied to the new data before the progress bar is hidden.
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
                adapter.expandAll();
                loading.set(8);
            }
        });
    }

    /**
     * Java runs field initializers before the constructor body, so this listener is already set
     * when the constructor's items receive it, even though it is declared afterwards.
     */
    SimpleItemCallback itemListener = new SimpleItemCallback() {
        @Override
        public void onItem(BaseAbstractExpandleItem item) {
            // Other item types are ignored. An offline device only shows a toast. A connected
            // device whose password PasswordValidator rejects gets the confirm dialog instead of
            // the details screen.
            if (item instanceof EventChannelItemViewModel) {
                EventChannelItemViewModel channelItemViewModel = (EventChannelItemViewModel) item;
                if (channelItemViewModel.channel.device.connected.get()) {
                    if (PasswordValidator.isStrong(channelItemViewModel.channel.device.device.password)) {
                        // postSticky keeps the holder on the bus, so a subscriber that registers
                        // after the activity starts still receives the channel. The 2 is passed to
                        // ValueHolder as is.
                        ValueHolder<ChannelViewModel> holder = new ValueHolder<ChannelViewModel>(2);
                        holder.value = channelItemViewModel.channel;
                        EventBus.getDefault().postSticky(holder);
                        ActivityUtils.startActivity(new Intent(context, EventDetailsActivity.class));
                    } else {
                        DialogHelper.showConfirmDialog((FragmentActivity) context,
                                context.getString(R.string.IDS_DEVICE_PASSWORD_WEAK),
                                context.getString(R.string.IDS_DIALOG_BTN_CONFIRM),
                                context.getString(R.string.IDS_DIALOG_BTN_CANCEL),
                                new ConfirmDialog.DialogButtonListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        // Captured once, so the submit callbacks update the same
                                        // device object the dialog was opened for.
                                        final RemoteDevice remoteDevice = channelItemViewModel.channel.device;
                                        // Asks for a user name, a new password and its
                                        // confirmation. The answer arrives in onSubmit
                                        // (four arguments) below.
                                        ChangePasswordDialog.Builder builder = new ChangePasswordDialog.Builder((FragmentActivity) context)
                                                .enableUserName().enablePasswordInput();
                                        builder.setOnSubmitListener(new ChangePasswordDialog.Builder.SubmitListener() {
                                            @Override
                                            public void onSubmit(Dialog dialog, int result, String name, String password) {
                                                // PASSWORD_WEAK and CONFIRM_MISMATCH only show a
                                                // toast and leave the dialog open for another try.
                                                // SUBMIT shows a progress dialog, sends the request
                                                // on an io thread and handles the reply on the main
                                                // thread. It dismisses the change dialog at once,
                                                // without waiting for the reply. Any other result
                                                // does nothing.
                                                switch (result) {
                                                    case ChangePasswordDialog.Mode.PASSWORD_WEAK:
                                                        ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_WEAK);
                                                        break;
                                                    case ChangePasswordDialog.Mode.CONFIRM_MISMATCH:
                                                        ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_CONFIRM_PSW_ERROR);
                                                        break;
                                                    case ChangePasswordDialog.Mode.SUBMIT:
                                                        LoadingDialog.showProgress(context);
                                                        Observable.create(new ObservableOnSubscribe() {
                                                            @Override
                                                            public void subscribe(ObservableEmitter emitter) throws Exception {
                                                                requestCredentialChange(name, password, remoteDevice, emitter);
                                                            }
                                                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                                .subscribe(new io.reactivex.functions.Consumer<ModelEnums.ResultCode>() {
                                                                    @Override
                                                                    public void accept(ModelEnums.ResultCode resultCode) {
                                                                        // Runs on the main thread, so the toast and the
                                                                        // progress dialog can be touched safely here.
                                                                        onCredentialChanged(remoteDevice, name, password, resultCode);
                                                                    }
                                                                });
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }

                                            @Override
                                            public void onSubmit(Dialog dialog, int result, String password) {
                                                // Same handling as the four-argument onSubmit, except that
                                                // only the password changes.
                                                switch (result) {
                                                    case ChangePasswordDialog.Mode.PASSWORD_WEAK:
                                                        ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_WEAK);
                                                        break;
                                                    case ChangePasswordDialog.Mode.CONFIRM_MISMATCH:
                                                        ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_CONFIRM_PSW_ERROR);
                                                        break;
                                                    case ChangePasswordDialog.Mode.SUBMIT:
                                                        LoadingDialog.showProgress(context);
                                                        Observable.create(new ObservableOnSubscribe() {
                                                            @Override
                                                            public void subscribe(ObservableEmitter emitter) throws Exception {
                                                                // Only the new password is sent on this path, so
                                                                // only the stored password changes on success.
                                                                requestPasswordChange(remoteDevice, password, emitter);
                                                            }
                                                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ModelEnums.ResultCode>() {
                                                            @Override
                                                            public void accept(ModelEnums.ResultCode resultCode) {
                                                                onPasswordChanged(remoteDevice, password, resultCode);
                                                            }
                                                        });
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }

                                            /**
                                             * 请求密码修改
                                             */
                                            private void requestPasswordChange(final RemoteDevice remoteDevice, String password, ObservableEmitter emitter) {
                                                // Emits whatever setParameter returns for this
                                                // device. 505 and 800 are passed through unchanged,
                                                // and the emitted value reaches onPasswordChanged as
                                                // resultCode.
                                                emitter.onNext(DeviceParams.setParameter(remoteDevice, 505, 800, password));
                                            }

                                            private void onPasswordChanged(RemoteDevice remoteDevice, String password, ModelEnums.ResultCode resultCode) {
                                                // The progress dialog closes on both outcomes. The
                                                // stored password changes only after rs_success, so
                                                // a failed request leaves the saved credentials as
                                                // they were on the device.
                                                LoadingDialog.dismissProgress();
                                                if (resultCode == ModelEnums.ResultCode.rs_success) {
                                                    remoteDevice.device.password = password;
                                                    DeviceRepository.INSTANCE.updateDevice(remoteDevice);
                                                    ToastUtils.showShort(R.string.IDS_SUCCESS);
                                                } else {
                                                    ToastUtils.showShort(R.string.IDS_FAILED);
                                                    // The numeric result code is logged to help trace
                                                    // failures.
                                                    Logger.d("EventViewModel", "changePassword" + resultCode.value);
                                                }
                                            }

                                            /**
                                             * 请求密码修改
                                             */
                                            private void requestCredentialChange(String userName, String password, RemoteDevice remoteDevice, ObservableEmitter emitter) throws JSONException {
                                                // Sends the user name and password together as one
                                                // JSON string with the keys UserName and Password,
                                                // for example {"UserName":"user1","Password":"pw"}.
                                                // It uses 801 where the password-only path uses 800.
                                                // Building the object can throw JSONException, which
                                                // the subscribe method declares.
                                                JSONObject jsonRequest = new JSONObject();
                                                jsonRequest.put("UserName", userName);
                                                jsonRequest.put("Password", password);
                                                emitter.onNext(DeviceParams.setParameter(remoteDevice, 505, 801, jsonRequest.toString()));
                                            }

                                            private void onCredentialChanged(RemoteDevice remoteDevice, String userName, String password, ModelEnums.ResultCode resultCode) {
                                                LoadingDialog.dismissProgress();
                                                // On success the user name and password are both
                                                // written to the device record and then saved
                                                // through updateDevice. On failure the record is
                                                // untouched and the code is logged.
                                                if (resultCode == ModelEnums.ResultCode.rs_success) {
                                                    remoteDevice.device.userName = userName;
                                                    remoteDevice.device.password = password;
                                                    DeviceRepository.INSTANCE.updateDevice(remoteDevice);
                                                    ToastUtils.showShort(R.string.IDS_SUCCESS);
                                                } else {
                                                    ToastUtils.showShort(R.string.IDS_FAILED);
                                                    Logger.d("EventViewModel", "changePassword" + resultCode.value);
                                                }
                                            }

                                        });
                                        // The change dialog opens only after the user confirms the
                                        // weak-password prompt.
                                        builder.show();
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        // Cancel only closes the confirm dialog. The device is
                                        // left unchanged and the details screen is not opened.
                                        dialog.dismiss();
                                    }
                                });
                    }
                } else {
                    // Shown whenever the device reports it is not connected, whatever its
                    // password.
                    ToastUtils.showShort(R.string.IDS_EVENT_DEVICE_OFFLINE);
                }

            }
        }
    };

}
