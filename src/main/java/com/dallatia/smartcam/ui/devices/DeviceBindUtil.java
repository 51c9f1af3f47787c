package com.dallatia.smartcam.ui.devices;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.databinding.h;
import android.text.TextUtils;

import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.account.model.BindRequests;
import com.dallatia.account.model.DeviceInfo;
import com.dallatia.common.util.Logger;
import com.dallatia.sdkwrapper.callback.TextListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.bean.request.DeviceTokenRequestGsonBean;
import com.dallatia.smartcam.model.bean.request.SetWiFiInfoRequestGsonBean;
import com.dallatia.smartcam.model.bean.response.DeviceTokenResponseGsonBean;
import com.dallatia.smartcam.c.prefs.UserPrefs;

import io.a.e.e.c.r;
import io.a.f_2;
import io.a.g_2;
import io.a.h_2;
import io.a.l;
import io.a.m;
import io.a.o;

import okhttp3.ae;

/**
 * Helpers to connect to a device, push Wi-Fi settings, fetch the device uuid and account token,
 * and bind the device to the logged-in account.
 */
public final class DeviceBindUtil {
	public static f_2<RemoteDevice> connectDevice(RemoteDevice device) {
		return l.a(new o<RemoteDevice>() {
			@Override
			public void a(final m<RemoteDevice> emitter) {
				Logger.i("DeviceBindUtil", "connectDevice [%s]", device.device.address);
				device.login();

				Logger.i("DeviceBindUtil", "Listen to Device [%s] login status", device.device.address);
				device.connected.a(new h.a_2() {
					@Override public void a(h sender, int propertyId) {
						// Only a change to true passes the device on; other changes of the
						// connected flag are ignored.
						if (device.connected.a) {
							device.connected.b(this);
							Logger.i("DeviceBindUtil", "connectDevice [%s] success", device.device.address);
							emitter.a(device);
						}
					}
				});
				// 登录失败
				device.passwordError.a(new h.a_2() {
					@Override public void a(h sender, int propertyId) {
						// Reports a login failure only when the password-error flag turns true.
						if(device.passwordError.a){
							emitter.a(new Exception("Username or Password is error"));
						}
					}
				});

			}
		}).c_();
	}

	public static f_2<Boolean> setWiFiInfo(RemoteDevice device, String ssid, String pwd, String security) {
		return f_2.a(
				(h_2<Boolean>) emitter -> setWiFiInfoSync(ssid, pwd, security, device, emitter)
		);
	}

	private static void setWiFiInfoSync(String ssid, String pwd, String security, RemoteDevice device
			, g_2 emitter){
		SetWiFiInfoRequestGsonBean gsonBean = new SetWiFiInfoRequestGsonBean();
		SetWiFiInfoRequestGsonBean.RequestParam requestParam = new SetWiFiInfoRequestGsonBean.RequestParam();
		requestParam.setSsid(ssid);
		requestParam.setPassword(pwd);
		requestParam.setSecurity(security);
		gsonBean.setData(requestParam);
		// Any result other than rs_success is reported as an error.
		ModelEnums.ResultCode resultCode = DeviceParams.setParameter(device, 429, 2000, gsonBean.toJson());
		if(resultCode == ModelEnums.ResultCode.rs_success) {
			emitter.a(Boolean.TRUE);
		} else {
			emitter.a(new Exception("setWiFiInfo failed"));
		}
	}

