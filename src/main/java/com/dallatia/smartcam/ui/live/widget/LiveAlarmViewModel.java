/*
 * Mirrors a channel's four enabled flags into three exclusive booleans for the live alarm layout,
 * and sends setAlarmAudio JSON requests through the native SDK. setChannel moves one shared
 * property callback from the previous channel to the new one and syncs state; afterwards any flag
 * turning true calls applyState. setAlarmAudio starts an asynchronous native call on an IO thread
 * with this object as its StringListener, and the reply arrives in onMessage, which parses it on
 * an IO thread and shows a toast on the main thread for failed results.
 */
package com.dallatia.smartcam.ui.live.widget;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.StringListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.bean.AlarmSetBean;
import com.dallatia.smartcam.model.bean.AsyncSetJsonResult;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public final class LiveAlarmViewModel implements StringListener {
    /**
     * At most one of the three is true at a time; applyState(0) clears all three.
     */
    public final ObservableBoolean isStateOne = new ObservableBoolean(false);
    public final ObservableBoolean isStateTwo = new ObservableBoolean(false);
    public final ObservableBoolean isStateThree = new ObservableBoolean(false);
    ChannelViewModel channel;
    /**
     * One DataBean is reused for every request, each call overwriting subType, playTime and
     * volume.
     */
    private AlarmSetBean.DataBean alarmSetData = new AlarmSetBean.DataBean();

    /**
     * One callback serves four observables, so the observable passed in tells which flag fired. A
     * flag turning false changes nothing and the booleans keep their last state; when several
     * flags are true, whichever changed last wins, unlike the fixed order in syncState.
     */
    Observable.OnPropertyChangedCallback channelCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public final void onPropertyChanged(Observable observable, int i) {
            if (observable.equals(channel.alarmEnabled)) {
                if (channel.alarmEnabled.get()) {
                    applyState(0);
                }
            }
            if (observable.equals(channel.ptzEnabled)) {
                if (channel.ptzEnabled.get()) {
                    applyState(1);
                }
            }
            if (observable.equals(channel.playbackEnabled)) {
                if (channel.playbackEnabled.get()) {
                    applyState(2);
                }
            }
            if (observable.equals(channel.motionEnabled)) {
                if (channel.motionEnabled.get()) {
                    applyState(3);
                }
            }

        }
    };

    public final void setChannel(ChannelViewModel channelViewModel) {
        // The callback is removed from all four flags of the old channel so it stops driving state
        // once replaced; a null channel leaves the booleans as they were.
        if (channel != null) {
            channel.ptzEnabled.removeOnPropertyChangedCallback(channelCallback);
            channel.playbackEnabled.removeOnPropertyChangedCallback(channelCallback);
            channel.motionEnabled.removeOnPropertyChangedCallback(channelCallback);
            channel.alarmEnabled.removeOnPropertyChangedCallback(channelCallback);
        }
        channel = channelViewModel;
        if (channel == null) {
            return;
        }
        channel.ptzEnabled.addOnPropertyChangedCallback(channelCallback);
        channel.playbackEnabled.addOnPropertyChangedCallback(channelCallback);
        channel.motionEnabled.addOnPropertyChangedCallback(channelCallback);
        channel.alarmEnabled.addOnPropertyChangedCallback(channelCallback);
        syncState();
    }

    /**
     * Fixed priority alarm, ptz, playback, motion. Example: alarm false, ptz false, playback true,
     * motion true calls applyState(2), making isStateTwo the only true flag. With no flag true the
     * booleans stay unchanged.
     */
    private void syncState() {
        if (channel.alarmEnabled.get()) {
            applyState(0);
        } else if (channel.ptzEnabled.get()) {
            applyState(1);
        } else if (channel.playbackEnabled.get()) {
            applyState(2);
        } else if (channel.motionEnabled.get()) {
            applyState(3);
        }
    }

    /**
     * State 0 clears all three, states 1 to 3 set isStateOne, isStateTwo or isStateThree alone,
     * and any other value changes nothing.
     */
    final void applyState(int state) {
        switch (state) {
            case 0:
                isStateOne.set(false);
                isStateTwo.set(false);
                isStateThree.set(false);
                break;
            case 1:
                isStateOne.set(true);
                isStateTwo.set(false);
                isStateThree.set(false);
                break;
            case 2:
                isStateOne.set(false);
                isStateTwo.set(true);
                isStateThree.set(false);
                break;
            case 3:
                isStateOne.set(false);
                isStateTwo.set(false);
                isStateThree.set(true);
                break;
            default:
                break;
        }
    }

    public final void setAlarmAudio(final String subType) {

        // Nothing is sent without a channel and its device, since the native call needs the
        // device's session handle.
        if (channel == null) {
            return;
        }

        if (channel.device == null) {
            return;
        }

        final AlarmSetBean alarmSetBean = new AlarmSetBean();
        alarmSetBean.setMsgType("setAlarmAudio");
        alarmSetData.setSubType(subType);
        // Every request carries playTime 30 and volume 50 whatever the subType.
        alarmSetData.setPlayTime(30);
        alarmSetData.setVolume(50);
        alarmSetBean.setData(alarmSetData);
        Logger.i("LiveAlarmViewModel", "setAlarm: " + GsonUtils.toJson(alarmSetBean));
        // The observable emits nothing; it only runs the native call on an IO thread, and the
        // reply comes through onMessage.
        io.reactivex.Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public final void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Passing LiveAlarmViewModel.this as the StringListener routes the reply to
                // onMessage; the return code is only logged.
                int ret = JniHandler.rs_start_async_set_json(channel.device.loginSession.sessionHandle, GsonUtils.toJson(alarmSetBean), LiveAlarmViewModel.this);
                Logger.i("LiveAlarmViewModel", "setAlarm ret: " + String.valueOf(ret));
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public final void onMessage(String s) {
        // String.valueOf lets a null reply log as "null" before the early return.
        Logger.v("LiveAlarmViewModel", "async set callback: " + String.valueOf(s));
        if (s == null) {
            return;
        }

        // JSON parsing happens on an IO thread, and the result is handled on the main thread
        // because it may show a toast.
        io.reactivex.Observable.just(s)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws JSONException {
                        JSONObject jsonObject = new JSONObject(s);
                        Object bean;

                        // A reply whose result is the string "failed" becomes an
                        // AsyncSetJsonResult; any other reply, including one without a result key,
                        // becomes an AlarmSetBean.
                        if (jsonObject.has("result") &&
                                "failed".equals(jsonObject.get("result"))) {
                            bean = GsonUtils.fromJson(s, AsyncSetJsonResult.class);
                        } else {
                            bean = GsonUtils.fromJson(s, AlarmSetBean.class);
                        }
                        return bean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public final void onSubscribe(Disposable d) {

                    }

                    @Override
                    public final void onNext(Object s) {
                        // Only failure replies produce visible output, by handing their reason to
                        // ToastUtils.showShort. Success replies are received without further action.
                        if (!(s instanceof AlarmSetBean)) {
                            if (s instanceof AsyncSetJsonResult) {
                                AsyncSetJsonResult result = (AsyncSetJsonResult) s;
                                String reason = result.getReason();
                                ToastUtils.showShort(reason);
                            }
                        }
                    }

                    @Override
                    public final void onError(Throwable ex) {
                        // Malformed JSON throws JSONException in map and ends here, where it is
                        // only logged.
                        Logger.e("LiveAlarmViewModel", ex, "async_set_json_callback onError: %s", ex.getMessage());
                    }

                    @Override
                    public final void onComplete() {
                    }
                });
    }

}
