/*
 * Request body carrying new names for the four PTZ presets, with DataBean as the data of the
 * BaseGsonBean envelope.
 */
package com.dallatia.smartcam.model.bean;

import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;

/**
 * The names of a camera's four PTZ presets: {"msgType":"PresetName","data":{"preset1".."preset4"}}.
 * The camera reports them back under the same keys.
 */
public class PresetNameBean extends BaseGsonBean<PresetNameBean.DataBean> {

    public static class DataBean {
        /**
         * Gson reads and writes these fields directly, so reply values land here even though the
         * class has only setters.
         */
        private String preset1;
        private String preset2;
        private String preset3;
        private String preset4;

        public void setPreset1(String preset1) {
            this.preset1 = preset1;
        }

        public void setPreset2(String preset2) {
            this.preset2 = preset2;
        }

        public void setPreset3(String preset3) {
            this.preset3 = preset3;
        }

        public void setPreset4(String preset4) {
            this.preset4 = preset4;
        }
    }
}
