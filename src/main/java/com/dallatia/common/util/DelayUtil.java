/*
 * Wraps RxJava timers that deliver on the Android main thread. delay, schedule(listener) and start
 * go through keep, which disposes the previously kept timer first, so at most one of them runs at
 * a time. interval and schedule(millis, listener) return a Disposable that the caller must
 * dispose, and cancel does not reach them.
 */
package com.dallatia.common.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Timers whose listener runs on the main thread. delay, schedule(listener) and start keep their
 * timer as the current one, which {@link #cancel()} stops; the others hand back their own.
 */
public final class DelayUtil {

    /** Told each tick of a repeating timer, when a one-off delay ends, and when a timeout passes. */
    public interface TimeListener {
        default void onTick(long tick) {
        }

        default void onFinish(long number) {
        }

        default void onTimeout(long time) {
        }
    }

    /**
     * Guarded by the class lock through keep and cancel.
     */
    private static Disposable current;

    private DelayUtil() {
    }

    /** Once, after the delay: onTick then onFinish. */
    public static void delay(long delay, TimeUnit unit, TimeListener listener) {
        keep(Observable.timer(delay, unit).observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> {
                    // Observable.timer emits 0, so both calls receive 0.
                    listener.onTick(number);
                    listener.onFinish(number);
                }));
    }

    /** onTick every second, until {@link #cancel()} or the returned Disposable is disposed. */
    public static Disposable schedule(TimeListener listener) {
        return keep(interval(listener));
    }

    public static void start(TimeListener listener) {
        schedule(listener);
    }

    /** onTimeout once, after the given milliseconds. */
    public static Disposable schedule(long millis, TimeListener listener) {
        // onTimeout receives the requested millis, not the value the timer emits.
        return Observable.timer(millis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> listener.onTimeout(millis));
    }

    /** onTick every second, counting from 0. */
    public static Disposable interval(TimeListener listener) {
        // The first tick, 0, comes one second after subscribing, followed by 1, 2 and so on.
        return Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onTick);
    }

    public static void dispose(Disposable disposable) {
        // null and already-disposed values are both accepted, so cancel can run any number of
        // times.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static synchronized void cancel() {
        dispose(current);
        current = null;
    }

    private static synchronized Disposable keep(Disposable disposable) {
        dispose(current);
        current = disposable;
        return disposable;
    }
}
