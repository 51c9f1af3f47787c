/*
 * Callback that reports a failure as a single string through onFailure.
 */
package com.dallatia.sdkwrapper.callback;

public interface ErrorListener {
    void onFailure(String value);
}
