/*
 * Binds BaseGsonBean's data to a list of per-channel entries. Each entry pairs a channel number
 * with a trace mode string.
 */
package com.dallatia.smartcam.model.bean;

import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;

import java.util.List;

public class TraceModeSetBean extends BaseGsonBean<TraceModeSetBean.DataBean> {


    public static class DataBean {


        /**
         * Read from the lowercase key "channelInfo"; if that key is missing, the list stays null.
         */
        private List<ChannelInfo> channelInfo;

        public List<ChannelInfo> getChannelInfo() {
            return channelInfo;
        }

        public void setChannelInfo(List<ChannelInfo> channelInfo) {
            this.channelInfo = channelInfo;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "channelInfo=" + channelInfo +
                    '}';
        }

        /**
         * Unlike PrivacyModeSetBean's entries, its keys are the capitalised "Channel" and
         * "TraceMode", because the fields have no annotations.
         */
        public static class ChannelInfo {

            private int Channel;
            private String TraceMode;

            public int getChannel() {
                return Channel;
            }

            public void setChannel(int Channel) {
                this.Channel = Channel;
            }

            public String getTraceMode() {
                return TraceMode;
            }

            /**
             * The parameter is named privacyMode, but the value goes into TraceMode.
             */
            public void setTraceMode(String privacyMode) {
                this.TraceMode = privacyMode;
            }

            @Override
            public String toString() {
                return "ChannelInfo{" +
                        "Channel=" + Channel +
                        ", TraceMode='" + TraceMode + '\'' +
                        '}';
            }
        }
    }
}
