/*
 * Keeps a second process-wide BoxStore for push-device records. It uses the same ObjectBoxModel
 * schema as DbHelper, but the store is named by dbName and located through the app's Android
 * context instead of a fixed directory. init must run first, because getDb throws
 * IllegalStateException until a store exists. Records are saved with put and are looked up or
 * removed by uuid.
 */
package com.dallatia.smartcam.db;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dallatia.common.log.Logger;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

public final class PushDbHelper {

    private static BoxStore boxStore;
    private static String dbName;

    public static void init(Context context, @NonNull String dbName) {
        if (TextUtils.isEmpty(dbName)) {
            throw new IllegalArgumentException("db name can not be empty");
        }
        context = context.getApplicationContext();
        Logger.d("PushDBHelper", "DB name: " + dbName);
        // When a store is already open, re-initialising with the same name closes and rebuilds it;
        // any other name leaves the open store and dbName untouched.
        if (boxStore == null) {
            boxStore = ObjectBoxModel.buildModel()
                    .name(dbName)
                    .androidContext(context)
                    .build();
            PushDbHelper.dbName = dbName;
        } else if (!TextUtils.isEmpty(PushDbHelper.dbName) && PushDbHelper.dbName.equals(dbName)){
            // the same database is closed and opened again
            getDb().close();
            // Nulling the field before recursing makes the nested init take the first branch and
            // build a fresh store.
            boxStore = null;
            init(context, dbName);
        }
    }

    private static BoxStore getDb() {
        BoxStore boxStore = PushDbHelper.boxStore;
        if (boxStore == null) {
            throw new IllegalStateException("not initialize");
        }
        return boxStore;
    }

    public static Box<DallaTiaPushDeviceModel> getPushBox() {
        return getDb().boxFor(DallaTiaPushDeviceModel.class);
    }

    public static void savePushDevice(DallaTiaPushDeviceModel pushDeviceModel) {
        getPushBox().put(pushDeviceModel);
    }

    public static void deleteByUuid(String uuid) {
        QueryBuilder<DallaTiaPushDeviceModel> queryBuilder = getPushBox().query();
        queryBuilder.equal(DallaTiaPushDeviceModelEntityInfo.uuidProperty, uuid);
        // Removes every record whose uuid matches, not only the first; if nothing matches, nothing
        // is removed.
        queryBuilder.build().remove();
    }

    public static void updatePushDevice(DallaTiaPushDeviceModel pushDeviceModel) {
        getPushBox().put(pushDeviceModel);
    }

    public static DallaTiaPushDeviceModel getPushDeviceByUuid(@NonNull String uuid) {
        QueryBuilder<DallaTiaPushDeviceModel> queryBuilder = getPushBox().query();
        queryBuilder.equal(DallaTiaPushDeviceModelEntityInfo.uuidProperty, uuid);
        // findFirst returns null when no record has this uuid.
        return queryBuilder.build().findFirst();
    }

}
