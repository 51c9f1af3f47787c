/*
 * General device settings wrapped in the BaseGsonBean envelope. They cover the device name, the
 * selected time zone, DST and LED state, plus the firmware version, a date-time string and a list
 * of time-zone strings. The last three are marked @Expose(serialize = false), which only a Gson
 * configured to honor @Expose acts on.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GeneralGsonBean extends BaseGsonBean<GeneralGsonBean.DataBean> {

    public static class DataBean {
        private String DeviceName;
        /**
         * Ints left out of the JSON stay 0; strings and the list stay null.
         */
        private int selectTimeZone;
        private int DST;
        private int LEDStatus;
        @Expose(serialize = false)
        private String FirmwareVersion;
        @Expose(serialize = false)
        private String DataTime;
        @Expose(serialize = false)
        private List<String> TimeZoneRange;

        public String getDeviceName() {
            return DeviceName;
        }

        public void setDeviceName(String deviceName) {
            DeviceName = deviceName;
        }

        public int getSelectTimeZone() {
            return selectTimeZone;
        }

        public void setSelectTimeZone(int selectTimeZone) {
            this.selectTimeZone = selectTimeZone;
        }

        public int getDST() {
            return DST;
        }

        public void setDST(int DST) {
            this.DST = DST;
        }

        public int getLEDStatus() {
            return LEDStatus;
        }

        public void setLEDStatus(int LEDStatus) {
            this.LEDStatus = LEDStatus;
        }

        public String getFirmwareVersion() {
            return FirmwareVersion;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            FirmwareVersion = firmwareVersion;
        }

        public String getDataTime() {
            return DataTime;
        }

        public void setDataTime(String dataTime) {
            DataTime = dataTime;
        }

        public List<String> getTimeZoneRange() {
            return TimeZoneRange;
        }

        public void setTimeZoneRange(List<String> timeZoneRange) {
            TimeZoneRange = timeZoneRange;
        }

        /**
         * Quotes the string fields, so a null string prints as 'null' inside quotes.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "DeviceName='" + DeviceName + '\'' +
                    ", selectTimeZone=" + selectTimeZone +
                    ", DST=" + DST +
                    ", LEDStatus=" + LEDStatus +
                    ", FirmwareVersion='" + FirmwareVersion + '\'' +
                    ", DataTime='" + DataTime + '\'' +
                    ", TimeZoneRange=" + TimeZoneRange +
                    '}';
        }
    }
}
