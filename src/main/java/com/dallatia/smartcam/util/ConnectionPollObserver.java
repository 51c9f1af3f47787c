package com.dallatia.smartcam.util;

import com.dallatia.common.log.Logger;

import io.a.g_2;

/**
 * Polls the current SSID once per tick. It succeeds on the first match and reports a timeout once
 * the tick value reaches 5 without a match.
 */
final class ConnectionPollObserver implements io.a.j<Long> {

    final MobileConnectSubscriber owner;
    final g_2 emitter;

    ConnectionPollObserver(MobileConnectSubscriber owner, g_2 emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public final void onSubscribe(io.a.b.b_2 d) {
        // Kept on the owner so that onNext can act on it once success or timeout is reached.
        owner.disposable = d;
    }

    @Override
    public final void onNext(Long aLong) {
        boolean isConnected = WifiUtils.isConnectedTo(owner.ctx, owner.ssid);
        Logger.info("WifiManagerUtils", "[%d] times detect isConnected2SpecificWiFi [%s] : %b", aLong, owner.ssid, isConnected);

        if (isConnected) {
            if (owner.disposable != null && !owner.disposable.b()) {
                owner.disposable.a();
            }
            emitter.a(true);
        } else if (aLong >= 5L) {
            if (owner.disposable != null && !owner.disposable.b()) {
                owner.disposable.a();
            }
            emitter.a(new Exception("connect Wifi TimeOut"));
        }
    }

    @Override
    public final void onError(Throwable e) {

    }

    @Override
    public final void onComplete() {

    }
}
