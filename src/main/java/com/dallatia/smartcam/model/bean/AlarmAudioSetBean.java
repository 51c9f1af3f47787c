/*
 * Request body for changing the camera's list of user alarm sounds. Its classes nest data, then
 * audio, then audioData, each level matching one object of the JSON, so Gson maps the tree class
 * by class.
 */
package com.dallatia.smartcam.model.bean;

import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;

/**
 * Adds, renames or deletes one of the user's alarm sounds on the camera:
 * {"msgType":"setUserAudio","data":{"audio":{"id","name","operation","audioData":{"base64code"}}}},
 * operation "add", "changename" or "delete"; the sound itself is the Base64 text of its G.711 data.
 */
public class AlarmAudioSetBean extends BaseGsonBean<AlarmAudioSetBean.DataBean> {

    public static class DataBean {
        /**
         * The single sound entry of the request; one request touches one sound.
         */
        private Audio audio;

        public Audio getAudio() {
            return audio;
        }

        public void setAudio(Audio audio) {
            this.audio = audio;
        }
    }

    /**
     * Gathers the identity of the sound, its display name, the operation to apply and the optional
     * payload.
     */
    public static class Audio {
        private int id;
        private String name;
        private String operation;
        /**
         * For a rename or delete the sound data can stay unset.
         */
        private AudioData audioData;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public AudioData getAudioData() {
            return audioData;
        }

        public void setAudioData(AudioData audioData) {
            this.audioData = audioData;
        }
    }

    public static class AudioData {
        /**
         * Base64 text lets the binary audio travel inside a JSON string value.
         */
        private String base64code;

        public String getBase64code() {
            return base64code;
        }

        public void setBase64code(String base64code) {
            this.base64code = base64code;
        }
    }
}
