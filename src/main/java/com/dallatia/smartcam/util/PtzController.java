/*
 * Builds JSON pan-tilt-zoom command strings for the channel in the device field, and sends them
 * through the native rs_ptz_control call. A caller first builds a normal or preset command string,
 * then passes it to sendPtzCommand. That method runs the native call on an I/O thread and reports
 * the integer result on the Android main thread through PtzCallback.
 */
package com.dallatia.smartcam.util;

import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public final class PtzController {
    /**
     * This must be set before any other method is called: all three return early or produce
     * nothing while it is null.
     */
    public ChannelViewModel device;

    public interface PtzCallback {
        void onSuccess();

        void onFailure();
    }

    public final void sendPtzCommand(final String str, final PtzCallback ptzCallback) {
        // With no device, nothing is sent and neither callback method runs, so a caller waiting on
        // the callback gets no answer.
        if (this.device != null) {
            final RemoteDevice remoteDevice = this.device.device;
            Logger.i("PtzControlUtil", str);
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public final void subscribe(ObservableEmitter<Integer> emitter) {
                    // Runs on the Schedulers.io thread because of the subscribeOn call below, so
                    // the blocking native call stays off the main thread.
                    int rs_ptz_control = JniHandler.rs_ptz_control(remoteDevice.loginSession.sessionHandle, str);
                    Logger.i("PtzControlUtil", "rs_ptz_control: ".concat(String.valueOf(rs_ptz_control)));
                    // Exactly one value is emitted and onComplete is never called. The empty
                    // onComplete below is therefore not needed to finish the flow.
                    emitter.onNext(Integer.valueOf(rs_ptz_control));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                @Override
                public final void onSubscribe(Disposable disposable) {
                }

                @Override
                public final void onError(Throwable th) {
                }

                @Override
                public final void onComplete() {
                }

                @Override
                public final void onNext(Object obj) {
                    Integer num = (Integer) obj;
                    if (ptzCallback != null) {
                        // Only a native result of exactly 0 counts as success; every other value,
                        // negative or positive, goes to onFailure.
                        if (num.intValue() == 0) {
                            ptzCallback.onSuccess();
                        } else {
                            ptzCallback.onFailure();
                        }
                    }
                }
            });
        }
    }

    /**
     * Produces an object with "ptz type" set to "normal", the channel number, the given operation
     * and flag, and a speed of 10. It returns an empty string when no device is set.
     */
    public final String buildPtzNormalCommand(String str, String str2) {
        if (this.device == null) {
            Logger.d("PtzControlUtil", "ptzNormal fail");
            return "";
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("ptz type", "normal");
            jSONObject.put("channel", this.device.channel.channelNO);
            jSONObject.put("operation", str);
            jSONObject.put("flag", str2);
            // Speed is always the constant 10; callers cannot change it through this method.
            jSONObject.put("speed", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * For example, operation "x" with index 3 yields an object with "ptz type" "preset", the
     * channel number, "operation" "x" and "index" 3.
     */
    public final String buildPtzPresetCommand(String str, int i) {
        if (this.device == null) {
            Logger.d("PtzControlUtil", "ptzPreset fail");
            return "";
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("ptz type", "preset");
            jSONObject.put("channel", this.device.channel.channelNO);
            jSONObject.put("operation", str);
            jSONObject.put("index", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }
}
