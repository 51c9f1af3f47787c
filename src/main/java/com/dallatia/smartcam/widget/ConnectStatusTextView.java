/*
 * Shows a connection state as text. Passing Connecting to setConnStatus starts a 500 ms timer that
 * cycles the view through the first three entries of a string array, and UserOrPswError shows a
 * fixed message. The two setConnStatusText overloads show any text. Each path that shows fixed
 * text first disposes the running timer through the shared disposable field, and the stored status
 * lets a repeated call with the same state return early.
 */
package com.dallatia.smartcam.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ConnectStatusTextView extends TextView {
    //keep status
    private Status status = Status.Other;

    public ConnectStatusTextView(Context context) {
        super(context);
    }

    public ConnectStatusTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Display different status by constants.
     */
    public void setConnStatus(Status newStatus) {
        if (newStatus == status) {
            Logger.log(ConnectStatusTextView.class.getSimpleName(), "status is the same, return.");
            return;
        }

        // Other is ignored and not stored, so the current text and any running timer stay as they
        // are.
        if (newStatus == Status.Other) {
            Logger.d(ConnectStatusTextView.class.getSimpleName(), "status is Status.Other");
            return;
        } else if (newStatus == Status.Connecting) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }

            final String[] stringArray = getResources().getStringArray(R.array.connectiong_status);
            // Ticks are moved to the main thread before onNext, so setText runs on the UI thread;
            // the first text appears after 500 ms, not at once.
            Observable.interval(500L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<Long, Integer>() {
                        @Override
                        public Integer apply(Long aLong) {
                            // Tick counts 0, 1, 2, 3, 4 map to 0, 1, 2, 0, 1, so the string array
                            // needs at least three entries.
                            return Integer.valueOf(Long.toString(aLong % 3));
                        }
                    })
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Keeping the subscription lets later status calls stop this timer.
                            disposable = d;
                        }

                        @Override
                        public void onNext(Integer integer) {
                            setText(stringArray[integer.intValue()]);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (newStatus == Status.UserOrPswError) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            setText(R.string.IDS_HOMEPAGE_DEVICE_CONNECT_USER_ERROR);
        }

        status = newStatus;
    }

    /**
     * Display some fixed text by resource id.
     */
    public void setConnStatusText(@StringRes int resId) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        setText(resId);
        // Resetting to Other means a later Connecting or UserOrPswError call is never skipped as a
        // repeat.
        status = Status.Other;
    }

    /**
     * Display some fixed text.
     */
    public void setConnStatusText(String text) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        setText(text);
        status = Status.Other;
    }

    /**
     * represent different status
     */
    public enum Status {
        Connecting,
        UserOrPswError,
        Other
    }

    /**
     * Keep timer disposable when the status is {@code Status.Connecting}
     */
    Disposable disposable = null;
}
