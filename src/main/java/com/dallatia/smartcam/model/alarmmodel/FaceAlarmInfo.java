package com.dallatia.smartcam.model.alarmmodel;

import java.io.Serializable;

/**
 * This is stored as Gson JSON, so renaming a field loses its value in saved rows.
 */
public class FaceAlarmInfo implements Serializable {

    public String snapshotPath;
    public int alarmType;
    public String alarmTime;
}
