package com.dallatia.smartcam.ui.event;

import com.dallatia.smartcam.functions.playback.PlaybackInfo;

/**
 * 事件播放页面信息类
 */
public final class EventPlaybackInfo extends PlaybackInfo {
}
