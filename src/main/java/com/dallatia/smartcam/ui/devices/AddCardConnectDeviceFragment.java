/*
 * Connects to a camera, binds it to the user's account and stores it locally, showing a dial
 * progress bar while it works and a failure view or password prompt on error. connectDevice builds
 * a device record from the activity-scoped view model, then chains connect, bind and account
 * authorization on the io scheduler and delivers results on the main thread. Success leads to
 * saveDevice, which writes the device to the database and repository and tells the host to move
 * on. If the dial finishes first, the chain is cancelled and the failure view is shown, and
 * onDetach disposes the chain and logs the device out.
 */
package com.dallatia.smartcam.ui.devices;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.account.error.AccountException;
import com.dallatia.account.model.BindRequests;
import com.dallatia.common.log.Logger;
import com.dallatia.rsuisdk.widget.DialProgressBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.db.DeviceModel;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.DeviceComparator;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.payload.DeviceEvent;
import com.dallatia.smartcam.widget.dialog.CommonDialog;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class AddCardConnectDeviceFragment extends Fragment {

    @BindView(R.id.dpb_progress_bar)
    DialProgressBar mDialProgressBar;
    @BindView(R.id.tv_connecting_tip1)
    TextView mTvConnectingTips1;
    @BindView(R.id.tv_connecting_tip2)
    TextView mTvConnectingTips2;
    @BindView(R.id.tv_connect_failed)
    TextView mTvConnectFailedTips;
    @BindView(R.id.iv_connect_failed)
    ImageView mIvConnectFailed;
    @BindView(R.id.btn_retry)
    Button mBtnRetry;
    @BindView(R.id.tv_connect_failed_tip1)
    TextView mTvConnectFailedTip1;

    protected io.reactivex.disposables.Disposable mConnectDisposable;
    /**
     * Set in onSubscribe of the chain started by connectDevice. The dial's finish callback and
     * onDetach dispose it, and a reconnect from the password dialog replaces it with the new
     * subscription.
     */
    protected io.reactivex.disposables.Disposable mAddDeviceDisposable;

    /**
     * 设备连接对象
     */
    protected RemoteDevice mDeviceConnection = null;
    /**
     * 当前DeviceFragment监听器
     */
    protected DeviceView listener;

    private AddCardCameraViewModel mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the address written by an earlier step is visible here and
        // the credentials set below are seen by later steps.
        mViewModel = ViewModelProviders.of(getActivity()).get(AddCardCameraViewModel.class);
        // Credentials are reset to the default pair every time the fragment is created, replacing
        // any earlier values; a wrong password is corrected later through showPasswordDialog.
        mViewModel.userName.setValue("admin");
        mViewModel.password.setValue("admin");
        Logger.info("AddCardConnectDeviceFragment", "P2PId: " + mViewModel.address.getValue());
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_card_connect_device, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        connectDevice();

        // When the dial reports it has finished, the attempt is abandoned: both subscriptions are
        // cancelled, the failure view shows the generic connect-failed text and the device is
        // logged out.
        mDialProgressBar.setProgressCallback(new DialProgressBar.ProgressCallback() {
            @Override
            public void onFinished() {
                Logger.debug("AddCardConnectDeviceFragment", "DialProgressBar onFinished");

                if (mConnectDisposable != null && !mConnectDisposable.isDisposed()) {
                    mConnectDisposable.dispose();
                }

                if (mAddDeviceDisposable != null && !mAddDeviceDisposable.isDisposed()) {
                    Logger.debug("AddCardConnectDeviceFragment", "to dispose mAddDeviceDisposable");
                    mAddDeviceDisposable.dispose();
                }

                showConnectFailed();
                mTvConnectFailedTips.setText(R.string.IDS_DEVICE_ADD_CONNECTING_FAILED);

                if (mDeviceConnection != null) {
                    mDeviceConnection.logout();
                }
            }
        });

        if (listener != null) {
            listener.setTitle(null);
        }
    }

    /**
     * Empty or null credentials fall back to "admin", so with the defaults from onCreate the first
     * attempt uses admin/admin. The chosen password is then written back, so the view model holds
     * the value actually used. The port is fixed at 9000.
     */
    protected void connectDevice() {
        DeviceModel device = new DeviceModel();
        device.address = mViewModel.address.getValue();
        device.port = 9000;
        if (!TextUtils.isEmpty(mViewModel.userName.getValue())) {
            device.userName = mViewModel.userName.getValue();
        } else {
            device.userName = "admin";
        }
        if (!TextUtils.isEmpty(mViewModel.password.getValue())) {
            device.password = mViewModel.password.getValue();
        } else {
            device.password = "admin";
        }

        mViewModel.password.setValue(device.password);

        mDeviceConnection = new RemoteDevice(device);
        // Runs connect, then bindDevice with the connected device, then addDevice with the
        // returned bind info. A failing step skips the rest and goes to onError, and doFinally
        // logs the device out after completion, error or disposal.
        DeviceBindUtil.connectDevice(mDeviceConnection)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap((io.reactivex.functions.Function<RemoteDevice, ObservableSource<BindRequests.BindInfo>>) remoteDevice -> bindDevice(remoteDevice))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap((io.reactivex.functions.Function<BindRequests.BindInfo, ObservableSource<okhttp3.ResponseBody>>) bindInfo -> addDevice(bindInfo))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> releaseDeviceConnection())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Stored so the dial's finish callback and onDetach can cancel this
                        // attempt.
                        mAddDeviceDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Starts with the generic failure text. Known account error codes replace
                        // it: for example "DeviceHasAdd" shows the already-added message, and
                        // "InternalServerError" shows the exception message when that message is
                        // not empty.
                        String tips = getString(R.string.IDS_DEVICE_ADD_CONNECTING_FAILED);
                        if (e instanceof AccountException) {
                            String errorCode = ((AccountException) e).errorCode;
                            Logger.error("AddCardConnectDeviceFragment", "bind failed, errorCode: %s", errorCode);

                            if ("DeviceHasAdd".equals(errorCode)) {
                                tips = getString(R.string.IDS_ACCOUNT_MANAGER_DEVICE_HAS_BEEN_ADDED);
                            } else if ("InternalServerError".equals(errorCode)) {
                                String reason = e.getMessage();
                                if (!TextUtils.isEmpty(reason)) {
                                    tips = reason;
                                }
                                Logger.error("AddCardConnectDeviceFragment", "bind failed, reason: " + reason);
                            } else if ("InvalidToken".equals(errorCode)) {
                                tips = getString(R.string.IDS_ACCOUNT_MANAGER_INVALID_TOKEN);
                            } else if ("InvalidParam".equals(errorCode)) {
                                tips = getString(R.string.IDS_ACCOUNT_MANAGER_INVALID_PARAM);
                            }
                            showConnectFailed();
                        } else {
                            // Only this exact message text leads to the password prompt. In that
                            // branch the failure views stay hidden, although the tip text is still
                            // set below.
                            if ("Username or Password is error".equals(e.getMessage())) {
                                // 用户名或密码错误，让用户重新输入密码
                                showPasswordDialog();
                            } else {
                                showConnectFailed();
                            }
                            Logger.error("AddCardConnectDeviceFragment", "bind failed, message: %s", e.getMessage());
                        }
                        // Runs for every error branch: it stops the dial, sets the tip text and
                        // logs the device out, and doFinally logs out again afterwards.
                        mDialProgressBar.stop();
                        mTvConnectFailedTips.setText(tips);
                        if (mDeviceConnection != null) {
                            mDeviceConnection.logout();
                        }
                    }

                    @Override
                    public void onComplete() {
                        Logger.info("AddCardConnectDeviceFragment", "onComplete");
                        mDialProgressBar.stop();
                        saveDevice();
                    }

                    @Override
                    public void onNext(Object t) {
                        Logger.info("AddCardConnectDeviceFragment", "onNext");
                        if (mDeviceConnection != null) {
                            // Publishes the connected device's uuid to the shared view model
                            // before saving.
                            mViewModel.deviceUuid.setValue(mDeviceConnection.device.uuid);
                        }
                        // Saving happens on the first emitted item instead of waiting for the
                        // stream to complete.
                        onComplete();
                    }
                });
    }

    /**
     * bindDevice and addDevice adapt the DeviceBindUtil calls to the two flatMap stages; addDevice
     * passes the application context taken from the activity.
     */
    private static ObservableSource bindDevice(RemoteDevice device) {
        return DeviceBindUtil.bindDevice(device);
    }

    private ObservableSource addDevice(BindRequests.BindInfo bindInfo) {
        return DeviceBindUtil.authorizeAccount(getActivity().getApplicationContext(), bindInfo);
    }

    private void releaseDeviceConnection() {
        if (mDeviceConnection != null) {
            mDeviceConnection.logout();
        }
    }

    /**
     * autoDismiss is off so the dialog stays open when an empty entry is rejected with a toast. A
     * non-empty entry sets the credentials to admin plus the typed password, resets the dial, sets
     * its value to 120, restarts connectDevice and closes the dialog.
     */
    protected void showPasswordDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity())
                .setMessage((CharSequence) getString(R.string.IDS_HOMEPAGE_DEVICE_CONNECT_USER_ERROR))
                .setContent("");
        builder.autoDismiss = false;
        builder.callback = new CommonDialog.Callback() {
            @Override
            public void onConfirm(Dialog dialog, String content) {
                if (!TextUtils.isEmpty(content)) {
                    mViewModel.userName.setValue("admin");
                    mViewModel.password.setValue(content);
                    Logger.warn("AddCardConnectDeviceFragment", "input password, and reConnect");
                    mDialProgressBar.reset();
                    mDialProgressBar.setValue(120f);
                    connectDevice();
                    dialog.dismiss();
                } else if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(R.string.IDS_DEVICE_PASSWORD_EMPTY);
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                // Cancelling leaves the flow on the failure view with the user-error text.
                showConnectFailed();
                mTvConnectFailedTips.setText(R.string.IDS_DEVICE_CONNECT_USER_ERROR);
                dialog.dismiss();
            }
        };
        builder.setCancelable(false).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DeviceView; any other host fails at attach with a
        // RuntimeException.
        if (context instanceof DeviceView) {
            listener = (DeviceView) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels any running chain, stops a visible dial and logs out, so no remote session or
        // callback outlives the fragment. Clearing the listener keeps later callbacks from
        // reaching a detached host.
        if (mConnectDisposable != null && !mConnectDisposable.isDisposed()) {
            mConnectDisposable.dispose();
        }

        if (mAddDeviceDisposable != null && !mAddDeviceDisposable.isDisposed()) {
            mAddDeviceDisposable.dispose();
        }

        if (mDialProgressBar != null && mDialProgressBar.getVisibility() == View.VISIBLE) {
            mDialProgressBar.stop();
        }

        if (mDeviceConnection != null) {
            mDeviceConnection.logout();
        }
        if (listener != null) {
            listener = null;
        }
    }

    @OnClick(R.id.btn_retry)
    public void onRetry(View view) {
        // Retry only asks the host to show its loading step; this fragment does not reconnect by
        // itself.
        if (listener != null) {
            //Reconnect
            listener.showLoading();
        }
    }

    /**
     * The connection is logged out, copied into a fresh RemoteDevice and the field cleared, so a
     * later call skips straight to notifying the host. A new device is saved, re-read by uuid so
     * the copy carries the stored row, added to the shared repository list, re-sorted, logged in
     * and announced with a DeviceEvent. A device already in the database goes through
     * repository.updateDevice instead.
     */
    protected final void saveDevice() {
        if (mDeviceConnection != null) {
            mDeviceConnection.logout();
            RemoteDevice device = new RemoteDevice(mDeviceConnection.device);
            mDeviceConnection = null;
            //插入或更新本地数据库devices表
            DeviceRepository repository = DeviceRepository.INSTANCE;
            Logger.info("DeviceRepository", "insertOrUpdateDevice");
            if (!DbHelper.isDeviceExist(device.device)) {
                DbHelper.saveDevice(device.device);
                DeviceModel model = DbHelper.getDeviceByUuid(device.device.uuid);
                if (model != null) {
                    device.setDevice(model);
                }
                repository.devices.add(device);
                Collections.sort(repository.devices, new DeviceComparator(repository));
                device.login();
                EventBus.getDefault().post(new DeviceEvent(3));
                Logger.info("DeviceRepository", "insertDevice success");
            } else {
                Logger.info("DeviceRepository", "device exists, update it");
                repository.updateDevice(device);
            }
        }

        if (listener != null) {
            // The host advances past this step whether or not a device was saved.
            listener.showFragment(this);
        }
    }

    /**
     * Swaps the connecting views for the failure views and records the failure in the shared view
     * model; AddCardInitializeFragment clears that flag when it is created.
     */
    protected final void showConnectFailed() {
        mDialProgressBar.setVisibility(View.GONE);
        mTvConnectingTips1.setVisibility(View.GONE);
        mTvConnectingTips2.setVisibility(View.GONE);
        mIvConnectFailed.setVisibility(View.VISIBLE);
        mTvConnectFailedTips.setVisibility(View.VISIBLE);
        mTvConnectFailedTip1.setVisibility(View.VISIBLE);
        mViewModel.connectFailed = true;
    }
}
