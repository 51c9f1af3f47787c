/*
 * Binds BaseGsonBean's data to a block holding a privacy mode string and one channel number.
 */
package com.dallatia.smartcam.model.bean;

import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;

public class PrivacyModeBean extends BaseGsonBean<PrivacyModeBean.DataBean>{


    /**
     * Prints msgType and data, the fields that come from BaseGsonBean, so the whole message shows
     * in one line.
     */
    @Override
    public String toString() {
        return "PrivacyModeBean{" +
                "msgType='" + msgType + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * No annotations, so the capitalised names PrivacyMode and Channel are the JSON keys; a
         * missing Channel reads as 0.
         */
        private String PrivacyMode;
        private int Channel;

        public String getPrivacyMode() {
            return PrivacyMode;
        }

        public void setPrivacyMode(String PrivacyMode) {
            this.PrivacyMode = PrivacyMode;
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
                    "PrivacyMode='" + PrivacyMode + '\'' +
                    ", Channel=" + Channel +
                    '}';
        }
    }
}
