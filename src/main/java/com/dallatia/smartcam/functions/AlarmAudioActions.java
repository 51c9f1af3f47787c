/*
 * Sends a play or stop request for alarm audio to a remote device, wrapped in a cold RxJava
 * Observable so nothing is sent until someone subscribes. The request is a "setLullabyAudio"
 * message sent through DeviceParams.setParameter, and the emitter gets 1 on rs_success and 0
 * otherwise.
 */
package com.dallatia.smartcam.functions;

import com.blankj.utilcode.util.GsonUtils;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.bean.AlarmAudioPlayBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 报警音频播放
 */

public final class AlarmAudioActions {

    public static Observable<Integer> setAlarmAudio(final RemoteDevice device, final int id, final int operation) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                AlarmAudioPlayBean alarmAudioPlayBean = new AlarmAudioPlayBean();
                AlarmAudioPlayBean.DataBean dataBean = new AlarmAudioPlayBean.DataBean();
                // operation picks the payload: 0 sends id 0 with action 1, 1 sends id 0 with
                // action 0, and 2 sends the caller's id with action 0. For example, operation 2
                // with id 5 yields id 5 and action 0. id is ignored for 0 and 1, and any other
                // operation throws inside subscribe.
                if (operation == 0) {
                    dataBean.setId(0);
                    dataBean.setAudioAction(1);
                } else if (operation == 1) {
                    dataBean.setId(0);
                    dataBean.setAudioAction(0);
                } else if (operation == 2) {
                    dataBean.setId(id);
                    dataBean.setAudioAction(0);
                } else {
                    throw new IllegalArgumentException("set alarm audio operate illegal");
                }
                alarmAudioPlayBean.setMsgType("setLullabyAudio");
                alarmAudioPlayBean.setData(dataBean);
                String json = GsonUtils.toJson(alarmAudioPlayBean);
                ResultCode resultCode = DeviceParams.setParameter(device, 429, 2000, json);
                if (ResultCode.rs_success == resultCode) {
                    emitter.onNext(1);
                } else {
                    emitter.onNext(0);
                }
            }
        });

    }
}
