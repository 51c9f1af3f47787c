/*
 * Renames one custom alarm audio entry on a remote device when subscribed. AlarmAudioSetBuilder
 * builds a "setUserAudio" bean with operation "changename" from name and index. Gson serializes it
 * and DeviceParams.setParameter sends it, and the emitter receives 1 on rs_success and 0 on any
 * other result.
 */
package com.dallatia.smartcam.functions;

import com.blankj.utilcode.util.GsonUtils;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.bean.AlarmAudioSetBean;
import com.dallatia.smartcam.ui.live.widget.AlarmAudioSetBuilder;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 重命名一个自定义报警音频文件
 */
public final class RenameAudioSubscriber implements ObservableOnSubscribe<Integer> {

    /**
     * Name sent with the changename operation for the entry at index.
     */
    final String name;
    final int index;
    final RemoteDevice device;

    public RenameAudioSubscriber(String name, int index, RemoteDevice device) {
        this.name = name;
        this.index = index;
        this.device = device;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        AlarmAudioSetBean alarmAudioSetBean = AlarmAudioSetBuilder.createAudioSetBean("setUserAudio", "changename", name, index);
        String json = GsonUtils.toJson(alarmAudioSetBean);
        ResultCode resultCode = DeviceParams.setParameter(device, 429, 2000, json);
        if (ResultCode.rs_success.equals(resultCode)) {
            emitter.onNext(1);
        } else {
            emitter.onNext(0);
        }
    }
}
