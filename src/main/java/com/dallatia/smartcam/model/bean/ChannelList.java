/*
 * Wraps a list of integer channel numbers that Gson writes as {"Channel":[...]}.
 */
package com.dallatia.smartcam.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChannelList {

    @SerializedName("Channel")
    private List<Integer> mChannels;

    /**
     * Starts with an empty list, so a Gson parse with no "Channel" key still leaves a non-null
     * list.
     */
    public ChannelList() {
        mChannels = new ArrayList<>();
    }

    /**
     * Stores the caller's list as it is, so later changes to that list show here.
     */
    public ChannelList(List<Integer> mChannels) {
        this.mChannels = mChannels;
    }

    public List<Integer> getChannels() {
        return mChannels;
    }

    public void setChannels(List<Integer> mChannels) {
        this.mChannels = mChannels;
    }

}
