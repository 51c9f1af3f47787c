/*
 * Runs the access-point step of adding a camera card: it connects to the camera at a fixed local
 * address and sends it the home Wi-Fi settings. It then moves the phone back onto that Wi-Fi,
 * reaches the camera again at cameraModel.address, binds it and authorizes it for the account.
 * Login values come from AddCardCameraViewModel and Wi-Fi values from WifiInfoViewModel, both
 * scoped to the hosting activity and so shared with AddCardAPModeFragment. connectDevice builds
 * one RxJava chain whose stages are the private methods below, each taking the previous stage's
 * output. Success stores the device uuid and calls saveDevice; failure maps the error to a tip,
 * restores the phone's Wi-Fi, and on a wrong login opens showPasswordDialog, which reruns
 * connectDevice.
 */
package com.dallatia.smartcam.ui.devices;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.account.error.AccountException;
import com.dallatia.account.model.BindRequests;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.db.DeviceModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.util.WifiUtils;
import com.dallatia.smartcam.widget.dialog.CommonDialog;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AddCardAPModeConnectFragment extends AddCardConnectDeviceFragment {

    private AddCardCameraViewModel cameraModel;
    private WifiInfoViewModel wifiInfoViewModel;

    public AddCardAPModeConnectFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both models come from the activity's provider, so every fragment of that activity reads
        // and writes the same instances.
        cameraModel = ViewModelProviders.of(getActivity()).get(AddCardCameraViewModel.class);
        wifiInfoViewModel = ViewModelProviders.of(getActivity()).get(WifiInfoViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the dial animation only when onPause had paused it; an animator that never
        // started or has already ended is left alone.
        if (mDialProgressBar.animator != null && mDialProgressBar.animator.isPaused()) {
            mDialProgressBar.animator.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses rather than cancels, so onResume can continue the animation from where it
        // stopped.
        if (mDialProgressBar.animator != null && mDialProgressBar.animator.isRunning()) {
            mDialProgressBar.animator.pause();
        }
    }

    @Override
    protected final void showPasswordDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity())
                .setTitle(getString(R.string.IDS_HOMEPAGE_DEVICE_CONNECT_USER_ERROR))
                .setInputHint("");
        builder.canceledOnTouchOutside = false;
        builder.autoDismiss = false;
        builder.callback = new CommonDialog.Callback() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        // A non-empty entry is paired with the default user name, the dial is
                        // reset and set to 120, and the whole chain reruns through connectDevice;
                        // the dialog closes only here or in onCancel.
                        if (!TextUtils.isEmpty(content)) {
                            cameraModel.userName.setValue("admin");
                            cameraModel.password.setValue(content);
                            Logger.d("AddCardAPModeConnectFragment", "input password, and reConnect");
                            mDialProgressBar.reset();
                            mDialProgressBar.setValue(120.0F);
                            connectDevice();
                            dialog.dismiss();
                        } else if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShort(R.string.IDS_DEVICE_PASSWORD_EMPTY);
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        // Cancelling ends the attempt: the failure view is shown with the
                        // wrong-login tip instead of the generic one.
                        showConnectFailed();
                        mTvConnectFailedTips.setText(R.string.IDS_DEVICE_CONNECT_USER_ERROR);
                        dialog.dismiss();
                    }
                };
        builder.setCancelable(false).show();
    }

    @Override
    protected final void connectDevice() {
        // The first connection goes to a fixed address and port; connectToDevice later replaces
        // the address. An empty user name or password falls back to a default login, so a first
        // try needs no input.
        DeviceModel deviceModel = new DeviceModel();
        deviceModel.address = "192.168.0.10";
        deviceModel.port = 9000;
        if (!TextUtils.isEmpty(cameraModel.userName.getValue())) {
            deviceModel.userName = cameraModel.userName.getValue();
        } else {
            deviceModel.userName = "admin";
        }

        if (!TextUtils.isEmpty(cameraModel.password.getValue())) {
            deviceModel.password = cameraModel.password.getValue();
        } else {
            deviceModel.password = "admin";
        }

        // The connection is kept in the inherited mDeviceConnection field, so later stages,
        // onError and releaseDeviceConnection all act on one object. Order matters: the camera
        // gets the Wi-Fi settings while the phone is still on its access point. Only after the
        // phone has left and rejoined the home network is the camera reached again, bound and
        // authorized. observeOn puts Wi-Fi and server steps on the io scheduler and UI-touching
        // steps on the main thread; doFinally logs out on success, error or dispose.
        mDeviceConnection = new RemoteDevice(deviceModel);
        // Connect device.
        DeviceBindUtil.connectDevice(mDeviceConnection)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(this::bindDevice2)
                .observeOn(Schedulers.io())
                .flatMap(this::checkWifiConnected)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::reconnectDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::connectToDevice)
                .observeOn(Schedulers.io())
                .flatMap(AddCardAPModeConnectFragment::bindDevice)
                .flatMap(this::addDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::releaseDeviceConnection) // release the connection of device when finished
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored in the inherited mAddDeviceDisposable, through which the running
                        // chain can be cancelled.
                        mAddDeviceDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        // The first value means authorization went through; the uuid is published
                        // before onComplete is called directly, so saveDevice runs as soon as that
                        // value arrives.
                        if (mDeviceConnection != null) {
                            cameraModel.deviceUuid.setValue(mDeviceConnection.device.uuid);
                        }
                        onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The generic tip is the default and known server error codes replace it.
                        // For InternalServerError the exception message is shown when present: a
                        // message "x" becomes the tip, while an empty one keeps the generic text.
                        String tips = getString(R.string.IDS_DEVICE_ADD_CONNECTING_FAILED);
                        if (e instanceof AccountException) {
                            String errorCode = ((AccountException) e).errorCode;
                            Logger.e("AddCardAPModeConnectFragment", "bind failed, errorCode: %s", errorCode);
                            if ("DeviceHasAdd".equals(errorCode)) {
                                tips = getString(R.string.IDS_ACCOUNT_MANAGER_DEVICE_HAS_BEEN_ADDED);
                            } else if ("InternalServerError".equals(errorCode)) {
                                String reason = e.getMessage();
                                if (!TextUtils.isEmpty(reason)) {
                                    tips = reason;
                                }
                                Logger.e("AddCardAPModeConnectFragment", "bind failed, reason: " + reason);
                            } else if ("InvalidToken".equals(errorCode)) {
                                tips = getString(R.string.IDS_ACCOUNT_MANAGER_INVALID_TOKEN);
                            } else if ("InvalidParam".equals(errorCode)) {
                                tips = getString(R.string.IDS_ACCOUNT_MANAGER_INVALID_PARAM);
                            }
                            showConnectFailed();
                        } else {
                            // Error happen
                            if ("Username or Password is error".equals(e.getMessage())) {
                                // A wrong login is recognised only by this exact message text; it
                                // opens the password dialog while the failure view below is shown
                                // as well.
                                showPasswordDialog();
                            } else if ("setWiFiInfo failed".equals(e.getMessage())
                                    || "connect Wifi failed".equals(e.getMessage())
                                    || "connect Wifi TimeOut".equals(e.getMessage())
                                    || "Not Found the Wifi ssid".equals(e.getMessage())) {
                                tips = getString(R.string.IDS_DEVICE_ADD_CONNECTING_FAILED);
                            }
                            showConnectFailed();
                            Logger.e("AddCardAPModeConnectFragment", "bind failed, message: %s", e.getMessage());
                        }

                        // Whichever stage failed, the phone is pointed back at the home Wi-Fi,
                        // since the chain may have stopped while still on the camera's access
                        // point; skipped once the fragment has detached.
                        if (getActivity() != null) {
                            WifiUtils.restoreWifiConnect(
                                    getActivity(),
                                    wifiInfoViewModel.ssid.getValue(),
                                    wifiInfoViewModel.password.getValue()
                            );
                        }
                        mDialProgressBar.stop();
                        mTvConnectFailedTips.setText(tips);
                        if (mDeviceConnection != null) {
                            mDeviceConnection.logout();
                        }
                    }

                    @Override
                    public void onComplete() {
                        Logger.i("AddCardAPModeConnectFragment", "onComplete");
                        mDialProgressBar.stop();
                        saveDevice();
                    }
                });
    }

    /**
     * First stage: sends the home network's SSID, password and security type to the camera over
     * the access-point connection.
     */
    private ObservableSource<Boolean> bindDevice2(RemoteDevice connection) {
        String ssid = wifiInfoViewModel.ssid.getValue();
        String password = wifiInfoViewModel.password.getValue();
        return DeviceBindUtil.setWiFiInfo(connection,
                ssid,
                password,
                wifiInfoViewModel.security.getValue());
    }

    /**
     * The flag from setWiFiInfo is not used; this stage drops the phone's current Wi-Fi connection
     * and passes that call's result on.
     */
    private ObservableSource<Boolean> checkWifiConnected(Boolean result) {
        return WifiUtils.disconnectWifi(getContext());
    }

    /**
     * Logs out first, because this session runs over the access point the phone is about to leave,
     * then joins the home Wi-Fi.
     */
    private ObservableSource<Boolean> reconnectDevice(Boolean result) {
        mDeviceConnection.logout();

        // Try to reconnect to new wifi.
        String ssid = wifiInfoViewModel.ssid.getValue();
        String password = wifiInfoViewModel.password.getValue();
        return WifiUtils.connectWifi(getContext(), ssid, password);
    }

    /**
     * Reuses the same connection object, now aimed at cameraModel.address, so the camera is
     * reached over the home network before binding.
     */
    private ObservableSource<RemoteDevice> connectToDevice(Boolean connectSuccess) {
        mDeviceConnection.device.address = cameraModel.address.getValue();
        return DeviceBindUtil.connectDevice(mDeviceConnection);
    }

    /**
     * Static and stateless; emits the BindInfo that addDevice passes to authorizeAccount.
     */
    private static ObservableSource<BindRequests.BindInfo> bindDevice(RemoteDevice connection) {
        return DeviceBindUtil.bindDevice(connection);
    }

    /**
     * Uses the application context for the account call, which runs on the io scheduler; its raw
     * source type is why the subscriber takes Object.
     */
    private ObservableSource addDevice(BindRequests.BindInfo info) {
        return DeviceBindUtil.authorizeAccount(getActivity().getApplicationContext(), info);
    }

    /**
     * Called by doFinally, so it also runs after onError has already logged out.
     */
    private void releaseDeviceConnection() {
        if (mDeviceConnection != null) {
            mDeviceConnection.logout();
        }
    }

    @Override
    public void onDetach() {
        // Restores the home Wi-Fi on detach, so leaving the screen mid-setup does not leave the
        // phone on the camera's access point.
        super.onDetach();
        Logger.i("AddCardAPModeConnectFragment", "onDetach");
        // restore wifi not be connected for wifi add mode
        if (getActivity() != null) {
            WifiUtils.restoreWifiConnect(
                    getActivity(),
                    wifiInfoViewModel.ssid.getValue(),
                    wifiInfoViewModel.password.getValue());
        }

    }
}
