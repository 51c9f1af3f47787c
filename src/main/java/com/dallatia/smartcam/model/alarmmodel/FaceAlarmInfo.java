package com.dallatia.smartcam.model.alarmmodel;

import java.io.Serializable;

/**
 * This is stored as Gson JSON, so renaming a field loses its value in saved rows.
 */
public class FaceAlarmInfo implements Serializable {

    public String snapshotPath;
    public int alarmType;
    public String alarmTime;
    /** The recognised face's name and its group; the target type is an AcptTypes.AcptType value. */
    public String name;
    public String groupName;
    public int targetType;
}
