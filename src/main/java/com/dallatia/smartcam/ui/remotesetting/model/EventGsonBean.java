/*
 * Detection settings for each camera channel, wrapped in the BaseGsonBean envelope, so the JSON
 * has the form {"msgType":..., "data":{"Channel":[...]}}. DataBean holds the channel list. Each
 * ChannelBean holds one channel's human, motion and audio detection switches and sensitivities,
 * plus two range fields marked @Expose(serialize = false).
 */
package com.dallatia.smartcam.ui.remotesetting.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class EventGsonBean extends BaseGsonBean<EventGsonBean.DataBean> {

    public static class DataBean {
        /**
         * The key "Channel" holds a JSON array, and each element becomes one ChannelBean. The same
         * name is used again inside ChannelBean for the int channel number.
         */
        private List<ChannelBean> Channel;

        public List<ChannelBean> getChannel() {
            return Channel;
        }

        public void setChannel(List<ChannelBean> channel) {
            Channel = channel;
        }

        /**
         * Delegates to List.toString, which calls each ChannelBean's toString.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "Channel=" + Channel +
                    '}';
        }

        /**
         * Every field is an int, so any key missing from a channel object stays 0 after parsing.
         */
        public static class ChannelBean {
            private int Channel;
            private int HumanDetection;
            private int MotionDetection;
            @Expose(serialize = false)
            private int MotionSensitivityRange;
            private int MotionSensitivity;
            private int AudioDetection;
            @Expose(serialize = false)
            private int AudioSensitivityRange;
            private int AudioSensitivity;
            private int AudioDetectionLinkAlarm;

            public int getChannel() {
                return Channel;
            }

            public void setChannel(int channel) {
                Channel = channel;
            }

            public int getHumanDetection() {
                return HumanDetection;
            }

            public void setHumanDetection(int humanDetection) {
                HumanDetection = humanDetection;
            }

            public int getMotionDetection() {
                return MotionDetection;
            }

            public void setMotionDetection(int motionDetection) {
                MotionDetection = motionDetection;
            }

            public int getMotionSensitivityRange() {
                return MotionSensitivityRange;
            }

            public void setMotionSensitivityRange(int motionSensitivityRange) {
                MotionSensitivityRange = motionSensitivityRange;
            }

            public int getMotionSensitivity() {
                return MotionSensitivity;
            }

            public void setMotionSensitivity(int motionSensitivity) {
                MotionSensitivity = motionSensitivity;
            }

            public int getAudioDetection() {
                return AudioDetection;
            }

            public void setAudioDetection(int audioDetection) {
                AudioDetection = audioDetection;
            }

            public int getAudioSensitivityRange() {
                return AudioSensitivityRange;
            }

            public void setAudioSensitivityRange(int audioSensitivityRange) {
                AudioSensitivityRange = audioSensitivityRange;
            }

            public int getAudioSensitivity() {
                return AudioSensitivity;
            }

            public void setAudioSensitivity(int audioSensitivity) {
                AudioSensitivity = audioSensitivity;
            }

            public int getAudioDetectionLinkAlarm() {
                return AudioDetectionLinkAlarm;
            }

            public void setAudioDetectionLinkAlarm(int audioDetectionLinkAlarm) {
                AudioDetectionLinkAlarm = audioDetectionLinkAlarm;
            }

            /**
             * Prints all nine fields, including both range values.
             */
            @Override
            public String toString() {
                return "ChannelBean{" +
                        "Channel=" + Channel +
                        ", HumanDetection=" + HumanDetection +
                        ", MotionDetection=" + MotionDetection +
                        ", MotionSensitivityRange=" + MotionSensitivityRange +
                        ", MotionSensitivity=" + MotionSensitivity +
                        ", AudioDetection=" + AudioDetection +
                        ", AudioSensitivityRange=" + AudioSensitivityRange +
                        ", AudioSensitivity=" + AudioSensitivity +
                        ", AudioDetectionLinkAlarm=" + AudioDetectionLinkAlarm +
                        '}';
            }
        }
    }
}
