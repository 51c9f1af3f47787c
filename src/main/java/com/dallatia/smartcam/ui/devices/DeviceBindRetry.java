package com.dallatia.smartcam.ui.devices;

import io.a.d.f;
import io.a.f_2;
import io.a.i;

import java.util.concurrent.TimeUnit;

// Retries once a second and gives up on the third error
final class DeviceBindRetry implements f {
	/**
	 * The count is shared by every retry of one chain, so each bind needs a new instance.
	 */
	private int retryCount = 0;

	@Override
	public Object apply(Object t) {
		return ((f_2) t).a((f<Throwable, i>) this::retryDelay);
	}

	private i retryDelay(Throwable e) {
		retryCount++;
		if (retryCount >= 3){
			return f_2.a(e);
		} else {
			return f_2.c(1L, TimeUnit.SECONDS);
		}
	}
}
