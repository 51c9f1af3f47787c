/*
 * Callback interface that receives a raw byte array payload through onBytes.
 */
package com.dallatia.sdkwrapper.callback;

public interface ByteArrayListener {
    void onBytes(byte[] payload);
}
