/*
 * Holds the two strings Gson reads from the "result" and "reason" keys of a reply to an
 * asynchronous setting; either stays null if its key is absent.
 */
package com.dallatia.smartcam.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 异步设置 Json 返回值
 */
public class AsyncSetJsonResult {

    @SerializedName("result")
    private String mResult;
    @SerializedName("reason")
    private String mReason;

    public String getResult() {
        return mResult;
    }

    public void setResult(String mResult) {
        this.mResult = mResult;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String mReason) {
        this.mReason = mReason;
    }

}
