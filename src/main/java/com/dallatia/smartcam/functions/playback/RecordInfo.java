/*
 * Holds the fields Gson fills from a recording entry and serves as a Glide cache key for its
 * thumbnail. updateDiskCacheKey, equals and hashCode all use channel, type and index, so two
 * records alike in those three fields share one cached thumbnail whatever their times.
 */
package com.dallatia.smartcam.functions.playback;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;

/**
 * One recording reported by a day search (and, as DetailInfoBean, by a thumbnail search). time
 * reads "yyyy-MM-dd HH:mm:ss - yyyy-MM-dd HH:mm:ss". As a disk cache key a record stands for its
 * thumbnail: channel, type and index tell it apart.
 */
public class RecordInfo implements Key {

    @SerializedName("index")
    private long index;

    @SerializedName("channel")
    private int channel;

    @SerializedName("type")
    private int type;

    @SerializedName("time")
    private String time;

    /**
     * The JSON keys contain spaces, so the annotation is needed to map them.
     */
    @SerializedName("begin time")
    private String beginTime;

    @SerializedName("end time")
    private String endTime;

    public long getIndex() {
        return index;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Channel 2, type 1 and index 15 give the text "2_1_15", encoded with the Key's CHARSET
        // before digesting.
        messageDigest.update((channel + "_" + type + "_" + index).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RecordInfo)) {
            return false;
        }
        RecordInfo other = (RecordInfo) o;
        // The time fields are ignored, keeping equality in line with the disk cache key.
        return channel == other.channel && type == other.type && index == other.index;
    }

    @Override
    public int hashCode() {
        // Folds the long into an int, then mixes channel and type; index 5, channel 2, type 1
        // gives 5, then 157, then 4868.
        int result = (int) (index ^ (index >>> 32));
        result = 31 * result + channel;
        result = 31 * result + type;
        return result;
    }
}
