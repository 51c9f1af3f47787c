/*
 * Callback interface that delivers one string value through its onCallback method.
 */
package com.dallatia.sdkwrapper.callback;

public interface StringHandler {
    void onCallback(String value);
}
