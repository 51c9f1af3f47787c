/*
 * Holds one sub type string, written by Gson under "SubType", as a nested part of an HTTP request
 * body.
 */
package com.dallatia.smartcam.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Http 请求数据体的[ 子标签 ]
 */
public class SubDataBean {

    @SerializedName("SubType")
    private String mSubType;

    public SubDataBean() {
    }

    public SubDataBean(String mSubType) {
        this.mSubType = mSubType;
    }

    public String getSubType() {
        return mSubType;
    }

    public void setSubType(String mSubType) {
        this.mSubType = mSubType;
    }

}
