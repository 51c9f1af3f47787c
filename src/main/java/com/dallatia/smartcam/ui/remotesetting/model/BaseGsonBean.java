/*
 * Generic envelope that pairs a message-type string with a typed payload; subclasses fix T to
 * their own nested DataBean so that Gson reads the "msgType" and "data" keys into it.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

public class BaseGsonBean<T> {
    protected String msgType;
    protected T data;

    public void setData(T data) {
        this.data = data;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgType() {
        return msgType;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseGsonBean{" +
                "msgType='" + msgType + '\'' +
                ", data=" + data +
                '}';
    }
}
