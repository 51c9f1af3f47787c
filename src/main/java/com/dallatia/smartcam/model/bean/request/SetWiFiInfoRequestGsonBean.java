/*
 * Builds the request that hands a camera the Wi-Fi network it should join. The constructor fixes
 * the message type, and RequestParam carries the three data fields that RequestGsonBean.toJson
 * writes out.
 */
package com.dallatia.smartcam.model.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * Joins the camera to a Wi-Fi network: {"msgType":"setWiFiInfo","data":{"Ssid","Password","Security"}}.
 */
public class SetWiFiInfoRequestGsonBean extends RequestGsonBean<SetWiFiInfoRequestGsonBean.RequestParam> {

    /**
     * Setting msgType here makes every instance a setWiFiInfo request before any data is filled
     * in.
     */
    public SetWiFiInfoRequestGsonBean() {
        setMsgType("setWiFiInfo");
    }

    /**
     * Each field is written under its SerializedName key, so renaming a Java field leaves the JSON
     * unchanged.
     */
    public static class RequestParam {
        @SerializedName("Ssid")
        private String mSsid;
        @SerializedName("Password")
        private String mPassword;
        /** NONE, WEP or WPAPSK. */
        @SerializedName("Security")
        private String mSecurity;

        public String getSsid() {
            return mSsid;
        }

        public void setSsid(String ssid) {
            mSsid = ssid;
        }

        public String getPassword() {
            return mPassword;
        }

        public void setPassword(String password) {
            mPassword = password;
        }

        public String getSecurity() {
            return mSecurity;
        }

        public void setSecurity(String security) {
            mSecurity = security;
        }
    }
}
