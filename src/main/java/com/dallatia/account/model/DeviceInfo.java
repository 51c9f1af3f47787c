/*
 * Device details sent in bind and modify requests and read back in the device list. Gson writes
 * the primary names but also accepts the spaced alternate names when parsing.
 */
package com.dallatia.account.model;

import com.google.gson.annotations.SerializedName;

public final class DeviceInfo {
    /**
     * The class keeps its implicit no-argument constructor, so these defaults survive when parsed
     * JSON lacks a key.
     */
    @SerializedName(value = "deviceName", alternate ={"device name"})
    public String deviceName = "New Device";
    @SerializedName(value = "address", alternate = {"device address"})
    public String address = "";
    @SerializedName(value = "port", alternate = {"media port"})
    public int port = 9000;
}
