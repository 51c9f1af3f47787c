/*
 * Collects a push token, push channel, app id, language and an OptionsBean into a push HTTP
 * request body. Gson writes each one under its capitalised key.
 */
package com.dallatia.smartcam.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>推送请求的 Http 请求参数
 */
public class MobileBean {

    @SerializedName("Token")
    private String mToken;
    @SerializedName("PushChannel")
    private String mPushChannel;
    @SerializedName("AppID")
    private String mAppID;
    @SerializedName("Language")
    private String mLanguage;
    /**
     * A nested object. When set it is written as {"OnlyData":true} or false; when null, Gson's
     * default leaves the "Options" key out.
     */
    @SerializedName("Options")
    private OptionsBean mOptions;

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public String getPushChannel() {
        return mPushChannel;
    }

    public void setPushChannel(String mPushChannel) {
        this.mPushChannel = mPushChannel;
    }

    public String getAppID() {
        return mAppID;
    }

    public void setAppID(String mAppID) {
        this.mAppID = mAppID;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String mLanguage) {
        this.mLanguage = mLanguage;
    }

    public OptionsBean getOptions() {
        return mOptions;
    }

    public void setOptions(OptionsBean mOptions) {
        this.mOptions = mOptions;
    }

}
