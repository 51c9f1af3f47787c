/*
 * Subscribes a camera to push notifications through the device's own parameter channel, and
 * revokes that subscription on a push cloud. Subscribing takes the app's FCM token, exchanges it
 * with the device for an access token kept in the push record for the device's uuid, then reads
 * the device's alarm filter, subscribes with it and stores the filter as JSON. Revoking trades a
 * stored token for a server token at an auth host, then deletes it at a push host, retrying per
 * resolved address on failure. The listener and device fields decide whether results go to
 * callbacks or into the local tables.
 */
package com.dallatia.smartcam.ui.remotesetting.notification.pushUtil;

import android.text.TextUtils;

import retrofit2.Retrofit;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.blankj.utilcode.util.StringUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.dallatia.common.log.Logger;
import com.dallatia.common.util.HostMap;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.db.PushDbHelper;
import com.dallatia.smartcam.db.DallaTiaPushDeviceModel;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.functions.ResultListener;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.bean.ChannelList;
import com.dallatia.smartcam.model.bean.FilterBean;
import com.dallatia.smartcam.model.bean.MobileBean;
import com.dallatia.smartcam.model.bean.OptionsBean;
import com.dallatia.smartcam.model.bean.StorageError;
import com.dallatia.smartcam.model.bean.request.RSPushQueryRequestBean;
import com.dallatia.smartcam.model.bean.request.RSPushSubscribeRequestBean;
import com.dallatia.smartcam.model.bean.request.RSPushTokenRequestBean;
import com.dallatia.smartcam.model.bean.response.RSPushQueryResponseBean;
import com.dallatia.smartcam.model.bean.response.RSPushTokenResponseBean;
import com.dallatia.smartcam.ui.remotesetting.notification.pushUtil.request.AccessTokenApi;
import com.dallatia.smartcam.ui.remotesetting.notification.pushUtil.request.PushApi;
import com.dallatia.smartcam.ui.remotesetting.notification.pushUtil.request.ServerAccessToken;
import com.dallatia.smartcam.util.AccountUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

/**
 * One instance carries the listener and device shared by its callbacks, so results of concurrent
 * calls on the same instance land on the same listener.
 */
public final class DallaTiaPushManager {
    /**
     * When set, results are reported here instead of being written to the local tables;
     * subscribePush and deleteServerToken both branch on whether it is null.
     */
    public ResultListener listener;

    private static Gson gson;
    /**
     * Set to true only by authorizeWithHost's success consumer and never reset, so once true it
     * stays true for this instance.
     */
    boolean serverAuthorized = false;
    /**
     * Together with listener, routes deleteServerToken to the callback path and enables its
     * per-address retry; it is never assigned inside this class.
     */
    public RemoteDevice device;

    public DallaTiaPushManager() {
        gson = new Gson();
    }

    public enum AccountAction {
        LoginAccount,
        LogoutAccount,
        DeleteAccount
    }

