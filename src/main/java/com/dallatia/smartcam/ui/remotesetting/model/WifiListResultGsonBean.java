/*
 * Holds the camera's reply listing the wireless networks it can see, parsed by Gson into a
 * DataBean that wraps one WifiBean per network. Gson matches JSON keys to field names, so the
 * capitalised field names must stay as they are. Beyond reading and printing the values, the beans
 * do nothing.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

import java.util.List;

/**
 * Reply to getWifiList: data holds a DataBean whose Wifi list holds one WifiBean per network the
 * camera sees, {"Wifi":[{"Ssid","Used","Security","Rssi"}]}.
 */
public class WifiListResultGsonBean extends BaseGsonBean<WifiListResultGsonBean.DataBean> {

    public static class DataBean {
        /**
         * The JSON key is Wifi exactly, with a capital W.
         */
        private List<WifiBean> Wifi;

        /**
         * Returns the parsed list as is. Gson leaves it null when the reply has no Wifi key.
         */
        public List<WifiBean> getWifi() {
            return Wifi;
        }

        public void setWifi(List<WifiBean> wifi) {
            Wifi = wifi;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "Wifi=" + Wifi +
                    '}';
        }

        /**
         * Field names are the JSON keys as written, so they keep their capitals. Used is 1 for the
         * network the camera is on, Rssi is in dBm. A hidden network has an empty Ssid and an open
         * one may have an empty Security, so neither is checked for emptiness.
         */
        public static class WifiBean {
            @CheckNotNullDeserializer.UnCheckNull
            private String Ssid;
            /**
             * Used and Rssi are ints, so a missing key reads as 0.
             */
            private int Used;
            @CheckNotNullDeserializer.UnCheckNull
            private String Security;
            private int Rssi;

            /**
             * A hidden network returns an empty string here, never a generated name.
             */
            public String getSsid() {
                return Ssid;
            }

            public void setSsid(String ssid) {
                Ssid = ssid;
            }

            public int getUsed() {
                return Used;
            }

            public void setUsed(int used) {
                Used = used;
            }

            public String getSecurity() {
                return Security;
            }

            public void setSecurity(String security) {
                Security = security;
            }

            public int getRssi() {
                return Rssi;
            }

            public void setRssi(int rssi) {
                Rssi = rssi;
            }

            @Override
            public String toString() {
                return "WifiBean{" +
                        "Ssid='" + Ssid + '\'' +
                        ", Used=" + Used +
                        ", Security='" + Security + '\'' +
                        ", Rssi=" + Rssi +
                        '}';
            }
        }
    }
}
