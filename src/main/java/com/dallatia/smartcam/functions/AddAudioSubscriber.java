/*
 * Adds a named custom sound to a remote device and reports the outcome to an RxJava emitter. When
 * subscribed, it nests the Base64 audio payload inside an AlarmAudioSetBean tagged "setUserAudio"
 * with operation "add". It then serializes the bean with Gson and sends it through
 * DeviceParams.setParameter. The emitter receives 1 on rs_success and 0 on any other result, and
 * no completion or error is signalled.
 */
package com.dallatia.smartcam.functions;

import com.blankj.utilcode.util.GsonUtils;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.bean.AlarmAudioSetBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 添加自定义声音
 */
public final class AddAudioSubscriber implements ObservableOnSubscribe<Integer> {

    final String name;
    /**
     * Audio content already encoded as Base64 text; it is placed in the payload unchanged.
     */
    final String base64;
    final RemoteDevice device;

    public AddAudioSubscriber(String name, String base64, RemoteDevice device) {
        this.name = name;
        this.base64 = base64;
        this.device = device;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        String audioName = name;
        String base64Code = base64;
        AlarmAudioSetBean alarmAudioSetBean = new AlarmAudioSetBean();
        alarmAudioSetBean.setMsgType("setUserAudio");
        AlarmAudioSetBean.DataBean dataBean = new AlarmAudioSetBean.DataBean();
        AlarmAudioSetBean.Audio audio = new AlarmAudioSetBean.Audio();
        AlarmAudioSetBean.AudioData audioData = new AlarmAudioSetBean.AudioData();
        audioData.setBase64code(base64Code);
        audio.setName(audioName);
        audio.setOperation("add");
        audio.setAudioData(audioData);
        dataBean.setAudio(audio);
        alarmAudioSetBean.setData(dataBean);
        String json = GsonUtils.toJson(alarmAudioSetBean);
        ResultCode resultCode = DeviceParams.setParameter(device, 429, 2000, json);

        if (ResultCode.rs_success.equals(resultCode)) {
            emitter.onNext(1);
        } else {
            emitter.onNext(0);
        }
    }
}
