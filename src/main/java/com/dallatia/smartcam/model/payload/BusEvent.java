/*
 * Pairs a ModelEnums.ActionType with an optional untyped payload. Receivers must cast data to
 * whatever the action implies, and data is null after the no-argument or one-argument
 * constructors.
 */
package com.dallatia.smartcam.model.payload;

import com.dallatia.smartcam.model.alarm.ModelEnums;

public final class BusEvent {
    public ModelEnums.ActionType actionType;
    public Object data;

    public BusEvent() {

    }

    public BusEvent(ModelEnums.ActionType actionType) {
        this.actionType = actionType;
    }

    public BusEvent(ModelEnums.ActionType actionType, Object data) {
        this.actionType = actionType;
        this.data = data;
    }

}
