/*
 * Describes a selection of alarm and storage events as a JSON object that Gson reads and writes
 * under capitalised keys. Each of the seven channel-based events (motion, IO, PIR, video loss,
 * intellect, low battery and sound) holds a ChannelList of channel numbers. Each of the six
 * storage events holds a StorageError, which has no fields. By default Gson leaves out null fields
 * when it writes, so only the event kinds that were set appear in the output.
 */
package com.dallatia.smartcam.model.bean;

import com.google.gson.annotations.SerializedName;

public class FilterBean {

    /**
     * Each channel event is a whole ChannelList, so its JSON value is an object such as
     * {"Channel":[1,2]}, not a bare array.
     */
    @SerializedName("Motion")
    private ChannelList mMotion;
    @SerializedName("IOAlarm")
    private ChannelList mIOAlarm;
    @SerializedName("PIRAlarm")
    private ChannelList mPIRAlarm;
    @SerializedName("VideoLoss")
    private ChannelList mVideoLoss;
    @SerializedName("Intellect")
    private ChannelList mIntellect;

    @SerializedName("LowBattery")
    private ChannelList mLowBattery;
    @SerializedName("Sound")
    private ChannelList mSound;

    /**
     * StorageError has no fields, so a set value is written as {}. It carries nothing except
     * whether the key is present.
     */
    @SerializedName("StorageError")
    private StorageError mStorageError;
    @SerializedName("StorageFull")
    private StorageError mStorageFull;
    @SerializedName("StorageUnformatted")
    private StorageError mStorageUnformatted;
    @SerializedName("StorageNull")
    private StorageError mStorageNull;
    @SerializedName("StorageReadOnly")
    private StorageError mStorageReadOnly;
    @SerializedName("StorageLimit")
    private StorageError mStorageLimit;

    /**
     * The accessors return and store the held objects themselves. A key missing from parsed JSON
     * reads back as null, so check the result before using it.
     */
    public ChannelList getMotion() {
        return mMotion;
    }

    public void setMotion(ChannelList mMotion) {
        this.mMotion = mMotion;
    }

    public ChannelList getIOAlarm() {
        return mIOAlarm;
    }

    public void setIOAlarm(ChannelList mIOAlarm) {
        this.mIOAlarm = mIOAlarm;
    }

    public ChannelList getPIRAlarm() {
        return mPIRAlarm;
    }

    public void setPIRAlarm(ChannelList mPIRAlarm) {
        this.mPIRAlarm = mPIRAlarm;
    }

    public ChannelList getVideoLoss() {
        return mVideoLoss;
    }

    public void setVideoLoss(ChannelList mVideoLoss) {
        this.mVideoLoss = mVideoLoss;
    }

    public ChannelList getIntellect() {
        return mIntellect;
    }

    public void setIntellect(ChannelList mIntellect) {
        this.mIntellect = mIntellect;
    }

    public ChannelList getLowBattery() {
        return mLowBattery;
    }

    public void setLowBattery(ChannelList mLowBattery) {
        this.mLowBattery = mLowBattery;
    }

    public ChannelList getSound() {
        return mSound;
    }

    public void setSound(ChannelList mSound) {
        this.mSound = mSound;
    }

    public StorageError getStorageError() {
        return mStorageError;
    }

    public void setStorageError(StorageError mStorageError) {
        this.mStorageError = mStorageError;
    }

    public StorageError getStorageFull() {
        return mStorageFull;
    }

    public void setStorageFull(StorageError mStorageFull) {
        this.mStorageFull = mStorageFull;
    }

    public StorageError getStorageUnformatted() {
        return mStorageUnformatted;
    }

    public void setStorageUnformatted(StorageError mStorageUnformatted) {
        this.mStorageUnformatted = mStorageUnformatted;
    }

    public StorageError getStorageNull() {
        return mStorageNull;
    }

    public void setStorageNull(StorageError mStorageNull) {
        this.mStorageNull = mStorageNull;
    }

    public StorageError getStorageReadOnly() {
        return mStorageReadOnly;
    }

    public void setStorageReadOnly(StorageError mStorageReadOnly) {
        this.mStorageReadOnly = mStorageReadOnly;
    }

    public StorageError getStorageLimit() {
        return mStorageLimit;
    }

    public void setStorageLimit(StorageError mStorageLimit) {
        this.mStorageLimit = mStorageLimit;
    }

}
