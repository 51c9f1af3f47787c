/*
 * Per-tick timer callback that reads the stream's current time string, caps it at the manager's
 * endTime and hands it to the manager's timeListener. Once the parsed time passes endTime, it also
 * posts onFilePlayEnd to the main thread on every such tick, so playback end is detected here from
 * the clock.
 */
package com.dallatia.smartcam.functions.playback;

import android.text.TextUtils;

import com.dallatia.common.util.DelayUtil;
import com.dallatia.smartcam.util.DateTimeUtils;

import io.reactivex.Observable;

public final class CurrentTimeTask implements DelayUtil.TimeListener {

    final PlaybackManager manager;

    public CurrentTimeTask(PlaybackManager manager) {
        this.manager = manager;
    }


    @Override
    public void onTick(long timer) {
        String currentTime = this.manager.playback == null ? "" : this.manager.playback.getCurrentTime();



        if (!TextUtils.isEmpty(currentTime)) {
            long currentTimestamp = DateTimeUtils.parseWith(currentTime, manager.timeFormat);
            // The string is parsed with the manager's timeFormat; if it lies past endTime, the
            // listener sees endTime formatted instead, so the shown time never runs past the end.
            if (currentTimestamp > manager.endTime) {
                currentTime = DateTimeUtils.formatMillis(manager.endTime);

                if (this.manager.listener != null)
                    Observable.just(Integer.valueOf(1)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::stopAndRestart);
            }

            if (this.manager.timeListener != null)
                this.manager.timeListener.onTimeChanged(currentTime);
        }
    }

    private void stopAndRestart(Integer integer) {
        this.manager.listener.onFilePlayEnd();
    }
}
