/*
 * Queries the device's Wi-Fi scan list with a "getWifiList" JSON request, drops entries with blank
 * names, decodes the SSIDs and shows the list in a WifiListAdapter. A click on a network sends its
 * SSID and password to the device through DeviceParams.setParameter, then posts a DeviceEvent for
 * the device and closes the screen whether the call succeeded or failed. Positions from the
 * adapter index straight into wifiList, which is also the list handed to the adapter. No
 * form-change flags are kept, and save does nothing.
 */
package com.dallatia.smartcam.ui.remotesetting.viewmodel;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseListAdapter;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.payload.DeviceEvent;
import com.dallatia.smartcam.model.bean.request.SetWiFiInfoRequestGsonBean;
import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;
import com.dallatia.smartcam.ui.remotesetting.model.WifiListResultGsonBean;
import com.dallatia.smartcam.ui.remotesetting.wifi.WifiListAdapter;
import com.dallatia.smartcam.util.RemoteSettingUtil;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;
import com.dallatia.smartcam.widget.dialog.PasswordDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WifiManagerViewModel extends BaseSettingViewModel implements BaseListAdapter.OnItemClickListener {

    private static final String TAG = "WifiManagerViewModel";

    /**
     * Filled by loadWifiList and handed to the adapter, so click positions index directly into it.
     */
    private List<WifiListResultGsonBean.DataBean.WifiBean> wifiList = new ArrayList<>();

    public WifiListAdapter wifiAdapter;

    public WifiManagerViewModel(FragmentActivity activity) {
        super(activity);

        wifiAdapter = new WifiListAdapter(activity);
        // This view model receives item clicks through onItemClick.
        wifiAdapter.setOnItemClickListener(this);
    }

    @Override
    protected final SparseArray<Boolean> createDefaultStates() {
        // No change flags are tracked on this screen.
        return null;
    }

    public final void loadWifiList() {
        LoadingDialog.showProgress(activity);

        // The emitter never completes, so onNext dismisses the progress itself and onComplete is
        // left empty.
        Observable.create((ObservableOnSubscribe<BaseGsonBean<WifiListResultGsonBean.DataBean>>) emitter -> {

            BaseGsonBean<WifiListResultGsonBean.DataBean> bean = new BaseGsonBean<>();
            bean.setMsgType("getWifiList");

            BaseGsonBean<WifiListResultGsonBean.DataBean> result = settingModel.queryRemoteDataByJson(remoteData.device, bean,
                    WifiListResultGsonBean.DataBean.class);
            if (result == null) {
                emitter.onError(new Throwable("query error"));
            } else {
                emitter.onNext(result);
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGsonBean<WifiListResultGsonBean.DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseGsonBean<WifiListResultGsonBean.DataBean> dataBeanBaseGsonBean) {
                        LoadingDialog.dismissProgress();

                        Logger.debug(TAG, "onNext: " + dataBeanBaseGsonBean);

                        List<WifiListResultGsonBean.DataBean.WifiBean> list
                                = dataBeanBaseGsonBean.getData().getWifi();

                        // Cleared before refilling so that a second load does not duplicate
                        // entries.
                        wifiList.clear();
                        for (WifiListResultGsonBean.DataBean.WifiBean wifiBean : list) {

                            // Entries whose trimmed SSID is empty are skipped. An entry with used
                            // == 1 is inserted at the front. For example, A, B(used), C becomes
                            // [B, A, C].
                            String name = wifiBean.getSsid().trim();
                            if (!"".equals(name)) {
                                wifiBean.setSsid(decodeSsid(name));
                                if (wifiBean.getUsed() == 1) {
                                    wifiList.add(0, wifiBean);
                                } else {
                                    wifiList.add(wifiBean);
                                }
                            }
                        }

                        WifiManagerViewModel.this.bindData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissProgress();
                        Logger.error(TAG, "init data" + e.getMessage());
                        ToastUtils.showLong(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
                        activity.finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected final void bindData() {
        wifiAdapter.setData(wifiList);
    }

    @Override
    public final void onItemClick(int position) {
        // The network already marked as used only shows a notice and sends nothing.
        if (wifiList.get(position).getUsed() == 1) {
            RemoteSettingUtil.showErrorDialog(activity, R.string.IDS_REMOTE_SETTING_WIFI_SELECTED);
            return;
        }

        // Open networks are sent with an empty password right away. Any other network first asks
        // for a password in a dialog titled with its SSID.
        if (RemoteSettingUtil.isOpenWifi(wifiList.get(position).getSecurity())) {
            setWifi(wifiList.get(position).getSsid(), "", "");
        } else {
            PasswordDialog.PasswordDialogBuilder builder = new PasswordDialog.PasswordDialogBuilder(activity);
            String ssid = wifiList.get(position).getSsid();
            builder.titleView.setText(ssid);
            PasswordDialog.PasswordDialogBuilder dialogBuilder = builder.setCancelButton().setOkButton();
            dialogBuilder.listener = new PasswordDialog.PasswordConfirmListener() {
                @Override
                public void onPasswordConfirm(String password) {
                    // The SSID is read again from wifiList at the clicked position when the
                    // password is confirmed.
                    setWifi(wifiList.get(position).getSsid(), password, "");
                }
            };
            dialogBuilder.show();
        }
    }

    /**
     * Both callers pass an empty security string. The request is serialized to JSON and sent as
     * parameter 429 on the IO thread, and the result is handled on the main thread.
     */
    private void setWifi(String ssid, String password, String security) {
        LoadingDialog.showProgress(activity);

        disposable = Observable.create((ObservableOnSubscribe<ModelEnums.ResultCode>) emitter -> {

            SetWiFiInfoRequestGsonBean wiFiInfoRequestGsonBean = new SetWiFiInfoRequestGsonBean();
            SetWiFiInfoRequestGsonBean.RequestParam param = new SetWiFiInfoRequestGsonBean.RequestParam();
            param.setSsid(ssid);
            param.setPassword(password);
            param.setSecurity(security);

            wiFiInfoRequestGsonBean.setData(param);
            ModelEnums.ResultCode setResult = DeviceParams.setParameter(remoteData.device,
                    429, 2000, wiFiInfoRequestGsonBean.toJson());

            emitter.onNext(setResult);

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(setResult -> {
                    LoadingDialog.dismissProgress();

                    // Success and failure show different toasts, but both paths then post the
                    // device event and finish the activity.
                    if (setResult == ModelEnums.ResultCode.rs_success) {
                        ToastUtils.showLong(R.string.IDS_SAVE_SUCCESS);
                    } else {
                        Logger.error(TAG, "set wifi with code" + setResult.value);
                        ToastUtils.showLong(R.string.IDS_SAVE_FAILED);
                    }

                    // notify subscribers about this device
                    DeviceEvent event = new DeviceEvent(7);
                    // The event carries the device's primary key so subscribers can tell which
                    // device it concerns.
                    event.data = remoteData.device.device.primaryKey;
                    EventBus.getDefault().post(event);

                    activity.finish();
                });
    }

    /**
     * Nothing is saved here; Wi-Fi changes are sent immediately from onItemClick.
     */
    @Override
    public final void save(boolean saveAndExit) {

    }

    /**
     * Decodes \x escapes in an SSID; returns the input unchanged if decoding fails.
     */
    private static String decodeSsid(String utfname) {
        // Every "%" is escaped to "%25" and every "+" to "%2B" first, so that URLDecoder keeps
        // them. Only then is each "\x" followed by two hex digits turned into "%": "caf\xc3\xa9"
        // becomes "caf%c3%a9", which decodes to "café", and "50%" and "a+b" stay as they are.
        String decodeName = utfname.replace("%", "%25").replace("+", "%2B").replaceAll("\\\\x(?=[0-9a-fA-F]{2})", "%");
        try {
            utfname = URLDecoder.decode(decodeName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // keep the raw name
        }
        // Returns the decoded name, or the trimmed input if the decoder rejected the encoding.
        return utfname;
    }

}
