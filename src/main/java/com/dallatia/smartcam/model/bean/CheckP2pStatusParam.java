/*
 * Holds a peer-to-peer id, type and timeout for a status check request. Gson writes them under
 * keys that contain spaces, such as "p2p id".
 */
package com.dallatia.smartcam.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

public class CheckP2pStatusParam {

    @SerializedName("p2p id")
    private String mP2pId;
    @SerializedName("p2p type")
    private String mP2pType;
    @SerializedName("time out")
    private long mTimeOut;

    public String getP2pId() {
        return mP2pId;
    }

    public void setP2pId(String mP2pId) {
        this.mP2pId = mP2pId;
    }

    public String getP2pType() {
        return mP2pType;
    }

    public void setP2pType(String mP2pType) {
        this.mP2pType = mP2pType;
    }

    public long getTimeOut() {
        return mTimeOut;
    }

    /**
     * Private, so the only public way to set the timeout is the TimeUnit overload, which keeps the
     * stored value in milliseconds.
     */
    private void setTimeOut(long mTimeOut) {
        this.mTimeOut = mTimeOut;
    }

    /**
     * Converts with TimeUnit.toMillis, so setTimeOut(5, SECONDS) stores 5000.
     */
    public void setTimeOut(long timeout, TimeUnit timeUnit) {
        setTimeOut(timeUnit.toMillis(timeout));
    }
}
