/*
 * Receives the outcome of a fingerprint check: success or error.
 */
package com.dallatia.smartcam.ui.a;

public interface FingerprintResultListener {

    /**
     * 指纹验证成功
     */

    void onSuccess();

    /**
     * 指纹验证错误
     *
     */
    void onError();
}
