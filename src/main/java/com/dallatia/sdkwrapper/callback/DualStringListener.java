/*
 * Callback with a single-value success and a two-value detailed success.
 */
package com.dallatia.sdkwrapper.callback;

public interface DualStringListener {
    void onSuccess(String value);

    void onSuccessDetail(String primaryValue, String secondaryValue);
}