    /**
     * The work runs in a three-step chain: token exchange, filter query and subscribe. No
     * scheduler is set, so every step, including the device calls, blocks the calling thread.
     * Success and failure are reported with status 1 to the listener, or on success without a
     * listener, as pushOn = 1 on the device and its push record.
     */
    public final void subscribePush(final RemoteDevice remoteDevice) {
        // obtainAccessToken runs eagerly, before the chain is built, because Observable.just takes
        // a value; it must finish first since the subscribe step reads the access token it stores.
        Observable.just(Boolean.valueOf(obtainAccessToken(remoteDevice))).flatMap(new io.reactivex.functions.Function() {
            @Override
            public final Object apply(Object p1) {
                boolean b = (Boolean) p1;
                Logger.info("DallaTiaPushUtil", "obtain accessToken success? " + String.valueOf(b));
                // A failed token exchange becomes an error, which skips the later steps and lands
                // in the error consumer.
                if (!b) {
                    return Observable.error(new Throwable("Obtain accessToken Failed"));
                }
                RSPushQueryResponseBean queryResponse = null;
                RemoteDevice remoteDevice1 = remoteDevice;
                String filterBeanStr = "";
                Logger.info("DallaTiaPushUtil", "query, firstQuery: " + String.valueOf(true));
                // With no live session (handle -1) no query is sent, queryResponse stays null and
                // the chain errors out below.
                if (remoteDevice1.loginSession.sessionHandle != -1L) {
                    RSPushQueryRequestBean.RequestParam rsPushQueryBean = new RSPushQueryRequestBean.RequestParam();
                    if (!TextUtils.isEmpty(filterBeanStr)) {
                        rsPushQueryBean.setToken(filterBeanStr);
                    }

                    RSPushQueryRequestBean requestBean = new RSPushQueryRequestBean(rsPushQueryBean);
                    String json = requestBean.toJson();

                    String result = DeviceParams.getParameter(remoteDevice1, 429, 900, json);
                    // The device signals failure with an empty result or the literal "err"; any
                    // other text is parsed as the query response.
                    if (!TextUtils.isEmpty(result) && !"err".equals(result)) {
                        Logger.info("DallaTiaPushUtil", "execute query success");
                        queryResponse = RSPushQueryResponseBean.fromJson(result);
                    }
                }
                if (queryResponse == null) {
                    return Observable.error(new Throwable("execute query Failed"));
                }
                return Observable.just(queryResponse);
            }
        }).flatMap(new io.reactivex.functions.Function() {
            @Override
            public final Object apply(Object p1) {
                RSPushQueryResponseBean queryResponse = (RSPushQueryResponseBean) p1;
                FilterBean filterBean;
                PushDbHelper.getPushDeviceByUuid(remoteDevice.device.uuid);
                Logger.info("DallaTiaPushUtil", "======getSubscribeFilterBean=====");
                {
                    FilterBean filterBean1 = new FilterBean();
                    // Without a filter stored on the device, one is built from its default flags;
                    // otherwise every category is copied from the device's filter unchanged.
                    if (queryResponse.getData().getFilter() == null) {
                        // A true default flag selects channel list [0] from defaultChannelIds; a
                        // false flag selects an empty list, so each channel category is always set
                        // on this path.
                        if (queryResponse.getData().getDefault().Motion) {
                            filterBean1.setMotion(new ChannelList(defaultChannelIds()));
                        } else {
                            filterBean1.setMotion(new ChannelList());
                        }
                        if (queryResponse.getData().getDefault().IOAlarm) {
                            filterBean1.setIOAlarm(new ChannelList(defaultChannelIds()));
                        } else {
                            filterBean1.setIOAlarm(new ChannelList());
                        }
                        if (queryResponse.getData().getDefault().PIRAlarm) {
                            filterBean1.setPIRAlarm(new ChannelList(defaultChannelIds()));
                        } else {
                            filterBean1.setPIRAlarm(new ChannelList());
                        }
                        if (queryResponse.getData().getDefault().VideoLoss) {
                            filterBean1.setVideoLoss(new ChannelList(defaultChannelIds()));
                        } else {
                            filterBean1.setVideoLoss(new ChannelList());
                        }
                        if (queryResponse.getData().getDefault().Intellect) {
                            filterBean1.setIntellect(new ChannelList(defaultChannelIds()));
                        } else {
                            filterBean1.setIntellect(new ChannelList());
                        }
                        if (queryResponse.getData().getDefault().LowBattery) {
                            filterBean1.setLowBattery(new ChannelList(defaultChannelIds()));
                        } else {
                            filterBean1.setLowBattery(new ChannelList());
                        }
                        if (queryResponse.getData().getDefault().Sound) {
                            filterBean1.setSound(new ChannelList(defaultChannelIds()));
                        } else {
                            filterBean1.setSound(new ChannelList());
                        }
                        // Storage categories differ: they get a StorageError only when their flag
                        // is true and are left unset otherwise.
                        if (queryResponse.getData().getDefault().StorageError) {
                            filterBean1.setStorageError(new StorageError());
                        }
                        if (queryResponse.getData().getDefault().StorageFull) {
                            filterBean1.setStorageFull(new StorageError());
                        }
                        if (queryResponse.getData().getDefault().StorageUnformatted) {
                            filterBean1.setStorageUnformatted(new StorageError());
                        }
                        if (queryResponse.getData().getDefault().StorageNull) {
                            filterBean1.setStorageNull(new StorageError());
                        }
                        if (queryResponse.getData().getDefault().StorageReadOnly) {
                            filterBean1.setStorageReadOnly(new StorageError());
                        }
                        if (queryResponse.getData().getDefault().StorageLimit) {
                            filterBean1.setStorageLimit(new StorageError());
                        }
                    } else {
                        filterBean1.setMotion(queryResponse.getData().getFilter().getMotion());
                        filterBean1.setIOAlarm(queryResponse.getData().getFilter().getIOAlarm());
                        filterBean1.setPIRAlarm(queryResponse.getData().getFilter().getPIRAlarm());
                        filterBean1.setVideoLoss(queryResponse.getData().getFilter().getVideoLoss());
                        filterBean1.setIntellect(queryResponse.getData().getFilter().getIntellect());
                        filterBean1.setLowBattery(queryResponse.getData().getFilter().getLowBattery());
                        filterBean1.setSound(queryResponse.getData().getFilter().getSound());
                        filterBean1.setStorageError(queryResponse.getData().getFilter().getStorageError());
                        filterBean1.setStorageFull(queryResponse.getData().getFilter().getStorageFull());
                        filterBean1.setStorageUnformatted(queryResponse.getData().getFilter().getStorageUnformatted());
                        filterBean1.setStorageNull(queryResponse.getData().getFilter().getStorageNull());
                        filterBean1.setStorageReadOnly(queryResponse.getData().getFilter().getStorageReadOnly());
                        filterBean1.setStorageLimit(queryResponse.getData().getFilter().getStorageLimit());
                    }
                    filterBean = filterBean1;
                }
                // The built filter is passed on as the subscribe payload and is also what gets
                // stored locally after a successful subscribe.
                return Observable.just(filterBean);
            }
        }).flatMap(new io.reactivex.functions.Function() {
            @Override
            public final Object apply(Object p1) {
                // Stays false unless the device accepts the subscription; every failure here emits
                // false instead of an error, so it reaches the success consumer.
                boolean b = false;
                FilterBean filterBean = (FilterBean) p1;
                String filterBeanStr;
                {
                    {
                        RemoteDevice remoteDevice1 = remoteDevice;
                        Logger.info("DallaTiaPushUtil", "execute subscribe");
                        if (remoteDevice1.loginSession.sessionHandle != -1L) {
                            String lang = AccountUtils.getLanguage();
                            MobileBean mobileBean = new MobileBean();
                            // The access token comes from the push record that obtainAccessToken
                            // wrote for this uuid, not from the first step's result.
                            DallaTiaPushDeviceModel tokenModel = PushDbHelper.getPushDeviceByUuid(remoteDevice1.device.uuid);
                            if (tokenModel == null || TextUtils.isEmpty(tokenModel.accessToken)) {
                                filterBeanStr = "";
                            } else {
                                filterBeanStr = tokenModel.accessToken;
                            }
                            // With no stored token nothing is sent and false is emitted.
                            if (TextUtils.isEmpty(filterBeanStr)) {
                                Logger.error("DallaTiaPushUtil", "AccessToken is empty");
                            } else {
                                mobileBean.setToken(filterBeanStr);
                                // The mobile entry names FCM as channel and carries the app
                                // package name and current language, so the device can address
                                // this installation.
                                mobileBean.setPushChannel("FCM");
                                mobileBean.setAppID(com.blankj.utilcode.util.AppUtils.getAppPackageName());
                                mobileBean.setLanguage(lang);
                                OptionsBean optionsBean = new OptionsBean();
                                optionsBean.setOnlyData(false);
                                mobileBean.setOptions(optionsBean);
                                RSPushSubscribeRequestBean.RequestParam rsSubscribeBean = new RSPushSubscribeRequestBean.RequestParam();
                                rsSubscribeBean.setMobile(mobileBean);
                                rsSubscribeBean.setFilter(filterBean);

                                RSPushSubscribeRequestBean request = new RSPushSubscribeRequestBean(rsSubscribeBean);
                                String json = request.toJson();

                                String result = DeviceParams.getParameter(remoteDevice1, 429, 900, json);
                                // Success uses the same empty-or-"err" test as the query step.
                                if (!TextUtils.isEmpty(result) && !"err".equals(result)) {
                                    // tokenModel is non-null here, since an empty token would have
                                    // stopped this branch earlier.
                                    Logger.info("DallaTiaPushUtil", "subscribe success: " + tokenModel.uuid);
                                    DallaTiaPushDeviceModel pushDeviceModel = PushDbHelper.getPushDeviceByUuid(remoteDevice1.device.uuid);
                                    // The filter JSON is saved on the existing record, or a new
                                    // record is created with uuid and the application's extraInfo
                                    // as userId.
                                    if (pushDeviceModel != null) {
                                        pushDeviceModel.filterBean = new Gson().toJson(filterBean);
                                        PushDbHelper.updatePushDevice(pushDeviceModel);
                                    } else {
                                        String filterString1 = new Gson().toJson(filterBean);
                                        DallaTiaPushDeviceModel pushDeviceModel1 = new DallaTiaPushDeviceModel();
                                        pushDeviceModel1.filterBean = filterString1;
                                        pushDeviceModel1.uuid = remoteDevice1.device.uuid;
                                        pushDeviceModel1.userId = DallaTiaApplication.getInstance().extraInfo;
                                        PushDbHelper.savePushDevice(pushDeviceModel1);
                                    }
                                    b = true;
                                } else {
                                    Logger.error("DallaTiaPushUtil", "subscribe failed");
                                }
                            }
                        }
                        // A false value here lets the consumer report failure through onStatus
                        // rather than the error consumer.
                        return Observable.just(b);
                    }
                }
            }
        }).subscribe(new Consumer() {
            @Override
            public final void accept(Object p1) {
                boolean b = (Boolean) p1;
                // With a listener only callbacks fire; the pushOn flags below are written only
                // when no listener is set and the subscribe succeeded.
                if (listener != null) {
                    if (b) {
                        listener.onDeviceStatus(remoteDevice, 1);
                    } else {
                        listener.onStatus(1);
                    }
                } else if (b && remoteDevice != null && remoteDevice.device != null) {
                    // The device row is marked too: deleting the camera or a sync that drops it
                    // revokes the subscription only when the device's pushOn is 1.
                    remoteDevice.device.pushOn = 1;
                    DbHelper.updateDevice(remoteDevice.device);
                    DallaTiaPushDeviceModel pushDeviceModel = PushDbHelper.getPushDeviceByUuid(remoteDevice.device.uuid);
                    if (pushDeviceModel != null) {
                        pushDeviceModel.pushOn = 1;
                        PushDbHelper.updatePushDevice(pushDeviceModel);
                    }
                }
            }
        }, new Consumer() {
            @Override
            public final void accept(Object throwable) {
                // Errors from the first two steps are reported only to a listener; without one
                // they are dropped and nothing is stored.
                if (listener != null) {
                    listener.onStatus(1);
                }
            }
        });

    }


