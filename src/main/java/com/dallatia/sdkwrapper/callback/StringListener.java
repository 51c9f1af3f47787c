/*
 * Callback that delivers one string message through onMessage to its implementers.
 */
package com.dallatia.sdkwrapper.callback;

public interface StringListener {
    void onMessage(String value);
}
