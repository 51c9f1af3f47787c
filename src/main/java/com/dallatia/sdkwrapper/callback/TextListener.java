/*
 * Callback that delivers one string value through onNotify to its implementers.
 */
package com.dallatia.sdkwrapper.callback;

public interface TextListener {
    void onNotify(String value);
}
