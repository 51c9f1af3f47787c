/*
 * Orders remote devices by their device primary key, smallest first, returning the key difference
 * narrowed to int; the repository sorts its device list with it.
 */
package com.dallatia.smartcam.model;

import com.dallatia.smartcam.model.alarm.RemoteDevice;

import java.util.Comparator;

public final class DeviceComparator implements Comparator {
    final DeviceRepository repository;

    public DeviceComparator(DeviceRepository repository) {
        this.repository = repository;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        RemoteDevice device1 = (RemoteDevice) o1;
        RemoteDevice device2 = (RemoteDevice) o2;
        long offset = device1.device.primaryKey - device2.device.primaryKey;
        return (int) offset;
    }
}
