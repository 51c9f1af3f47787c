/*
 * Callback that reports string status updates and string errors through separate methods.
 */
package com.dallatia.sdkwrapper.callback;

public interface StatusListener {
    void onStatus(String status);

    void onError(String error);
}
