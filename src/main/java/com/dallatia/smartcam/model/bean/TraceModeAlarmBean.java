/*
 * Binds BaseGsonBean's data to a trace mode string and a channel number, whose capitalised field
 * names are the JSON keys.
 */
package com.dallatia.smartcam.model.bean;

import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;

public class TraceModeAlarmBean extends BaseGsonBean<TraceModeAlarmBean.DataBean>{

    /**
     * The printed prefix is "PrivacyModeBean", so log lines from this class show that name.
     */
    @Override
    public String toString() {
        return "PrivacyModeBean{" +
                "msgType='" + msgType + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        private String TraceMode;
        private int Channel;

        public String getTraceMode() {
            return TraceMode;
        }

        /**
         * The parameter is named PrivacyMode, but the value goes into TraceMode.
         */
        public void setTraceMode(String PrivacyMode) {
            this.TraceMode = PrivacyMode;
        }

        public int getChannel() {
            return Channel;
        }

        public void setChannel(int Channel) {
            this.Channel = Channel;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "TraceMode='" + TraceMode + '\'' +
                    ", Channel=" + Channel +
                    '}';
        }
    }
}
