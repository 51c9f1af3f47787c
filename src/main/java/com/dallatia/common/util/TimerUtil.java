/*
 * Schedules one-shot RxJava timers and delivers their callback on the Android main thread. The
 * returned Disposable is the only handle, so disposing it before the delay ends stops the
 * callback.
 */
package com.dallatia.common.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** One-off timers whose callback runs on the main thread. */
public final class TimerUtil {

    public interface Callback {
        void onFinish(long elapsedTime);
    }

    private TimerUtil() {
    }

    /** Calls back once, after the given milliseconds, with those milliseconds. */
    public static Disposable delay(long millis, Callback callback) {
        // Observable.timer emits once after the delay, and observeOn moves the callback onto the
        // main thread. The callback receives the requested delay, not a measured time.
        return Observable.timer(millis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> callback.onFinish(millis));
    }
}
