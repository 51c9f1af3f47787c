/*
 * Holds one integer flag for each settings area and one for pairing, each read from a JSON key
 * ending in "_flag". Every field starts at 1. The class has only the implicit no-argument
 * constructor, so Gson runs these initializers before it fills in fields, and a key absent from
 * the JSON leaves its flag at 1.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

import com.google.gson.annotations.SerializedName;

public class DefaultParamGsonBean {
    /**
     * Example: parsing {"AlarmSet_flag":0} gives getAlarmSet() == 0, while getAdvanceSet() and the
     * other seven getters still return 1.
     */
    @SerializedName("AdvanceSet_flag")
    private int advanceSet = 1;
    @SerializedName("AlarmSet_flag")
    private int alarmSet = 1;
    @SerializedName("DisplaySet_flag")
    private int displaySet = 1;
    @SerializedName("NetworkSet_flag")
    private int networkSet = 1;
    @SerializedName("RecordSet_flag")
    private int recordSet = 1;
    @SerializedName("SystemSet_flag")
    private int systemSet = 1;
    @SerializedName("DeviceSet_flag")
    private int deviceSet = 1;
    @SerializedName("IntelligentSet_flag")
    private int intelligentSet = 1;
    @SerializedName("Pairing_flag")
    private int pairing = 1;

    /**
     * The getters and setters below each touch only their own field and do no range checking, so
     * any int can be stored.
     */
    public int getAdvanceSet() {
        return advanceSet;
    }

    public void setAdvanceSet(int advanceSet) {
        this.advanceSet = advanceSet;
    }

    public int getAlarmSet() {
        return alarmSet;
    }

    public void setAlarmSet(int alarmSet) {
        this.alarmSet = alarmSet;
    }

    public int getDisplaySet() {
        return displaySet;
    }

    public void setDisplaySet(int displaySet) {
        this.displaySet = displaySet;
    }

    public int getNetworkSet() {
        return networkSet;
    }

    public void setNetworkSet(int networkSet) {
        this.networkSet = networkSet;
    }

    public int getRecordSet() {
        return recordSet;
    }

    public void setRecordSet(int recordSet) {
        this.recordSet = recordSet;
    }

    public int getSystemSet() {
        return systemSet;
    }

    public void setSystemSet(int systemSet) {
        this.systemSet = systemSet;
    }

    public int getDeviceSet() {
        return deviceSet;
    }

    public void setDeviceSet(int deviceSet) {
        this.deviceSet = deviceSet;
    }

    public int getIntelligentSet() {
        return intelligentSet;
    }

    public void setIntelligentSet(int intelligentSet) {
        this.intelligentSet = intelligentSet;
    }

    public int getPairing() {
        return pairing;
    }

    public void setPairing(int pairing) {
        this.pairing = pairing;
    }
}
