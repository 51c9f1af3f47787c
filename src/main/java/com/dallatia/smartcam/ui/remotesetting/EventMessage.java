/*
 * Generic EventBus payload for the remote-setting screens; each receiver checks code to decide
 * whether the message is meant for it.
 */
package com.dallatia.smartcam.ui.remotesetting;

/**
 * 远程设置页面间传递的 EventBus 消息，code 区分消息类型
 */
public final class EventMessage<T> {
    int code;
    public T data;

    public EventMessage(int code) {
        this.code = code;
    }
}
