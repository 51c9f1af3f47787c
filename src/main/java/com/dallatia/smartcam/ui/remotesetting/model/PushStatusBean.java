/*
 * Envelope whose payload holds one int, pushSwitch, read from the "pushSwitch" key and 0 when that
 * key is missing.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

public class PushStatusBean extends BaseGsonBean<PushStatusBean.DataBean> {

    public static class DataBean {
        private int pushSwitch;

        public int getPushSwitch() {
            return pushSwitch;
        }

        public void setPushSwitch(int pushSwitch) {
            this.pushSwitch = pushSwitch;
        }
    }
}
