/*
 * Carries only the peer-to-peer type, which Gson writes under the key "p2p type", with a space.
 */
package com.dallatia.smartcam.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 发送请求的 Http 请求参数
 */
public class P2pInitParam {
    @SerializedName("p2p type")
    private String mP2pType;

    public String getP2pType() {
        return mP2pType;
    }

    public void setP2pType(String mP2pType) {
        this.mP2pType = mP2pType;
    }
}
