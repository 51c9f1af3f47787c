/*
 * Gson-style bean for a bind message: a msgType string plus a BindDataBean holding command, Type,
 * User and ScreenStream as strings.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

public class SmartHomeBindBean {
    private String msgType;
    private BindDataBean data;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public BindDataBean getData() {
        return data;
    }

    public void setData(BindDataBean data) {
        this.data = data;
    }

    /**
     * toString labels the object BindingBean, so log lines show that name rather than the class
     * name.
     */
    @Override
    public String toString() {
        return "BindingBean{" +
                "msgType='" + msgType + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The capitalized field names must stay as they are. With no SerializedName, Gson uses them
     * directly as JSON keys.
     */
    public static class BindDataBean {
        private String command;
        private String Type;
        private String User;
        private String ScreenStream;

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getUser() {
            return User;
        }

        public void setUser(String user) {
            User = user;
        }

        public String getScreenStream() {
            return ScreenStream;
        }

        public void setScreenStream(String screenStream) {
            ScreenStream = screenStream;
        }

        /**
         * Unlike the other strings, ScreenStream is printed without quotes, so a null value and
         * the text "null" look the same.
         */
        @Override
        public String toString() {
            return "BindingDataBean{" +
                    "command='" + command + '\'' +
                    ", Type='" + Type + '\'' +
                    ", User='" + User + '\'' +
                    ", ScreenStream=" + ScreenStream +
                    '}';
        }
    }
}
