/*
 * Collects the enumerations that the alarm and device models share: alarm codes, ability bit
 * positions, stream, connection, result, push and device types, and string action identifiers.
 * Enums backed by codes keep their number in a field. Three of them map numbers back with
 * fromValue, and each falls back to a fixed constant when nothing matches. StreamType carries no
 * number, so its declaration order is the bit layout that ChannelViewModel.getStreams reads.
 */
package com.dallatia.smartcam.model.alarm;

public final class ModelEnums {
    /**
     * Values are the numeric codes compared with AlarmInfoModel.alarmType; AlarmItem checks
     * INTF_FACE_ALARM_E (0x35) and INTF_HUMANVEHICLE_ALARM_E (0x36). The codes are not contiguous.
     */
    public enum AlarmType {
        INTF_IO_ALARM_E(0x00),             /*!< 本地告警           */
        INTF_MOTION_ALARM_E(0x01),         /*!< 移动侦测告警        */
        INTF_VIDEOLOSS_ALARM_E(0x05),      /*!< 视频丢失告警        */
        INTF_DEVSTATUS_REPORT_E(0x08),     /*!< 设备状态信息上报     */
        INTF_HDDSTATUS_ALARM_E(0x0D),      /*!< 硬盘状态信息上报     */
        INTF_VIDEO_HIDE_ALARM_E(0x12),     /*!< 视频遮挡告警        */
        INTF_INTELLECT_ALARM_E(0x1F),      /*!< 智能告警			*/
        INTF_SOUND_ALARM_E(0x20),          /*!< 声音告警   */
        INTF_ALARM_TYPE_PIR_E(0x23),       /*!< 报警类型为被动红外*/
        INTF_LOWBATTERY_ALARM_E(0x26),     /*!< 低电量报警*/
        INTF_STORAGEERROR_ALARM_E(0x27),   /*!< 存储错误状态*/
        INTF_STORAGEFULL_ALARM_E(0x28),    /*!< 存储满状态*/
        INTF_STORAGEUNFORMATTED_ALARM_E(0x29), /*!< 存储未格式化状态*/
        INTF_STORAGENULL_ALARM_E(0x2A),    /*!< 存储空状态*/
        INTF_STORAGEREADONLY_ALARM_E(0x2B),/*!< 存储只读状态*/
        INTF_STORAGELIMIT_ALARM_E(0x2C),   /*!< 存储容量不够状态*/
        INTF_FACE_ALARM_E(0x35),           /*!< 人脸报警 */
        INTF_HUMANVEHICLE_ALARM_E(0x36),   /*!< 人车侦测 */
        ;

        AlarmType(int value) {
            this.value = value;
        }

        public int value;

        /**
         * Scans all constants in order. An unknown code such as 0x02 returns INTF_IO_ALARM_E, so a
         * caller cannot tell it apart from a real 0x00.
         */
        public static AlarmType fromValue(int value) {
            for (AlarmType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return INTF_IO_ALARM_E;
        }
    }

    /**
     * bit is a shift position, 0 to 31, into the long Abilities mask; ChannelViewModel.canTalk
     * shifts by ABILITY_TYPE_TALK_HALF.bit, which is 28.
     */
    public enum AbilityType {
        ABILITY_TYPE_MAINSTREAM(0),
        ABILITY_TYPE_SUBSTREAM(1),
        ABILITY_TYPE_SNAPSTREAM(2),
        ABILITY_TYPE_OSD(3),
        ABILITY_TYPE_COLOR(4),
        ABILITY_TYPE_TIME(5),
        ABILITY_TYPE_COVER(6),
        ABILITY_TYPE_MOTIONSET(7),
        ABILITY_TYPE_MOTIONAREA(8),
        ABILITY_TYPE_IO(9),
        ABILITY_TYPE_PTZ(10), /*!< PTZ能力集 */
        ABILITY_TYPE_IMAGE(11),
        ABILITY_TYPE_TIIPC(12),
        ABILITY_TYPE_NOSUPMAINSTREAMPARAM(13),
        ABILITY_TYPE_NOSUPSUBSTREAMPARAM(14),
        ABILITY_TYPE_NOSUPMOBILESTREAMPARAM(15),
        ABILITY_TYPE_INTELLIGENT(16),
        ABILITY_TYPE_IMAGE_IRIS(17),
        ABILITY_TYPE_H265(18),
        ABILITY_TYPE_FISH_EYE(19),
        ABILITY_TYPE_BINOCULARS(20),
        ABILITY_TYPE_OSDTRANSPARENCY(21),
        ABILITY_TYPE_CORRIDOR_ANGLEROTATION(22),
        ABILITY_TYPE_PIR(23),
        ABILITY_TYPE_SMART_MOTIION(24),
        ABILITY_TYPE_SUPPROT_WIREFREE(25),// 是否是无线产品
        ABILITY_TYPE_WHITE_LIGHT(26), //白光灯
        ABILITY_TYPE_LOUD_SPEAKER(27), //扬声器
        ABILITY_TYPE_TALK_HALF(28), //半双工对讲
        ABILITY_TYPE_TALK_FULL(29), //全双工对讲
        ABILITY_TYPE_EVENTSTREAM(30), //事件
        ABILITY_TYPE_SOUNDDETECTION(31), //声音侦测
        ;

