/*
 * Holds one process-wide BoxStore for device, channel and alarm data, opened in the directory
 * FileUtil.getObjectboxDir derives from the application's extraInfo. init must run first, because
 * every accessor goes through getBoxStore, which throws IllegalStateException while no store is
 * open. close releases the store and clears the field, so a later init opens a fresh one. Reads
 * and writes go through per-entity Box objects, with devices matched by uuid and channels by
 * deviceKey.
 */
package com.dallatia.smartcam.db;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.util.FileUtil;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class DbHelper {

    private static BoxStore boxStore;
    private static String dbName;

    public static void init(Context context, @NonNull final String dbName) {
        if (TextUtils.isEmpty(dbName)) {
            throw new IllegalArgumentException("db name can not be empty");
        }
        context = context.getApplicationContext();
        Logger.d("DBHelper", "DB name: " + dbName);
        // If a store is already open, only the same name closes it and recurses into init, which
        // then takes this first branch; a different name changes nothing, keeping the current
        // store and dbName.
        if (boxStore == null) {
            boxStore = ObjectBoxModel.buildModel()
                    .directory(new File(FileUtil.getObjectboxDir(DallaTiaApplication.getInstance().extraInfo)))
                    .build();
            // The name is kept only for logging and the reopen check; the store's location comes
            // solely from the directory above.
            DbHelper.dbName = dbName;
        } else if(!TextUtils.isEmpty(DbHelper.dbName) && DbHelper.dbName.equals(dbName)){
            // the same database is closed and opened again
            close();
            init(context, dbName);
        }
    }

    public static boolean isOpen(){
        return boxStore != null && !boxStore.isClosed();
    }

    private static BoxStore getBoxStore() {
        BoxStore boxStore = DbHelper.boxStore;
        if (boxStore == null) {
            throw new IllegalStateException("not initialize");
        }
        return boxStore;
    }

    public static void close() {
        Logger.printf("DBHelper","close DB [%s]", dbName);
        getBoxStore().close();
        // Clearing the field after closing is what lets init build a new store; calling close with
        // nothing open throws from getBoxStore.
        boxStore = null;
    }

    public static Box<DeviceModel> getDeviceBox() {
        return getBoxStore().boxFor(DeviceModel.class);
    }

    public static void saveDevice(DeviceModel model) {
        getDeviceBox().put(model);
    }

    public static DeviceModel getDeviceByUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) return null;
        return getDeviceBox().query().equal(DeviceModelEntityInfo.uuidProperty, uuid).build().findFirst();
    }

    public static void updateDevice(DeviceModel model) {
        getDeviceBox().put(model);
    }

    public static boolean isDeviceExist(DeviceModel model) {
        if (model == null) return false;
        if (TextUtils.isEmpty(model.uuid)) return false;
        return com.blankj.utilcode.util.CollectionUtils.isNotEmpty(getDeviceBox().query().equal(DeviceModelEntityInfo.uuidProperty, model.uuid).build().find());
    }

    public static Box<ChannelModel> getChannelBox() {
        return getBoxStore().boxFor(ChannelModel.class);
    }

    public static List<ChannelModel> getChannels(long deviceKey) {
        List<ChannelModel> list = getChannelBox().query().equal(ChannelModelEntityInfo.deviceKeyProperty, deviceKey).build().find();
        // An empty result is swapped for the shared immutable empty list, so callers must not add
        // to the returned list.
        if (com.blankj.utilcode.util.CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        return list;
    }

    public static void saveChannel(ChannelModel model) {
        getChannelBox().put(model);
    }

    public static Box<AlarmInfoModel> getAlarmBox() {
        return getBoxStore().boxFor(AlarmInfoModel.class);
    }

}
