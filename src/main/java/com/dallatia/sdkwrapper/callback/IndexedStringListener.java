/*
 * Callback that delivers a string message paired with an integer index.
 */
package com.dallatia.sdkwrapper.callback;

public interface IndexedStringListener {
    void onIndexedMessage(int index, String value);
}
