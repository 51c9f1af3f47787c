/*
 * Callback that delivers a string event payload through onEvent to implementers.
 */
package com.dallatia.sdkwrapper.callback;

public interface NotifyListener {
    void onEvent(String payload);
}
