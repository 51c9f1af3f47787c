/*
 * Holds one alarm record as an object-store entity that can also be Java-serialized. It carries
 * push, channel and disk fields, timing values, a selection flag, and an optional FaceAlarmInfo
 * that the cursor turns into a string column through FaceAlarmConverter. AlarmInfoModelCursor
 * reads every field directly, including the package-private ones, so fields must stay visible
 * within this package.
 */
package com.dallatia.smartcam.db;

import com.dallatia.smartcam.model.alarmmodel.FaceAlarmInfo;

import io.objectbox.annotation.Entity;

import java.io.Serializable;

@Entity
public class AlarmInfoModel implements Serializable {

    /**
     * Fixed so that serialized instances keep matching this class while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -7633170029436702945L;

    Long primaryKey;
    public String pushID;
    public String channelID;
    String channelIndex;
    String alarmTypeContent;
    public int alarmType;
    public String alarmTimeFormat;
    String deviceName;
    public String channelName;
    public String ioName;
    public String hddsn;
    public String hddSubType;
    public String hddmodel;
    public int pushType;
    public long alarmTime;
    public long nowTime;
    public String timeDiff;
    public boolean selected;

    public FaceAlarmInfo faceAlarmInfo;

    public AlarmInfoModel() {
        // A new alarm starts with pushType -1 and a null primaryKey. The cursor sends that null
        // key as 0, so the store assigns a fresh id on the first put.
        pushType = -1;
    }

    /**
     * Parameter order differs from field order: deviceName comes after selected, just before
     * faceAlarmInfo, so positional callers must follow this list and not the declarations.
     */
    public AlarmInfoModel(Long primaryKey, String pushID, String channelID, String channelIndex, String alarmTypeContent,
            int alarmType, String alarmTimeFormat, String channelName, String ioName, String hddsn, String hddSubType,
            String hddmodel, int pushType, long alarmTime, long nowTime, String timeDiff, boolean selected,
            String deviceName, FaceAlarmInfo faceAlarmInfo) {
        this.primaryKey = primaryKey;
        this.pushID = pushID;
        this.channelID = channelID;
        this.channelIndex = channelIndex;
        this.alarmTypeContent = alarmTypeContent;
        this.alarmType = alarmType;
        this.alarmTimeFormat = alarmTimeFormat;
        this.channelName = channelName;
        this.ioName = ioName;
        this.hddsn = hddsn;
        this.hddSubType = hddSubType;
        this.hddmodel = hddmodel;
        this.pushType = pushType;
        this.alarmTime = alarmTime;
        this.nowTime = nowTime;
        this.timeDiff = timeDiff;
        this.selected = selected;
        this.deviceName = deviceName;
        this.faceAlarmInfo = faceAlarmInfo;
    }
}
