/*
 * Holds an alarm audio message that Gson parses: a message type plus a data block. The data block
 * has two int values for playing audio and for the list being full, and a list of audio entries,
 * each with an id, a name and two more ints. Gson fills the private fields directly, so the
 * getters, setters and toString text are there for callers and for logging.
 */
package com.dallatia.smartcam.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlarmAudioInfoBean {

    private String msgType;
    private DataBean data;

    @Override
    public String toString() {
        return "AlarmAudioInfoBean{" +
                "msgType='" + msgType + '\'' +
                ", data=" + data +
                '}';
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as an int rather than a boolean; if the JSON has no such key it stays 0.
         */
        private int isPlayAudio;
        /**
         * Gson reads the JSON key "isListfull", with a lowercase f, into this field; if the
         * annotation changes, the field stays 0 after parsing.
         */
        @SerializedName("isListfull")
        private int isListFull;
        /**
         * The JSON key starts with a capital L; without this annotation Gson would look for
         * "listInfo" and leave the list null.
         */
        @SerializedName("ListInfo")
        private List<AudioListInfo> listInfo;

        public int getIsPlayAudio() {
            return isPlayAudio;
        }

        public void setIsPlayAudio(int isPlayAudio) {
            this.isPlayAudio = isPlayAudio;
        }

        public int getIsListFull() {
            return isListFull;
        }

        public void setIsListFull(int isListFull) {
            this.isListFull = isListFull;
        }

        public List<AudioListInfo> getListInfo() {
            return listInfo;
        }

        public void setListInfo(List<AudioListInfo> listInfo) {
            this.listInfo = listInfo;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "isPlayAudio=" + isPlayAudio +
                    ", isListFull=" + isListFull +
                    ", listInfo=" + listInfo +
                    '}';
        }
    }

    /**
     * One entry of ListInfo. Its fields carry no annotations, so each JSON key must match the
     * field name exactly, for example "id" and "buse".
     */
    public static class AudioListInfo {

        private int id;
        private String name;
        private int attribute;
        private int buse;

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

        public int getAttribute() {
            return attribute;
        }

        public void setAttribute(int attribute) {
            this.attribute = attribute;
        }

        public int getBuse() {
            return buse;
        }

        public void setBuse(int buse) {
            this.buse = buse;
        }

        @Override
        public String toString() {
            return "AudioListInfo{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", attribute=" + attribute +
                    ", buse=" + buse +
                    '}';
        }
    }
}
