/*
 * Holds the single OnlyData boolean that appears nested as "Options" in MobileBean's JSON; it
 * defaults to false.
 */
package com.dallatia.smartcam.model.bean;

import com.google.gson.annotations.SerializedName;

public class OptionsBean {

    @SerializedName("OnlyData")
    private boolean mIsOnlyData;

    public boolean isOnlyData() {
        return mIsOnlyData;
    }

    public void setOnlyData(boolean mIsOnlyData) {
        this.mIsOnlyData = mIsOnlyData;
    }

}
