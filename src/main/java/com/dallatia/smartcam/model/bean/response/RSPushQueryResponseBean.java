/*
 * Parses the camera's reply to an RSPush Query into an object whose data holds a FilterBean and a
 * DefaultBean, which can only be read through getters.
 */
package com.dallatia.smartcam.model.bean.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dallatia.smartcam.model.bean.DefaultBean;
import com.dallatia.smartcam.model.bean.FilterBean;
import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;

/**
 * The camera's reply to an RSPush Query request: {"msgType":..,"data":{"Filter":{..},"Default":{..}}}.
 * Filter is null while the phone has no subscription; Default names the alarm types the camera
 * pushes by default.
 */
public class RSPushQueryResponseBean extends BaseGsonBean<RSPushQueryResponseBean.ResponseParam> {

    /** Throws JsonSyntaxException on text that is no such reply. */
    public static RSPushQueryResponseBean fromJson(String json) {
        // Null or empty text yields null rather than an exception, so check the result before
        // reading data.
        return new Gson().fromJson(json, RSPushQueryResponseBean.class);
    }

    /**
     * Gson fills these fields by reflection under the SerializedName keys; a key missing from the
     * reply leaves its field null.
     */
    public static class ResponseParam {
        @SerializedName("Filter")
        private FilterBean mFilter;
        @SerializedName("Default")
        private DefaultBean mDefault;

        public FilterBean getFilter() {
            return mFilter;
        }

        public DefaultBean getDefault() {
            return mDefault;
        }
    }
}
