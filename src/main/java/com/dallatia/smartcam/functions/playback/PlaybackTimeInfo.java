/*
 * Adds a public list of Long timestamps to the PlaybackInfo settings.
 */
package com.dallatia.smartcam.functions.playback;

import java.util.List;

public final class PlaybackTimeInfo extends PlaybackInfo {
    public List<Long> timestamps;

}