	/**
	 * Starts an asynchronous JSON query; the uuid and token arrive through the callback, not the
	 * return value.
	 */
	private static void requestDeviceToken(RemoteDevice device, g_2 emitter) {
		DeviceTokenRequestGsonBean gsonBean = new DeviceTokenRequestGsonBean();
		gsonBean.setData(new DeviceTokenRequestGsonBean.RequestParam());
		String param = gsonBean.toJson();
		TextListener callback = new TextListener() {
			// Kept across onNotify calls, so a later null notification can tell whether both
			// values already arrived.
			String[] results = new String[2];
			@Override
			public void onNotify(String result) {
				if (result != null) {
					// Empty text and "err" carry no data; the check below then sees whatever
					// earlier notifications stored.
					if (!TextUtils.isEmpty(result) && !"err".equals(result)) {
						DeviceTokenResponseGsonBean responseGsonBean = DeviceTokenResponseGsonBean.fromJson(result);
						if (responseGsonBean.getData() != null) {
							results[0] = responseGsonBean.getData().getUuid();
							results[1] = responseGsonBean.getData().getAccountToken();
						}
					}
					if (!TextUtils.isEmpty(results[0]) && !TextUtils.isEmpty(results[1])) {
						emitter.a(results);
					} else {
						Logger.d("DeviceBindUtil", "asyncGetParameter getUuid failed");
						emitter.a(new Exception("getDeviceToken failed"));
					}
				} else {
					// A null result reports an error only if uuid or token is still empty;
					// otherwise it only logs.
					if (TextUtils.isEmpty(results[0]) || TextUtils.isEmpty(results[1])) {
						emitter.a(new Exception("getDeviceToken null"));
					} else {
						Logger.d("DeviceBindUtil", "asyncGetParameter finished");
					}
				}
			}
		};

		ModelEnums.ResultCode ret;
		// A handle of -1 means there is no login session, so the query fails without calling
		// native code.
		if (device.loginSession.handle == -1L) {
			ret = ModelEnums.ResultCode.rs_fail;
		} else {
			Logger.d("RSParam", "asyncGetParameter[%s], param: %s"
					, device.device.address, param);
			ret = ModelEnums.ResultCode.fromValue(
					JniHandler.rs_start_async_query_json(device.loginSession.handle, param, new DeviceParams.TextCallback(device, callback)));
		}
		// Only rs_fail is reported here; other codes leave the answer to the callback.
		if (ret == ModelEnums.ResultCode.rs_fail) {
			Logger.d("DeviceBindUtil", "asyncGetParameter ret: " + ret);
			emitter.a(new Exception("getDeviceToken failed"));
		}
	}

	/**
	 * Combines the device info with the retried uuid/token query into a BindInfo; ss[0] is the
	 * uuid and ss[1] the account token.
	 */
	public static f_2<BindRequests.BindInfo> bindDevice(RemoteDevice device) {
		f_2<DeviceInfo> deviceInfo = f_2.a((h_2<DeviceInfo>) e -> emitDeviceInfo(device, e));
		f_2<String[]> uuidAndToken = f_2.a((h_2<String[]>) e -> requestDeviceToken(device, e));
		DeviceBindRetry retry = new DeviceBindRetry();
		io.a.e.b.b_2.a(retry, "handler is null");
		f_2<String[]> retriedUuidAndToken = io.a.f.a_2.a(new r(uuidAndToken, retry));
		return f_2.a(
				retriedUuidAndToken,
				deviceInfo,
				(ss, e1) -> applyBindResult(device, ss, e1))
				.b(io.a.g.a_2.b());
	}

	private static void emitDeviceInfo(RemoteDevice device, g_2 e) {
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.deviceName = device.device.devName;
		deviceInfo.address = device.device.address;
		deviceInfo.port = device.device.port;
		e.a(deviceInfo);
	}

	private static BindRequests.BindInfo applyBindResult(RemoteDevice device, String[] ss, DeviceInfo e1) {
		// Stores the uuid on the device before the bind request is sent.
		device.device.uuid = ss[0];
		return new BindRequests.BindInfo(ss[1], e1);
	}

	/**
	 * 将设备绑定到已登录用户
	 * @param context Android {@link Context}
	 */
	public static f_2<ae> authorizeAccount(Context context, BindRequests.BindInfo bindInfo) {
		// Fails without a network call when no user name is stored or no token is cached;
		// peekAuthToken only reads the cache.
		AccountManager am = AccountManager.get(context);

		String username = UserPrefs.getUserName(context);
		if (TextUtils.isEmpty(username)){
			return f_2.a(new Exception("authToken is empty"));
		}

		Account account = new Account(username, "com.dallatia.smartcamlive");
		String authToken = am.peekAuthToken(account, "Full access");
		if (TextUtils.isEmpty(authToken)) {
			return f_2.a(new Exception("authToken is empty"));
		}
		return AccountApiFactory.createWithToken(authToken)
				.bindDevice(new BindRequests.BindBody(bindInfo));
	}
}
