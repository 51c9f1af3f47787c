/*
 * Turns a camera request into JSON text; passing getClass() makes Gson write the runtime
 * subclass's fields and typed data, not just this base.
 */
package com.dallatia.smartcam.model.bean.request;

import com.blankj.utilcode.util.GsonUtils;
import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;

/**
 * A request sent to a camera as {"msgType":..,"data":{..}}. Fields left null are not sent.
 */
public class RequestGsonBean<T> extends BaseGsonBean<T> {

    public String toJson() {
        return GsonUtils.toJson(this, getClass(), false);
    }
}
