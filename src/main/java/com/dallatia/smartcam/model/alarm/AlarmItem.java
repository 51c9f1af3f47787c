/*
 * Wraps a stored alarm record as bindable fields for one list row. The constructor fills title,
 * content, time text and selection from the record through AlarmNotificationHelper. It shows an
 * icon and a description line only for face and human-vehicle alarms. With a null record every
 * field keeps its default, so the row is empty and the icon stays hidden.
 */
package com.dallatia.smartcam.model.alarm;

import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.db.AlarmInfoModel;
import com.dallatia.smartcam.functions.AcptTypes;
import com.dallatia.smartcam.ui.remotesetting.notification.alarm.AlarmNotificationHelper;

import java.io.Serializable;

public final class AlarmItem implements Serializable {
    private static final long serialVersionUID = -4452420798211827407L;
    public AlarmInfoModel alarmInfo;

    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> content = new ObservableField<>();
    public ObservableField<String> description = new ObservableField<>();

    public final ObservableField<Integer> iconVisibility = new ObservableField<>(View.GONE);

    public ObservableField<String> timeText = new ObservableField<>();
    public ObservableField<Boolean> selected = new ObservableField<>(false);

    public AlarmItem(AlarmInfoModel alarmInfo) {
        this.alarmInfo = alarmInfo;
        if (null != this.alarmInfo) {
            if (ModelEnums.AlarmType.INTF_FACE_ALARM_E.value == this.alarmInfo.alarmType) {
                iconVisibility.set(View.VISIBLE);
                // Face alarms read faceAlarmInfo, so it must be set for this type. With name A and
                // group G the description is "A - G"; with an empty or null group it is just A.
                if (!TextUtils.isEmpty(this.alarmInfo.faceAlarmInfo.groupName)) {
                    description.set(this.alarmInfo.faceAlarmInfo.name + " - " + this.alarmInfo.faceAlarmInfo.groupName);
                } else {
                    description.set(this.alarmInfo.faceAlarmInfo.name);
                }
            } else if (ModelEnums.AlarmType.INTF_HUMANVEHICLE_ALARM_E.value == this.alarmInfo.alarmType) {
                iconVisibility.set(View.VISIBLE);
                // The human-vehicle branch reads the target type from faceAlarmInfo, and any type
                // other than the human-body code is shown as a vehicle.
                int type = this.alarmInfo.faceAlarmInfo.targetType;
                if (AcptTypes.AcptType.ACPT_HumanBody.value == type) {
                    description.set(DallaTiaApplication.getInstance().getString(R.string.IDS_NOTIFICATIONS_PUSH_HUMANTYPE));
                } else {
                    description.set(DallaTiaApplication.getInstance().getString(R.string.IDS_NOTIFICATIONS_PUSH_VEHICLETYPE));
                }
            } else {
                iconVisibility.set(View.GONE);
            }
        }
        // Returns here for a null record so the helper calls below never dereference it; title,
        // content and time text then stay null.
        if (this.alarmInfo == null) return;

        this.title.set(AlarmNotificationHelper.getAlarmTitle(this.alarmInfo.alarmType, this.alarmInfo.hddSubType));
        this.content.set(AlarmNotificationHelper.getAlarmContent(this.alarmInfo.pushID, this.alarmInfo.ioName, ""));

        this.timeText.set(AlarmNotificationHelper.formatPushTime(this.alarmInfo.pushType, this.alarmInfo.alarmTimeFormat));
        this.selected.set(this.alarmInfo.selected);
    }
}
