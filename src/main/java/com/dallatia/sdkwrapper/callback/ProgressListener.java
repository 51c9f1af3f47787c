/*
 * Callback that delivers progress as a string payload through onProgress.
 */
package com.dallatia.sdkwrapper.callback;

public interface ProgressListener {
    void onProgress(String payload);
}
