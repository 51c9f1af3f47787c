/*
 * Writes AlarmInfoModel objects into the object store by splitting their fields over four native
 * collect calls on one cursor. Column ids come from AlarmInfoModelEntityInfo, and a null string or
 * face record is sent with id 0 so that slot is skipped. The first call carries flag 1 to open the
 * put, and the middle two carry 0. The last call carries flag 2 with the real key, completing the
 * record and returning its id, which is then written back into the entity.
 */
package com.dallatia.smartcam.db;

import com.dallatia.smartcam.model.alarmmodel.FaceAlarmConverter;
import com.dallatia.smartcam.model.alarmmodel.FaceAlarmInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class AlarmInfoModelCursor extends Cursor<AlarmInfoModel> {
    private static final AlarmInfoModelEntityInfo.AlarmInfoModelIdGetter idGetter = AlarmInfoModelEntityInfo.idGetter;
    /**
     * Column ids are read once from the property objects. For example, timeDiffColumn is 19 and
     * faceAlarmInfoColumn is 18, because the store uses the property id and not the list position.
     */
    private static final int pushIDColumn = AlarmInfoModelEntityInfo.pushIDProperty.id;
    private static final int channelIDColumn = AlarmInfoModelEntityInfo.channelIDProperty.id;
    private static final int channelIndexColumn = AlarmInfoModelEntityInfo.channelIndexProperty.id;
    private static final int alarmTypeContentColumn = AlarmInfoModelEntityInfo.alarmTypeContentProperty.id;
    private static final int alarmTypeColumn = AlarmInfoModelEntityInfo.alarmTypeProperty.id;
    private static final int alarmTimeFormatColumn = AlarmInfoModelEntityInfo.alarmTimeFormatProperty.id;
    private static final int channelNameColumn = AlarmInfoModelEntityInfo.channelNameProperty.id;
    private static final int ioNameColumn = AlarmInfoModelEntityInfo.ioNameProperty.id;
    private static final int hddsnColumn = AlarmInfoModelEntityInfo.hddsnProperty.id;
    private static final int hddSubTypeColumn = AlarmInfoModelEntityInfo.hddSubTypeProperty.id;
    private static final int hddmodelColumn = AlarmInfoModelEntityInfo.hddmodelProperty.id;
    private static final int pushTypeColumn = AlarmInfoModelEntityInfo.pushTypeProperty.id;
    private static final int alarmTimeColumn = AlarmInfoModelEntityInfo.alarmTimeProperty.id;
    private static final int nowTimeColumn = AlarmInfoModelEntityInfo.nowTimeProperty.id;
    private static final int selectedColumn = AlarmInfoModelEntityInfo.selectedProperty.id;
    private static final int deviceNameColumn = AlarmInfoModelEntityInfo.deviceNameProperty.id;
    private static final int timeDiffColumn = AlarmInfoModelEntityInfo.timeDiffProperty.id;
    private static final int faceAlarmInfoColumn = AlarmInfoModelEntityInfo.faceAlarmInfoProperty.id;

    /**
     * Each cursor has its own converter, which turns FaceAlarmInfo into its stored string form.
     */
    private final FaceAlarmConverter faceAlarmConverter = new FaceAlarmConverter();

    // Strings are written in batches; the last call stores the remaining values and returns the entity id.
    @Override
    public final long put(AlarmInfoModel entity) {
        String pushID = entity.pushID;
        // A null string gets column id 0, which tells the native side to ignore that slot, so the
        // property is left unset rather than written.
        int __id1 = pushID != null ? pushIDColumn : 0;
        String channelID = entity.channelID;
        int __id2 = channelID != null ? channelIDColumn : 0;
        String channelIndex = entity.channelIndex;
        int __id3 = channelIndex != null ? channelIndexColumn : 0;
        String alarmTypeContent = entity.alarmTypeContent;
        int __id4 = alarmTypeContent != null ? alarmTypeContentColumn : 0;
        // Opening call with key 0 and flag 1; the store only uses or assigns the key on the
        // completing call.
        collect400000(this.cursor, 0, 1, __id1, pushID, __id2, channelID, __id3, channelIndex, __id4,
                alarmTypeContent);

        String alarmTimeFormat = entity.alarmTimeFormat;
        int __id5 = alarmTimeFormat != null ? alarmTimeFormatColumn : 0;
        String channelName = entity.channelName;
        int __id6 = channelName != null ? channelNameColumn : 0;
        String ioName = entity.ioName;
        int __id7 = ioName != null ? ioNameColumn : 0;
        String hddsn = entity.hddsn;
        int __id8 = hddsn != null ? hddsnColumn : 0;
        // Middle batches pass flag 0, adding more strings to the same pending record.
        collect400000(this.cursor, 0, 0, __id5, alarmTimeFormat, __id6, channelName, __id7, ioName, __id8,
                hddsn);

        String hddSubType = entity.hddSubType;
        int __id9 = hddSubType != null ? hddSubTypeColumn : 0;
        String hddmodel = entity.hddmodel;
        int __id10 = hddmodel != null ? hddmodelColumn : 0;
        String deviceName = entity.deviceName;
        int __id11 = deviceName != null ? deviceNameColumn : 0;
        String timeDiff = entity.timeDiff;
        int __id12 = timeDiff != null ? timeDiffColumn : 0;
        collect400000(this.cursor, 0, 0, __id9, hddSubType, __id10, hddmodel, __id11, deviceName, __id12,
                timeDiff);

        Long primaryKey = entity.primaryKey;
        FaceAlarmInfo faceAlarmInfo = entity.faceAlarmInfo;
        int __id14 = faceAlarmInfo != null ? faceAlarmInfoColumn : 0;
        // The converter runs only for a non-null face record, so it never receives null.
        String serialField = __id14 != 0 ? faceAlarmConverter.convertToDatabaseValue(faceAlarmInfo) : null;
        // Completing call with flag 2. A null primaryKey is sent as 0 to ask for a new id;
        // otherwise the record with that id is written. The three long slots carry alarmTime,
        // nowTime and alarmType, and the int slots carry pushType and selected as 1 or 0. The zero
        // ids leave the byte array, third int, float and double slots empty.
        long insertId = collect313311(this.cursor, primaryKey != null ? primaryKey : 0, 2, __id14, serialField, 0,
                null, 0, null, 0, null, alarmTimeColumn, entity.alarmTime, nowTimeColumn, entity.nowTime,
                AlarmInfoModelCursor.alarmTypeColumn, entity.alarmType, pushTypeColumn, entity.pushType, selectedColumn,
                entity.selected ? 1 : 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the returned id back makes a later put of the same object update that record
        // instead of inserting a new one.
        entity.primaryKey = insertId;
        return insertId;
    }

    @Override
    public final long getId(AlarmInfoModel entity) {
        // Uses the same null-to-0 rule as the id getter.
        return AlarmInfoModelEntityInfo.AlarmInfoModelIdGetter.getPrimaryKey(entity);
    }

    public AlarmInfoModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AlarmInfoModelEntityInfo.INSTANCE, boxStore);
    }

    /**
     * Exposed through AlarmInfoModelEntityInfo.cursorFactory so the store can create this cursor
     * for a transaction.
     */
    static final class AlarmInfoModelCursorFactory implements io.objectbox.internal.CursorFactory<AlarmInfoModel> {
        @Override
        public final Cursor<AlarmInfoModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AlarmInfoModelCursor(tx, cursor, boxStore);
        }
    }
}
