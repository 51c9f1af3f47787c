/*
 * Holds an alarm setting message that Gson maps to and from JSON: a message type plus a data block
 * with a sub type, a play time and a volume.
 */
package com.dallatia.smartcam.model.bean;

import com.google.gson.annotations.SerializedName;

public class AlarmSetBean {

        /**
         * The fields start with capitals, so these annotations are what give the JSON its
         * lowercase keys "msgType" and "data".
         */
        @SerializedName("msgType")
        private String MsgType;
        @SerializedName("data")
        private DataBean Data;

        public void setMsgType(String msgType) {
            MsgType = msgType;
        }

        public void setData(DataBean data) {
            Data = data;
        }

        public String getMsgType() {
            return MsgType;
        }

        public DataBean getData() {
            return Data;
        }

        @Override
        public String toString() {
            return "AlarmSetBean{" +
                    "msgType='" + MsgType + '\'' +
                    ", data=" + Data +
                    '}';
        }

        public static class DataBean {

            /**
             * These three have no annotations, so their capitalised names SubType, PlayTime and
             * Volume are the JSON keys.
             */
            private String SubType;
            private int PlayTime;

            private int Volume;

            public String getSubType() {
                return SubType;
            }

            public void setSubType(String subType) {
                SubType = subType;
            }

            public int getPlayTime() {
                return PlayTime;
            }

            public void setPlayTime(int playTime) {
                PlayTime = playTime;
            }

            public int getVolume() {
                return Volume;
            }

            public void setVolume(int volume) {
                Volume = volume;
            }

            /**
             * Volume is not part of this text, so logged data blocks show only the sub type and
             * the play time.
             */
            @Override
            public String toString() {
                return "DataBean{" +
                        "SubType='" + SubType + '\'' +
                        ", PlayTime=" + PlayTime +
                        '}';
            }
        }
}
