/*
 * Binds BaseGsonBean's data to a list of per-channel entries. Each entry pairs a channel number
 * with a privacy mode string, so one message covers several channels.
 */
package com.dallatia.smartcam.model.bean;

import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;

import java.util.List;

public class PrivacyModeSetBean extends BaseGsonBean<PrivacyModeSetBean.DataBean> {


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
         * Its JSON keys are the lowercase "channel" and "privacyMode", unlike the capitalised keys
         * of PrivacyModeBean.DataBean, so JSON of one shape does not parse into the other.
         */
        public static class ChannelInfo {

            private int channel;
            private String privacyMode;

            public int getChannel() {
                return channel;
            }

            public void setChannel(int channel) {
                this.channel = channel;
            }

            public String getPrivacyMode() {
                return privacyMode;
            }

            public void setPrivacyMode(String privacyMode) {
                this.privacyMode = privacyMode;
            }

            @Override
            public String toString() {
                return "ChannelInfo{" +
                        "channel=" + channel +
                        ", privacyMode='" + privacyMode + '\'' +
                        '}';
            }
        }
    }
}
