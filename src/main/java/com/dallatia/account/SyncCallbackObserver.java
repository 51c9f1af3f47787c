/*
 * Logs each event of a sync stream under the tag DeviceSyncAdapter and turns the end of the stream
 * into one call on the callback: onSuccess on completion, onFailure on error. With a null callback
 * the events are only logged.
 */
package com.dallatia.account;

import com.dallatia.common.log.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Adapts the sync stream to a SyncCallback, which may be null.
 */
public final class SyncCallbackObserver implements Observer {
    final DeviceSyncManager manager;
    final DeviceSyncManager.SyncCallback callback;

    public SyncCallbackObserver(DeviceSyncManager manager, DeviceSyncManager.SyncCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /**
     * The Disposable is not kept, so this observer has no way to stop the stream early.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object result) {
        // The result must be a Boolean; any other type throws here.
        Logger.info("DeviceSyncAdapter", "onNext, result: %b", (Boolean) result);
    }

    @Override
    public void onError(Throwable e) {
        // The message may be null, which %s writes as "null"; Logger appends the stack trace of e.
        Logger.error("DeviceSyncAdapter", e, "getDevList onError: %s", e.getMessage());
        if (this.callback != null) {
            // Exactly one of onFailure or onSuccess runs per terminated stream.
            this.callback.onFailure();
        }
    }

    @Override
    public void onComplete() {
        Logger.info("DeviceSyncAdapter", "onComplete");
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }
}