        public int bit;

        AbilityType(int value) {
            this.bit = value;
        }
    }

    /**
     * Ordinals 0, 1 and 2 are the bit positions getStreams tests in the Abilities mask, so
     * reordering or inserting constants changes which streams a channel reports.
     */
    public enum StreamType {
        MainStream,
        SubStream,
        MobileStream
    }

    /**
     * ChannelViewModel.updateTitle maps P2P, RELAY and LAN to a note suffix and gives
     * CONNECTION_NORMAL none.
     */
    public enum ConnectionType {
        CONNECTION_NORMAL,
        CONNECTION_P2P,
        CONNECTION_RELAY,
        CONNECTION_LAN
    }

    /**
     * Zero means success, and every failure code is negative.
     */
    public enum ResultCode {
        rs_neet_input_password(-10),
        rs_file_access_error(-9),
        rs_file_not_found(-8),
        rs_record_not_found(-7),
        rs_buffer_too_small(-6),
        rs_session_not_found(-5),
        rs_device_not_found(-4),
        rs_parse_json_error(-3),
        rs_unknown_error(-2),
        rs_fail(-1),
        rs_success(0);

        public int value;

        ResultCode(int value) {
            this.value = value;
        }

        /**
         * Unmatched values fall back to rs_success, so any code outside -10..0 reads as success.
         */
        public static ResultCode fromValue(int value) {
            for (ResultCode r : values()) {
                if (r.value == value) return r;
            }
            return rs_success;
        }
    }

    /**
     * Codes are 1, 3, 5 and 6, and this enum has no reverse lookup.
     */
    public enum PushType {
        BaiDuPush(1),       // 百度推送
        GCMPush(3),         // GCM推送
        DallaTiaPush(5),
        TutkPush(6),
        ;
        PushType(int v) {
            this.value = v;
        }
        public int value;
    }

    public enum DeviceType {
        DVR(0),
        MVR(1),
        INTEL(2),
        NVR(3),
        IPC(4),
        MDVR(6),
        ;
        DeviceType(int value) { this.value = value; }
        /**
         * value is package-private, so only this package can read a type's number, while fromValue
         * is public.
         */
        int value;

        public static DeviceType fromValue(int value) {
            for (DeviceType type : values()) {
                if (type.value == value) return type;
            }
            // Unknown codes fall back to DVR, including 5, which has no constant.
            return DVR;
        }
    }

    /**
     * Each constant wraps a string identifier, kept in action.
     */
    public enum ActionType {
        StartPreview("ACTION_START_PREVIEW"),
        @Deprecated
        ProcessDevicePush("ACTION\uff3fPROCESS_DEVICE_PUSH"),
        // 推送相关
        StartProcessDevicePush("ACTION_START_PROCESS_DEVICE_PUSH"),
        EndProcessDevicePush("ACTION_END_PROCESS_DEVICE_PUSH"),
        ProcessPlayAlarmVideo("ACTION_PROCESS_PLAY_ALARM_VIDEO"),
        ProcessPlayBackgroudAlarmVideo("ACTION_PROCESS_PLAY_BACKGROUD_ALARM_VIDEO"),
        ProcessServerListVideo("ACTION_PROCESS_SERVERLIST_VIDEO"),
        // 程序生命周期相关
        ObserveExitApp("ACTION_EXIT_APP"),
        ObserveForeground("ACTION_GET_FOREGROUND"),
        ObserveBackground("ACTION_GET_BACKGROUND"),
        // Push success/fail
        OpenPushSuccess("ACTION_OPEN_PUSH_SUCCESS"),
        OpenPushFail("ACTION_OPEN_PUSH_FAIL"),
        ClosePushSuccess("ACTION_CLOSE_PUSH_SUCCESS"),
        ClosePushFail("ACTION_CLOSE_PUSH_FAIL"),
        
        HomeEditDevice("ACTION_REMOVE_DEVICE"),
        HomeAddDevice("ACTION_ADD_DEVICE"),
        HomeSetDevice("ACTION_SET_DEVICE"),
        EnterHome("ACTION_ENTER_HOME"),
        PlayAlarmVedio("ACTION_PLAY_ALARM_VEDIO"),
        @Deprecated
        ProcessLogoutCloseDevicePush("ACTION\uff3fPROCESS_LOGOUT_CLOSE_DEVICE_PUSH"),
        @Deprecated
        ProcessLoginCloseDevicePush("ACTION\uff3fPROCESS_LOGIN_CLOSE_DEVICE_PUSH"),
        
        ProcessDeleteUserCloseDevicePush("ACTION\uff3fPROCESS_DELETE_USER_CLOSE_DEVICE_PUSH"),
        ProcessSyncDeviceCloseDevicePush("ACTION\uff3fSYNC_DEVICE_CLOSE_DEVICE_PUSH"),
        ProcessDeviceConnectedOpenDevicePush("ACTION\uff3fDEVICE_CONNECTED_OPEN_DEVICE_PUSH"),

        IntentToEvents("ACTION_INTENT_EVENTS"),
        ;
        ActionType(String action) {
            this.action = action;
        }

        public String action;
    }
}
