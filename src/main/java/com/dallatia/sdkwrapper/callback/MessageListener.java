/*
 * Callback that delivers one string of text through onText to implementers.
 */
package com.dallatia.sdkwrapper.callback;

public interface MessageListener {
    void onText(String value);
}
