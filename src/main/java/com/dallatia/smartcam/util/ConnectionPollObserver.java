/*
 * Receives the once-per-second ticks that MobileConnectSubscriber starts after enabling a network.
 * It stops them once the target SSID is current or the tick limit passes, and reports the outcome
 * through the subscriber's emitter.
 */
package com.dallatia.smartcam.util;

import com.dallatia.common.log.Logger;

import io.reactivex.ObservableEmitter;

final class ConnectionPollObserver implements io.reactivex.Observer<Long> {

    final MobileConnectSubscriber owner;
    final ObservableEmitter emitter;

    ConnectionPollObserver(MobileConnectSubscriber owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable d) {
        // Storing the subscription on the owner lets onNext dispose the polling from inside a
        // tick.
        owner.disposable = d;
    }

    @Override
    public final void onNext(Long aLong) {
        boolean isConnected = WifiUtils.isConnectedTo(owner.ctx, owner.ssid);
        Logger.info("WifiManagerUtils", "[%d] times detect isConnected2SpecificWiFi [%s] : %b", aLong, owner.ssid, isConnected);

        if (isConnected) {
            if (owner.disposable != null && !owner.disposable.isDisposed()) {
                owner.disposable.dispose();
            }
            emitter.onNext(true);
        } else if (aLong >= 5L) {
            if (owner.disposable != null && !owner.disposable.isDisposed()) {
                owner.disposable.dispose();
            }
            emitter.onError(new Exception("connect Wifi TimeOut"));
        }
    }

    @Override
    public final void onError(Throwable e) {

    }

    @Override
    public final void onComplete() {

    }
}
