/*
 * Lets ObjectBox keep a FaceAlarmInfo in a single string column by having Gson write the object as
 * JSON on save and parse it back on load.
 */
package com.dallatia.smartcam.model.alarmmodel;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.objectbox.converter.PropertyConverter;

public class FaceAlarmConverter implements PropertyConverter<FaceAlarmInfo, String> {
    @Override
    public FaceAlarmInfo convertToEntityProperty(String databaseValue) {
        // A null or empty column becomes a null property rather than going to Gson.
        if (TextUtils.isEmpty(databaseValue))return null;
        return new Gson().fromJson(databaseValue,FaceAlarmInfo.class);
    }

    @Override
    public String convertToDatabaseValue(FaceAlarmInfo entityProperty) {
        // A null property is stored as a null column, not as the JSON text "null".
        if (entityProperty == null)return null;
        return new Gson().toJson(entityProperty);
    }
}
