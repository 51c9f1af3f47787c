/*
 * Binds a camera to the signed-in account as a chain of RxJava steps. connectDevice logs in and
 * waits for the device's connected or passwordError flag. setWiFiInfo pushes Wi-Fi settings as a
 * JSON parameter. bindDevice asks the device for its uuid and account token, with retries, and
 * pairs them with its name, address and port. authorizeAccount then sends that BindInfo to the
 * account server, using the auth token cached by AccountManager.
 */
package com.dallatia.smartcam.ui.devices;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.databinding.Observable.OnPropertyChangedCallback;
import android.text.TextUtils;

import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.account.model.BindRequests;
import com.dallatia.account.model.DeviceInfo;
import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.TextListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.functions.ParamTextListener;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.bean.request.DeviceTokenRequestGsonBean;
import com.dallatia.smartcam.model.bean.request.SetWiFiInfoRequestGsonBean;
import com.dallatia.smartcam.model.bean.response.DeviceTokenResponseGsonBean;
import com.dallatia.smartcam.c.prefs.UserPrefs;

import io.reactivex.internal.operators.observable.ObservableRetryWhen;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import okhttp3.ResponseBody;

public final class DeviceBindUtil {
	/**
	 * Calls login() and then turns the device's observable flags into a Single. The first time
	 * connected becomes true, the callback removes itself and emits the device. A true
	 * passwordError emits an error instead. Only the first terminal event reaches the subscriber.
	 */
	public static Observable<RemoteDevice> connectDevice(RemoteDevice device) {
		return Single.create(new SingleOnSubscribe<RemoteDevice>() {
			@Override
			public void subscribe(final SingleEmitter<RemoteDevice> emitter) {
				Logger.i("DeviceBindUtil", "connectDevice [%s]", device.device.address);
				device.login();

				Logger.i("DeviceBindUtil", "Listen to Device [%s] login status", device.device.address);
				device.connected.addOnPropertyChangedCallback(new OnPropertyChangedCallback() {
					@Override public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
						if (device.connected.get()) {
							device.connected.removeOnPropertyChangedCallback(this);
							Logger.i("DeviceBindUtil", "connectDevice [%s] success", device.device.address);
							emitter.onSuccess(device);
						}
					}
				});
				// 登录失败
				device.passwordError.addOnPropertyChangedCallback(new OnPropertyChangedCallback() {
					@Override public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
						if(device.passwordError.get()){
							emitter.onError(new Exception("Username or Password is error"));
						}
					}
				});

			}
		}).toObservable();
	}

	/**
	 * Does the work synchronously on the subscribing thread, and on every new subscription.
	 */
	public static Observable<Boolean> setWiFiInfo(RemoteDevice device, String ssid, String pwd, String security) {
		return Observable.create(
				(ObservableOnSubscribe<Boolean>) emitter -> setWiFiInfoSync(ssid, pwd, security, device, emitter)
		);
	}

	private static void setWiFiInfoSync(String ssid, String pwd, String security, RemoteDevice device
			, ObservableEmitter emitter){
		SetWiFiInfoRequestGsonBean gsonBean = new SetWiFiInfoRequestGsonBean();
		SetWiFiInfoRequestGsonBean.RequestParam requestParam = new SetWiFiInfoRequestGsonBean.RequestParam();
		requestParam.setSsid(ssid);
		requestParam.setPassword(pwd);
		requestParam.setSecurity(security);
		gsonBean.setData(requestParam);
		// Only rs_success counts as success; every other result code becomes an error carrying the
		// same message.
		ModelEnums.ResultCode resultCode = DeviceParams.setParameter(device, 429, 2000, gsonBean.toJson());
		if(resultCode == ModelEnums.ResultCode.rs_success) {
			emitter.onNext(Boolean.TRUE);
		} else {
			emitter.onError(new Exception("setWiFiInfo failed"));
		}
	}

	/**
	 * Starts a native async JSON query on the logged-in session. The callback stores the uuid in
	 * results[0] and the account token in results[1]. It emits the array only when both are
	 * non-empty, and errors otherwise. A later null notification only reports an error if either
	 * value is still missing. Each subscription, including each retry, builds a new callback and a
	 * new array.
	 */
	private static void requestDeviceToken(RemoteDevice device, ObservableEmitter emitter) {
		DeviceTokenRequestGsonBean gsonBean = new DeviceTokenRequestGsonBean();
		gsonBean.setData(new DeviceTokenRequestGsonBean.RequestParam());
		String param = gsonBean.toJson();
		TextListener callback = new TextListener() {
			String[] results = new String[2];
			@Override
			public void onNotify(String result) {
				if (result != null) {
					if (!TextUtils.isEmpty(result) && !"err".equals(result)) {
						DeviceTokenResponseGsonBean responseGsonBean = DeviceTokenResponseGsonBean.fromJson(result);
						if (responseGsonBean.getData() != null) {
							results[0] = responseGsonBean.getData().getUuid();
							results[1] = responseGsonBean.getData().getAccountToken();
						}
					}
					if (!TextUtils.isEmpty(results[0]) && !TextUtils.isEmpty(results[1])) {
						emitter.onNext(results);
					} else {
						Logger.d("DeviceBindUtil", "asyncGetParameter getUuid failed");
						emitter.onError(new Exception("getDeviceToken failed"));
					}
				} else {
					if (TextUtils.isEmpty(results[0]) || TextUtils.isEmpty(results[1])) {
						emitter.onError(new Exception("getDeviceToken null"));
					} else {
						Logger.d("DeviceBindUtil", "asyncGetParameter finished");
					}
				}
			}
		};

		ModelEnums.ResultCode ret;
		// A session handle of -1 fails at once, without calling the native layer, and so becomes
		// an error that the retry handler sees.
		if (device.loginSession.sessionHandle == -1L) {
			ret = ModelEnums.ResultCode.rs_fail;
		} else {
			Logger.d("RSParam", "asyncGetParameter[%s], param: %s"
					, device.device.address, param);
			ret = ModelEnums.ResultCode.fromValue(
					JniHandler.rs_start_async_query_json(device.loginSession.sessionHandle, param, new ParamTextListener(device, callback)));
		}
		// Only rs_fail is reported here; any other start code leaves the outcome to the callback.
		if (ret == ModelEnums.ResultCode.rs_fail) {
			Logger.d("DeviceBindUtil", "asyncGetParameter ret: " + ret);
			emitter.onError(new Exception("getDeviceToken failed"));
		}
	}

	/**
	 * Zip waits for the first token array and the first DeviceInfo, then builds BindInfo. It also
	 * writes the uuid onto the device as a side effect. Everything runs on the io scheduler.
	 */
	public static Observable<BindRequests.BindInfo> bindDevice(RemoteDevice device) {
		Observable<DeviceInfo> deviceInfo = Observable.create((ObservableOnSubscribe<DeviceInfo>) e -> emitDeviceInfo(device, e));
		Observable<String[]> uuidAndToken = Observable.create((ObservableOnSubscribe<String[]>) e -> requestDeviceToken(device, e));
		DeviceBindRetry retry = new DeviceBindRetry();
		io.reactivex.internal.functions.ObjectHelper.requireNonNull(retry, "handler is null");
		// Same as uuidAndToken.retryWhen(retry). With DeviceBindRetry, failures at 0s and 1s are
		// retried; a third failure at 2s is passed on. Fail, then succeed, emits after about one
		// second.
		Observable<String[]> retriedUuidAndToken = io.reactivex.plugins.RxJavaPlugins.onAssembly(new ObservableRetryWhen(uuidAndToken, retry));
		return Observable.zip(
				retriedUuidAndToken,
				deviceInfo,
				(ss, e1) -> applyBindResult(device, ss, e1))
				.subscribeOn(io.reactivex.schedulers.Schedulers.io());
	}

	private static void emitDeviceInfo(RemoteDevice device, ObservableEmitter e) {
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.deviceName = device.device.devName;
		deviceInfo.address = device.device.address;
		deviceInfo.port = device.device.port;
		e.onNext(deviceInfo);
	}

	/**
	 * ss[0] is the uuid and ss[1] is the account token, as filled by requestDeviceToken.
	 */
	private static BindRequests.BindInfo applyBindResult(RemoteDevice device, String[] ss, DeviceInfo e1) {
		device.device.uuid = ss[0];
		return new BindRequests.BindInfo(ss[1], e1);
	}

	/**
	 * 将设备绑定到已登录用户
	 * @param context Android {@link Context}
	 */
	public static Observable<ResponseBody> authorizeAccount(Context context, BindRequests.BindInfo bindInfo) {
		// peekAuthToken only reads a cached token and never prompts. So a missing username or
		// token gives an immediate error Observable, not an exception.
		AccountManager am = AccountManager.get(context);

		String username = UserPrefs.getUserName(context);
		if (TextUtils.isEmpty(username)){
			return Observable.error(new Exception("authToken is empty"));
		}

		// The account name, account type and "Full access" token type must all match the stored
		// account, or no token is found.
		Account account = new Account(username, "com.dallatia.smartcamlive");
		String authToken = am.peekAuthToken(account, "Full access");
		if (TextUtils.isEmpty(authToken)) {
			return Observable.error(new Exception("authToken is empty"));
		}
		return AccountApiFactory.createWithToken(authToken)
				.bindDevice(new BindRequests.BindBody(bindInfo));
	}
}
