/*
 * Holds one alarm push from the camera. Every value is a string, including Channel and TimeDiff,
 * so callers parse numbers themselves. Gson fills the fields by their names, so the capitalised
 * names such as HDDSN are the keys and must not be renamed. Any key missing from the message
 * leaves its field null. toString lists every field for logging.
 */
package com.dallatia.smartcam.ui.remotesetting.notification.gsonbean.raysharppush;

/**
 * One alarm push as the camera sends it through FCM. The data map of the message is parsed into
 * it with Gson, and a background message's extras are copied into it by
 * AlarmNotificationHelper.fromBundle, so field names are the data keys as written and every value
 * is the string the map holds. Time is "yyyy-MM-dd HH:mm:ss", TimeDiff the offset the camera
 * reports beside it.
 */
public class DallatiaMessageBean {
    private String Type;
    private String PushID;
    private String Channel;
    private String ChannelName;
    private String DeviceName;
    private String Time;
    /**
     * The key is TimeDiff even though its accessors are named getTimeDif and setTimeDif; Gson goes
     * by the field name.
     */
    private String TimeDiff;
    private String HDDModel;
    private String HDDSN;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPushID() {
        return PushID;
    }

    public void setPushID(String pushID) {
        PushID = pushID;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    /**
     * Returns the TimeDiff key's value unparsed, as the camera sent it.
     */
    public String getTimeDif() {
        return TimeDiff;
    }

    public void setTimeDif(String timeDif) {
        TimeDiff = timeDif;
    }

    public String getHDDModel() {
        return HDDModel;
    }

    public void setHDDModel(String HDDModel) {
        this.HDDModel = HDDModel;
    }

    public String getHDDSN() {
        return HDDSN;
    }

    public void setHDDSN(String HDDSN) {
        this.HDDSN = HDDSN;
    }

    @Override
    public String toString() {
        return "DallatiaMessageBean{" +
                "Type='" + Type + '\'' +
                ", PushID='" + PushID + '\'' +
                ", Channel='" + Channel + '\'' +
                ", ChannelName='" + ChannelName + '\'' +
                ", DeviceName='" + DeviceName + '\'' +
                ", Time='" + Time + '\'' +
                ", TimeDiff='" + TimeDiff + '\'' +
                ", HDDModel='" + HDDModel + '\'' +
                ", HDDSN='" + HDDSN + '\'' +
                '}';
    }
}
