/*
 * Keeps the app's remote devices in memory as a process-wide enum singleton, mirroring the device
 * and channel rows that DbHelper reads and writes. loadAll() builds the list from the database and
 * logs every device in. Insert, update and remove keep the database, the list and each device's
 * login in step, and insert and delete post DeviceEvent messages on the default EventBus. Inserts
 * and updates re-sort the list by primary key, and the find methods scan it linearly, returning
 * the first match or null.
 */
package com.dallatia.smartcam.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.db.ChannelModel;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.db.DeviceModel;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.payload.DeviceEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum DeviceRepository {

    INSTANCE;

    private static final String TAG = "DeviceRepository";

    /**
     * loadAll() replaces this list with a new one, so a reference taken earlier from getDevices()
     * does not see the reload.
     */
    public List<RemoteDevice> devices = new ArrayList<>();

    public final List<RemoteDevice> getDevices() {
        return devices;
    }

    public final void reload() {
        Logger.info(TAG, "reloadAllDevices");
        // Each old device is logged out before it is dropped from the list.
        releaseAll();
        devices.clear();
        loadAll();
    }

    /**
     * Load devices and channels from DB and store in memory.
     */
    public final void loadAll() {
        Logger.info(TAG, "===>>  loadAllDevices:");

        List<DeviceModel> deviceList = DbHelper.getDeviceBox().getAll();
        List<RemoteDevice> inMemoryDevices = new ArrayList<>();

        RemoteDevice remoteDevice;
        for (DeviceModel deviceInDB : deviceList) {
            remoteDevice = new RemoteDevice(deviceInDB);
            inMemoryDevices.add(remoteDevice);

            List<ChannelModel> channelModels = DbHelper.getChannels(deviceInDB.primaryKey);
            if (CollectionUtils.isNotEmpty(channelModels)) {
                // one channel per channel number; later duplicates replace earlier ones
                Map<Integer, ChannelModel> map = new HashMap<>();
                for (ChannelModel channel : channelModels) {
                    map.put(channel.channelNO, channel);
                }
                List<ChannelModel> channelListInDB = new ArrayList<>(channelModels);

                channelModels.clear();
                // Kept channels come out in HashMap iteration order, not database order.
                for (Map.Entry<Integer, ChannelModel> entry : map.entrySet()) {
                    channelModels.add(entry.getValue());
                }

                // Rows the map dropped are deleted from the database; for rows A(1), B(2), C(1)
                // the map keeps C and B, so A is removed.
                channelListInDB.removeAll(channelModels);
                if (CollectionUtils.isNotEmpty(channelListInDB)) {
                    for (ChannelModel channel : channelListInDB) {
                        DbHelper.getChannelBox().remove(channel);
                    }
                }

                ChannelViewModel card;
                List<ChannelViewModel> channelCards = new ArrayList<>();
                for (ChannelModel channel : channelModels) {
                    card = new ChannelViewModel(channel);
                    card.setDevice(remoteDevice);
                    channelCards.add(card);
                }
                remoteDevice.channels = channelCards;
            }

            // Every device logs in while loading, whether or not it has channels.
            remoteDevice.login();
        }

        devices = inMemoryDevices;

    }

    public final boolean insertDevice(@NonNull RemoteDevice device) {
        Logger.info(TAG, "insertDevice");
        // A device already in the database is rejected with no list change and no event.
        if (DbHelper.isDeviceExist(device.device)) {
            Logger.info(TAG, "insertDevice, device exists, return failed");
            return false;
        }

        DbHelper.saveDevice(device.device);

        // reload the device model from db
        DeviceModel deviceModel = DbHelper.getDeviceByUuid(device.device.uuid);
        if (deviceModel != null) {
            device.setDevice(deviceModel);
        }

        devices.add(device);
        // The sort compares primary keys, so it relies on the model read back from the database
        // above.
        Collections.sort(devices, new DeviceComparator(this));

        device.login();

        EventBus.getDefault().post(new DeviceEvent(3));
        Logger.info(TAG, "insertDevice success");
        return true;
    }

    public final void deleteDeviceByUuid(String uuid) {
        Logger.info(TAG, "deleteDeviceByUuid, uuid: %s", uuid);
        // The event goes out only when a device was actually removed, carrying its primary key as
        // data.
        RemoteDevice device = removeDeviceByUuid(uuid);
        if (device != null) {
            Logger.info(TAG, "deleteDeviceByUuid success");
            DeviceEvent event = new DeviceEvent(4);
            event.data = device.device.primaryKey;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Only the first device with the uuid is affected: it is logged out, its row and each of its
     * channel rows are deleted, then it leaves the list. Returns null, changing nothing, when no
     * device matches.
     */
    public final RemoteDevice removeDeviceByUuid(String uuid) {
        RemoteDevice device = null;
        for (RemoteDevice remoteDevice : devices) {
            if (remoteDevice.device.uuid.equals(uuid)) {
                device = remoteDevice;
                break;
            }
        }
        if (device != null) {
            device.logout();
            DeviceModel deviceModel = device.device;
            DbHelper.getDeviceBox().remove(deviceModel);
            for (ChannelViewModel card : device.channels) {
                ChannelModel channel = card.channel;
                DbHelper.getChannelBox().remove(channel);
            }

            devices.remove(device);
        }

        return device;
    }

    /**
     * Matched by uuid. When the device is found, the in-memory model takes the new connection
     * fields, is saved and logs in again. Otherwise the passed device is written and added to the sorted list.
     */
    public final void updateDevice(@NonNull RemoteDevice device) {
        RemoteDevice remoteDevice = findDeviceByUuid(device.device.uuid);
        if (remoteDevice != null) {
            DeviceModel deviceModel = remoteDevice.device;
            deviceModel.uuid = device.device.uuid;
            deviceModel.devName = device.device.devName;
            deviceModel.address = device.device.address;
            deviceModel.port = device.device.port;
            deviceModel.userName = device.device.userName;
            deviceModel.password = device.device.password;
            DbHelper.updateDevice(deviceModel);

            remoteDevice.logout();
            remoteDevice.login();

        } else {
            DbHelper.updateDevice(device.device);
            devices.add(device);
            Collections.sort(devices, new DeviceComparator(this));

            device.logout();
            device.login();

            Logger.warn(TAG, "ATTENTION, this Device is not in memory, but still to update DB. Maybe something is wrong.");
        }
    }

    /**
     * Writes the device model back over its database row when that row exists; null or unknown
     * devices are ignored and nothing is deleted.
     */
    public static void removeFromDb(RemoteDevice rDevice) {
        if (rDevice != null) {
            if (DbHelper.isDeviceExist(rDevice.device)) {
                DbHelper.updateDevice(rDevice.device);
            }
        }
    }


    public final RemoteDevice findDeviceByUuid(String uuid) {
        RemoteDevice result = null;
        // A null or empty uuid returns null without scanning.
        if (TextUtils.isEmpty(uuid)) {
            return result;
        }
        for (RemoteDevice device : devices) {
            if (device.device.uuid.equals(uuid)) {
                result = device;
                break;
            }
        }

        return result;
    }

    public final RemoteDevice findDeviceByPrimaryKey(long primaryKey) {
        for (RemoteDevice device : devices) {
            if (device.device.primaryKey == primaryKey) {
                return device;
            }
        }

        return null;
    }

    public final RemoteDevice findDeviceByPushId(String pushId) {
        // A null or empty pushId returns null; devices with a null pushID never match because
        // equals is called on the argument.
        if (!TextUtils.isEmpty(pushId)) {
            for (RemoteDevice device : devices) {
                if (pushId.equals(device.device.pushID)) {
                    return device;
                }
            }
        }

        return null;
    }

    /**
     * Searches the channels of every device and returns the first view model with that primary
     * key, or null.
     */
    public final ChannelViewModel findChannelByPrimaryKey(long primaryKey) {
        for (RemoteDevice device : devices) {
            for (ChannelViewModel channelViewModel : device.channels) {
                if (channelViewModel.channel.primaryKey == primaryKey) {
                    return channelViewModel;
                }
            }
        }

        return null;
    }

    /**
     * Logs every device out but leaves the list itself unchanged.
     */
    public final void releaseAll() {
        for (RemoteDevice device : devices) {
            device.logout();
        }
    }

}
