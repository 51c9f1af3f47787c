package com.dallatia.smartcam.functions.videosettings;

/**
 * 远程    video setting  消息类
 */
public final class EventMessage<T> {
    public int code; // 17 开始加载/保存    18 加载/保存结束    19 页面数据已加载


    /**
     * Carries only the code; no field uses T.
     */
    public EventMessage(int code) {
        this.code = code;
    }
}
