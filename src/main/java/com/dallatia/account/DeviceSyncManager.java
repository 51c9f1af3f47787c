/*
 * Compares the account's device list from the server with the devices stored locally, and sorts
 * the differences into three lists: new, changed and removed. The enum's single instance holds
 * those lists, so every caller shares them. syncDevices empties the lists when it is called, but
 * the lookup, request and comparison run only when the returned Observable is subscribed. The
 * stored user name and the cached auth token select the request, the reply is unwrapped into
 * DeviceModel objects, and the last step fills the lists and emits true. A failure anywhere ends
 * the stream with an error instead.
 */
package com.dallatia.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.account.model.DeviceListResponses;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.db.DeviceModel;
import com.dallatia.smartcam.c.prefs.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum DeviceSyncManager {
    INSTANCE;

    public List<DeviceModel> newDevices;
    public List<DeviceModel> updatedDevices;
    public List<DeviceModel> removedDevices;

    DeviceSyncManager() {
        newDevices = new ArrayList<>();
        updatedDevices = new ArrayList<>();
        removedDevices = new ArrayList<>();
    }

    /**
     * Only meaningful after the syncDevices stream has emitted; right after syncDevices is called
     * all three lists are empty, so this returns false.
     */
    public boolean hasUpdatedData() {
        return !(newDevices.isEmpty() && updatedDevices.isEmpty() && removedDevices.isEmpty());
    }

    public void clearDevices() {
        newDevices.clear();
        updatedDevices.clear();
        removedDevices.clear();
    }

    public Observable<Boolean> syncDevices(final Context context) {
        // The lists are emptied here, at call time, not at subscription, so subscribing twice to
        // one returned stream appends to the same lists twice.
        clearDevices();

        // just(1) only starts the chain and its value is ignored, so the user name and token
        // lookups below run on each subscription.
        return Observable.just(1)
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        String username = UserPrefs.getUserName(context);
                        // An empty user name and a missing token end the stream with the same
                        // request-failed message, so callers cannot tell the two apart.
                        if (TextUtils.isEmpty(username)) {
                            return Observable.error(new Exception(context.getString(R.string.IDS_TOAST_CONTENT_REQUEST_FAILED)));
                        }

                        String accountType = "com.dallatia.smartcamlive";

                        Account account = new Account(username, accountType);
                        AccountManager accountManager = AccountManager.get(context);

                        // peekAuthToken returns only a token already cached for this account and
                        // token type and does not prompt, so a missing token fails here rather
                        // than starting a sign-in.
                        String token = accountManager.peekAuthToken(account, "Full access");
                        if (TextUtils.isEmpty(token)) {
                            return Observable.error(new Exception(context.getString(R.string.IDS_TOAST_CONTENT_REQUEST_FAILED)));
                        }

                        return AccountApiFactory.createWithToken(token).getDevList();
                    }
                }).flatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        com.jakewharton.retrofit2.adapter.rxjava2.Result response = (com.jakewharton.retrofit2.adapter.rxjava2.Result) o;
                        // A true result becomes a stream error carrying response.error().
                        if (response.isError()) {
                            return Observable.error(response.error());
                        }

                        // Reached once the request completed; only a 2xx reply yields the device
                        // list, and a 401 or 500 falls through to the generic error below.
                        if (response.response().raw().isSuccessful()) {
                            DeviceListResponses.DeviceListBody result =
                                    (DeviceListResponses.DeviceListBody) response.response().body();
                            return Observable.just(result.devList);
                        }

                        Logger.warn("DeviceSyncAdapter", "UNKNOWN error on getDevList !!!");
                        return Observable.error(new Throwable("UNKNOWN error on getDevList !!!"));
                    }
                }).map(new Function<List<DeviceListResponses.DeviceItem>, List<DeviceModel>>() {
                    @Override
                    public List<DeviceModel> apply(List<DeviceListResponses.DeviceItem> deviceItems) {
                        Logger.info("DeviceSyncAdapter", "map deviceInfo to DeviceModel, size: %d", deviceItems == null ? 0 : deviceItems.size());

                        List<DeviceModel> deviceModelList = new ArrayList<>();

                        // Items without linkage info are dropped, so a local device whose uuid
                        // appears only on such items ends up in removedDevices in Step3.
                        for (DeviceListResponses.DeviceItem item : deviceItems) {
                            if (item.linkageInfo == null) continue;
                            DeviceModel deviceModel = new DeviceModel();
                            deviceModel.uuid = item.uuid;
                            deviceModel.devName = item.linkageInfo.deviceName;
                            deviceModel.address = item.linkageInfo.address;
                            deviceModel.port = item.linkageInfo.port;
                            deviceModelList.add(deviceModel);
                        }

                        return deviceModelList;
                    }
                }).map(new Function<List<DeviceModel>, Boolean>() {
                    @Override
                    public Boolean apply(List<DeviceModel> deviceModels) {

                        // Read fresh from the database on each run; later steps change these
                        // objects' name, address and port in memory, but nothing here writes them
                        // back.
                        List<DeviceModel> localDevices = DbHelper.getDeviceBox().getAll();
                        if (CollectionUtils.isNotEmpty(localDevices)) {
                            // Step1. keep one local device per uuid, the duplicates are removed
                            Map<String, DeviceModel> deviceModelMap = new HashMap<>();
                            for (DeviceModel deviceModel : localDevices) {
                                // put overwrites, so the last local device seen for each uuid is
                                // kept: with locals A1 and A2 sharing a uuid plus B, the map keeps
                                // A2 and B.
                                deviceModelMap.put(deviceModel.uuid, deviceModel);
                            }

                            // Every local device goes into removedDevices first; removeAll then
                            // takes out each entry equal to a kept device. From here on,
                            // localDevices holds one device per uuid, in HashMap order.
                            removedDevices.addAll(localDevices);
                            localDevices.clear();

                            for (Map.Entry<String, DeviceModel> entry : deviceModelMap.entrySet()) {
                                localDevices.add(entry.getValue());
                            }

                            removedDevices.removeAll(localDevices);
                        }

                        // Step2. search newly added devices and updated devices
                        for (DeviceModel deviceModel : deviceModels) {
                            boolean foundIt = false;
                            for (DeviceModel deviceModel1 : localDevices) {
                                if (deviceModel.uuid.equals(deviceModel1.uuid)) {
                                    // Only address and port decide a change, so a new name alone
                                    // is not reported, though it is copied along when they differ.
                                    // For example, local port 80 against server port 8080 puts the
                                    // local object, now holding the server values, into
                                    // updatedDevices.
                                    boolean isAddressChanged = !deviceModel.address.equals(deviceModel1.address);
                                    boolean isPortChanged = deviceModel.port != deviceModel1.port;

                                    if (isAddressChanged || isPortChanged) {
                                        deviceModel1.devName = deviceModel.devName;
                                        deviceModel1.address = deviceModel.address;
                                        deviceModel1.port = deviceModel.port;
                                        updatedDevices.add(deviceModel1);
                                    }
                                    foundIt = true;
                                    break;
                                }
                            }

                            // No local device has this uuid, so the server-built model is added
                            // with userName and password both set to admin.
                            if (!foundIt) {
                                deviceModel.userName = "admin";
                                deviceModel.password = "admin";
                                newDevices.add(deviceModel);
                            }
                        }

                        // Step3. local devices missing from the server list are removed
                        for (DeviceModel localDevice : localDevices) {
                            // With 3 deduplicated local devices of which 2 appear on the server,
                            // the third is added to removedDevices beside any duplicates left by
                            // Step1.
                            boolean foundIt = false;
                            for (DeviceModel deviceModel : deviceModels) {
                                if (localDevice.uuid.equals(deviceModel.uuid)) {
                                    foundIt = true;
                                    break;
                                }
                            }

                            if (!foundIt) {
                                removedDevices.add(localDevice);
                            }
                        }

                        // The value is always true; the outcome lives in the three lists, and
                        // failures arrive as stream errors from the earlier steps.
                        return true;
                    }
                });
    }

    public interface SyncCallback {
        void onSuccess();

        void onFailure();
    }
}
