/*
 * Gson mapping of a thumbnail search result whose JSON keys contain spaces. The @SerializedName
 * annotations tie those keys to fields, and the detail list becomes DetailInfoBean records.
 */
package com.dallatia.smartcam.functions.playback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThumbnailSearchResult {

    @SerializedName("callback type")
    String callbackType;

    @SerializedName("file name")
    String fileName;

    @SerializedName("detail info")
    List<DetailInfoBean> detailInfoList;

    @Override
    public String toString() {
        return "ThumbnailSearchResult{" +
                "callbackType='" + callbackType + '\'' +
                ", fileName='" + fileName + '\'' +
                ", detailInfoBeanList=" + detailInfoList +
                '}';
    }
}
