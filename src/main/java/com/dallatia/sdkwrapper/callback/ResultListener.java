/*
 * Callback that delivers one string result value through onValue to implementers.
 */
package com.dallatia.sdkwrapper.callback;

public interface ResultListener {
    void onValue(String result);
}
