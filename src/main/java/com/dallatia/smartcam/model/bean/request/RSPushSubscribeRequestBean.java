/*
 * Builds the push subscribe request: the parameter names the phone through Mobile and the alarms
 * wanted through Filter, and the SubType is fixed to Subscribe when the parameter is built.
 */
package com.dallatia.smartcam.model.bean.request;

import com.google.gson.annotations.SerializedName;
import com.dallatia.smartcam.model.bean.FilterBean;
import com.dallatia.smartcam.model.bean.MobileBean;
import com.dallatia.smartcam.model.bean.SubDataBean;

/**
 * Subscribes the phone to the camera's alarms of the filter:
 * {"msgType":"RSPush","data":{"SubType":"Subscribe","Mobile":{..},"Filter":{..}}}.
 */
public class RSPushSubscribeRequestBean extends RequestGsonBean<RSPushSubscribeRequestBean.RequestParam> {

    public RSPushSubscribeRequestBean(RequestParam param) {
        setMsgType("RSPush");
        // The parameter object is attached as given, so Mobile and Filter should be filled before
        // sending.
        setData(param);
    }

    public static class RequestParam extends SubDataBean {
        /**
         * Describes the receiving phone, serialized under the capitalized key.
         */
        @SerializedName("Mobile")
        private MobileBean mMobile;
        /**
         * Selects which alarms are pushed to that phone.
         */
        @SerializedName("Filter")
        private FilterBean mFilter;

        public RequestParam() {
            // The SubType is fixed by the constructor and cannot be changed later.
            super("Subscribe");
        }

        public MobileBean getMobile() {
            return mMobile;
        }

        public void setMobile(MobileBean mobile) {
            mMobile = mobile;
        }

        public FilterBean getFilter() {
            return mFilter;
        }

        public void setFilter(FilterBean filter) {
            mFilter = filter;
        }
    }
}
