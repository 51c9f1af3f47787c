/*
 * Record entry type used for the detail list of a thumbnail search result, adding nothing to
 * RecordInfo.
 */
package com.dallatia.smartcam.functions.playback;

public class DetailInfoBean extends RecordInfo {
}
