/*
 * Request body for starting or stopping one stored alarm sound, with DataBean as the data of the
 * BaseGsonBean envelope.
 */
package com.dallatia.smartcam.model.bean;

import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;

/**
 * Plays or stops one of the camera's alarm sounds: {"msgType":"setLullabyAudio","data":{"id","audioAction"}},
 * audioAction 1 playing and 0 stopping.
 */
public class AlarmAudioPlayBean extends BaseGsonBean<AlarmAudioPlayBean.DataBean> {

    public static class DataBean {
        /**
         * Picks which stored sound the action applies to.
         */
        private int id;
        private int audioAction;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAudioAction() {
            return audioAction;
        }

        public void setAudioAction(int audioAction) {
            this.audioAction = audioAction;
        }
    }
}
