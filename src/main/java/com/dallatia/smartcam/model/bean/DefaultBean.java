/*
 * Holds one public boolean for each alarm and storage event kind, named after the same keys
 * FilterBean uses. Each starts false.
 */
package com.dallatia.smartcam.model.bean;

public class DefaultBean {

    public boolean Motion;
    public boolean IOAlarm;
    public boolean PIRAlarm;
    public boolean VideoLoss;
    public boolean Intellect;

    public boolean Sound;
    public boolean LowBattery;
    public boolean StorageError;
    public boolean StorageFull;
    public boolean StorageUnformatted;
    public boolean StorageNull;
    public boolean StorageReadOnly;
    public boolean StorageLimit;

}
