/*
 * Supplies the retryWhen handler for the device-token request in bindDevice. Each upstream error
 * either becomes a one-second timer, which makes retryWhen resubscribe, or ends the chain with
 * that same error.
 */
package com.dallatia.smartcam.ui.devices;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

// Retries once a second and gives up on the third error
final class DeviceBindRetry implements Function {
	/**
	 * Counts errors across the whole subscription and is never reset, so bindDevice builds a new
	 * instance for every bind chain.
	 */
	private int retryCount = 0;

	@Override
	public Object apply(Object t) {
		return ((Observable) t).flatMap((Function<Throwable, ObservableSource>) this::retryDelay);
	}

	private ObservableSource retryDelay(Throwable e) {
		retryCount++;
		if (retryCount >= 3){
			return Observable.error(e);
		} else {
			return Observable.timer(1L, TimeUnit.SECONDS);
		}
	}
}
