/*
 * Gson-style bean for a smart home info reply: msgType plus a SmartHomeData holding the User and
 * State strings and an int ScreenStream.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

public class SmartHomeInfoResponseBean {
    private String msgType;
    private SmartHomeData data;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public SmartHomeData getData() {
        return data;
    }

    public void setData(SmartHomeData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SmartHomeInfoResponseBean{" +
                "msgType='" + msgType + '\'' +
                ", data=" + data +
                '}';
    }

    public static class SmartHomeData {
        private String User;
        private String State;
        /**
         * Here ScreenStream is an int, while SmartHomeBindBean stores it as a String. Gson fills
         * it from a JSON number or a numeric string, rejects other text with a parse error, and
         * leaves it at 0 when the key is absent.
         */
        private int ScreenStream;

        public String getUser() {
            return User;
        }

        public void setUser(String user) {
            User = user;
        }

        public String getState() {
            return State;
        }

        public void setState(String state) {
            State = state;
        }

        public int getScreenStream() {
            return ScreenStream;
        }

        public void setScreenStream(int screenStream) {
            ScreenStream = screenStream;
        }

        /**
         * The int ScreenStream is printed in quotes, the same way as the string fields.
         */
        @Override
        public String toString() {
            return "SmartHomeData{" +
                    "User='" + User + '\'' +
                    ", State='" + State + '\'' +
                    ", ScreenStream='" + ScreenStream + '\'' +
                    '}';
        }
    }
}