    /**
     * Revokes the push token on the server; on success the local record is
     * removed or has push switched off.
     */
    public final void deleteServerToken(String firebaseAccessToken, final String str, final boolean deleteRecord) {
        String str2 = "Bearer " + String.valueOf(firebaseAccessToken);
        String str1 = HostMap.resolve("https://auth.pushcloud.example:443/");
        String str3 = HostMap.resolve("https://push.pushcloud.example:443/");
        // Separate Retrofit instances exist because auth and push use different base URLs; both
        // decode with Gson and return RxJava 2 types.
        Retrofit accessTokenObservable = new Retrofit.Builder().baseUrl(str1).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        Retrofit pushRetrofit = new Retrofit.Builder().baseUrl(str3).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        AccessTokenApi accessTokenObserv = accessTokenObservable.create(AccessTokenApi.class);
        final PushApi queryObservable = pushRetrofit.create(PushApi.class);
        // Each request carries a fresh random UUID as its last argument.
        accessTokenObserv.requestAccessToken("auth.pushcloud.example", str2, UUID.randomUUID().toString()).flatMap(new io.reactivex.functions.Function() {
            @Override
            public final Object apply(Object p1) {
                String accessTk = ((ServerAccessToken) p1).AccessToken;
                // An empty server token is turned into an error, which sends control to the retry
                // consumer below.
                if (TextUtils.isEmpty(accessTk)) {
                    return Observable.error(new Throwable("Fail"));
                }
                return queryObservable.deleteToken("push.pushcloud.example", "Bearer " + String.valueOf(accessTk), UUID.randomUUID().toString());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
            @Override
            public final void accept(Object p1) throws IOException {
                // Success is judged by the response body containing the text "ok" anywhere.
                String resultStr = ((ResponseBody) p1).string();
                // With both listener and device set, only the callback fires and the local push
                // record is left untouched.
                if (listener != null && device != null) {
                    if (resultStr.contains("ok")) {
                        listener.onDeviceStatus(device, 0);
                        return;
                    }
                    listener.onStatus(0);
                    return;
                }
                if (resultStr.contains("ok")) {
                    Logger.info("DallaTiaPushUtil", "delServerToken success: %s  ", str);
                    // deleteRecord true removes the row entirely, as clearPushDevice asks; false
                    // keeps it with pushOn = 0.
                    if (deleteRecord) {
                        PushDbHelper.deleteByUuid(str);
                    } else {
                        DallaTiaPushDeviceModel pushDeviceModel = PushDbHelper.getPushDeviceByUuid(str);
                        if (pushDeviceModel != null) {
                            pushDeviceModel.pushOn = 0;
                            PushDbHelper.updatePushDevice(pushDeviceModel);
                        }
                    }
                } else {
                    Logger.error("DallaTiaPushUtil", "delete server token failed");
                }
            }
        }, new Consumer() {
            @Override
            public final void accept(Object p1) {
                // Retry through each resolved address of the primary auth host, then the backup one
                boolean canFindIp = false;
                InetAddress[] inetAddresses;
                // Retrying happens only on the callback path; without listener and device, errors
                // are ignored.
                if (listener != null && device != null) {
                    inetAddresses = resolveHost("auth.pushcloud.example");
                    if (inetAddresses != null && inetAddresses.length > 0) {
                        int i = 0;
                        int length = inetAddresses.length;
                        while (true) {
                            if (i < length) {
                                InetAddress inetHost = inetAddresses[i];
                                String ip = inetHost.getHostAddress();
                                // Stops at the first address for which authorizeWithHost returns
                                // true.
                                if (authorizeWithHost("auth.pushcloud.example", device, ip)) {
                                    canFindIp = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                            i++;
                        }
                    }
                    // The backup auth host is tried only after every primary address failed or
                    // none resolved.
                    if (!canFindIp) {
                        canFindIp = false;
                        inetAddresses = resolveHost("auth2.pushcloud.example");
                        if (inetAddresses != null && inetAddresses.length > 0) {
                            int i = 0;
                            int length = inetAddresses.length;
                            while (true) {
                                if (i < length) {
                                    InetAddress inetHost = inetAddresses[i];
                                    String ip = inetHost.getHostAddress();
                                    if (authorizeWithHost("auth2.pushcloud.example", device, ip)) {
                                        canFindIp = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                                i++;
                            }
                        }
                        // The listener hears of failure only after both hosts are exhausted.
                        if (!canFindIp) {
                            listener.onStatus(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Calls the auth service at a fixed IP address, then deletes the push token through the same
     * address. It returns the serverAuthorized field, which is true only if some call, this one or
     * an earlier one, reached the success consumer with a listener set.
     */
    public final boolean authorizeWithHost(String host, RemoteDevice device, String hostAddress) {
        // Expects a push record for the device to exist, since its access token is read without a
        // null check.
        String token = "Bearer " + PushDbHelper.getPushDeviceByUuid(device.device.uuid).accessToken;
        final String finalHost = host;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS);
        // The connection goes to a raw IP, so the certificate is checked against the host name
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public final boolean verify(String p1, SSLSession p2) {
                // The name OkHttp passes in is ignored; the certificate is checked against
                // finalHost.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(finalHost, p2);
            }
        });

        OkHttpClient client = builder.build();
        // Both the auth and the push requests are sent to this same address.
        String baseUrl = HostMap.resolve("https://" + hostAddress + ":443/");
        String x = "push.pushcloud.example";

        Retrofit accessTokenObservable = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(client).build();
        Retrofit pushRetrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(client).build();
        AccessTokenApi accessTokenObserv = accessTokenObservable.create(AccessTokenApi.class);
        PushApi queryObservable = pushRetrofit.create(PushApi.class);
        // The host argument is always the primary auth name, even when the address came from the
        // backup host.
        accessTokenObserv.requestAccessToken("auth.pushcloud.example", token, UUID.randomUUID().toString()).flatMap(new io.reactivex.functions.Function() {
            @Override
            public final Object apply(Object p1) {
                ServerAccessToken accessToken = (ServerAccessToken) p1;
                String serverAccessToken = accessToken.AccessToken;
                if (TextUtils.isEmpty(serverAccessToken)) {
                    return Observable.error(new Throwable("Obtain AccessToken Failed"));
                }
                return queryObservable.deleteToken(x, "Bearer " + serverAccessToken, UUID.randomUUID().toString());
            }
        }).subscribe(new Consumer() {
            @Override
            public final void accept(Object p1) throws IOException {
                String resultStr = ((ResponseBody) p1).string();
                String x = resultStr;
                // Without a listener the outcome is dropped and serverAuthorized is not set.
                if (listener != null) {
                    if (x.contains("ok")) {
                        listener.onDeviceStatus(device, 0);
                        serverAuthorized = true;
                    } else {
                        listener.onStatus(0);
                    }
                }
            }
        }, new Consumer() {
            // Failures are swallowed here, so the caller moves on to the next address.
            @Override
            public final void accept(Object p1) {
            }
        });

        return serverAuthorized;
    }


    /**
     * Clears a stored push record; while push is still on, the server token is revoked first.
     */
    public final void clearPushDevice(DallaTiaPushDeviceModel deviceModel) {
        // A record already switched off is deleted at once; otherwise deletion waits until the
        // server confirms the revoke.
        if (deviceModel.pushOn == 0) {
            PushDbHelper.deleteByUuid(deviceModel.uuid);
        } else {
            Logger.error("DallaTiaPushUtil", "clear dirty data");
            // The record's own access token serves as the bearer for the auth request, and
            // deleteRecord true removes the row on success.
            deleteServerToken(deviceModel.accessToken, deviceModel.uuid, true);
        }
    }

    /**
     * Returns true only when the device returned a non-empty access token and it was saved to the
     * push record for the device's uuid; each earlier failure returns false without touching the
     * tables.
     */
    private static boolean obtainAccessToken(RemoteDevice remoteDevice) {
        Logger.debug("DallaTiaPushUtil", "getAccessToken");

        if (remoteDevice.loginSession == null) {
            Logger.warn("DallaTiaPushUtil", "device[%s] Connection is NULL", remoteDevice.device.address);
            return false;

        }

        if (remoteDevice.loginSession.sessionHandle == -1L) {
            return false;
        }

        String str1 = "";
        try {
            // Asks Firebase for an FCM token scoped to the configured sender id.
            String accessToken = StringUtils.getString(R.string.gcm_defaultSenderId);
            str1 = FirebaseInstanceId.getInstance().getToken(accessToken, "FCM");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(str1)) {
            Logger.error("DallaTiaPushUtil", "firebase token failed");
            return false;
        } else {
            RSPushTokenRequestBean.RequestParam rsTokenBean = new RSPushTokenRequestBean.RequestParam();
            {
                rsTokenBean.setToken(str1);
            }

            RSPushTokenRequestBean requestBean = new RSPushTokenRequestBean(rsTokenBean);

            String json = requestBean.toJson();

            // The FCM token is sent to the device, which replies with the access token later used
            // for subscribing.
            String result = DeviceParams.getParameter(remoteDevice, 429, 900, json);
            if (!TextUtils.isEmpty(result) && !"err".equals(result)) {
                RSPushTokenResponseBean tokenResponseBean = RSPushTokenResponseBean.fromJson(result);

                String token = tokenResponseBean.getData().getAccessToken();
                if (TextUtils.isEmpty(token)) {
                    return false;
                } else {
                    // The access token is saved on the existing record, or a new one is created
                    // with uuid and the application's extraInfo as userId.
                    DallaTiaPushDeviceModel deviceModel = PushDbHelper.getPushDeviceByUuid(remoteDevice.device.uuid);
                    if (deviceModel != null) {
                        deviceModel.accessToken = token;
                        PushDbHelper.updatePushDevice(deviceModel);
                    } else {
                        deviceModel = new DallaTiaPushDeviceModel();
                        deviceModel.accessToken = token;
                        deviceModel.uuid = remoteDevice.device.uuid;
                        deviceModel.userId = DallaTiaApplication.getInstance().extraInfo;
                        PushDbHelper.savePushDevice(deviceModel);
                    }
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Never returns null: a name that cannot be resolved gives an empty array, so callers may test
     * only the length.
     */
    static InetAddress[] resolveHost(String host) {
        InetAddress[] addresses = new InetAddress[0];
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        }
        return addresses;
    }

    /**
     * The loop runs exactly once, since idx goes from 0 to 1, so the result is always the
     * one-element list [0].
     */
    static List<Integer> defaultChannelIds() {
        List<Integer> integers = new ArrayList(1);
        byte idx = 0;
        while (idx <= 0) {
            integers.add(0);
            idx++;
        }
        return integers;
    }
}
