/*
 * Builds an AlarmAudioSetBean request whose top level holds msgType and whose data holds one audio
 * entry with the given name, id and subtype, plus audio data with an empty base64code.
 */
package com.dallatia.smartcam.ui.live.widget;

import com.dallatia.smartcam.model.bean.AlarmAudioSetBean;

public final class AlarmAudioSetBuilder {

    public static AlarmAudioSetBean createAudioSetBean(String msgType, String subtype, String audioName, int audioId) {
        AlarmAudioSetBean bean = new AlarmAudioSetBean();
        bean.setMsgType(msgType);
        AlarmAudioSetBean.DataBean dataBean = new AlarmAudioSetBean.DataBean();
        AlarmAudioSetBean.Audio audio = new AlarmAudioSetBean.Audio();
        AlarmAudioSetBean.AudioData audioData = new AlarmAudioSetBean.AudioData();
        audioData.setBase64code("");
        audio.setName(audioName);
        // The subtype argument is stored as the audio entry's operation.
        audio.setOperation(subtype);
        audio.setAudioData(audioData);
        audio.setId(audioId);
        dataBean.setAudio(audio);
        bean.setData(dataBean);
        return bean;
    }
}
