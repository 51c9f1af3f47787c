/*
 * Builds the request that sets a camera's name and password. The constructor fixes the message
 * type to "setCameraBaseInfo", a RequestParam supplies the two values, and toJson writes out the
 * whole bean.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.annotations.SerializedName;
import com.dallatia.smartcam.model.bean.ParameterizedTypeImpl;
import com.dallatia.smartcam.model.bean.request.RequestGsonBean;

public class CameraBaseInfoBean extends RequestGsonBean<CameraBaseInfoBean.RequestParam> {

    public CameraBaseInfoBean() {
        setMsgType("setCameraBaseInfo");
    }

    @Override
    public String toJson() {
        return GsonUtils.toJson(this, new ParameterizedTypeImpl(CameraBaseInfoBean.class,
                new Class[]{RequestParam.class}),false);
    }

    public static class RequestParam {
        @SerializedName("CameraName")
        private String mCameraName;

        @SerializedName("CameraPassword")
        private String mCameraPassword;

        public RequestParam() {
        }

        public RequestParam(String cameraName, String cameraPassword) {
            mCameraName = cameraName;
            mCameraPassword = cameraPassword;
        }

        public String getCameraName() {
            return mCameraName;
        }

        public void setCameraName(String cameraName) {
            mCameraName = cameraName;
        }

        public String getCameraPassword() {
            return mCameraPassword;
        }

        public void setCameraPassword(String cameraPassword) {
            mCameraPassword = cameraPassword;
        }
    }
}
