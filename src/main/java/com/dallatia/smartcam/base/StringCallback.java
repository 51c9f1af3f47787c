/*
 * Single-method interface that passes a String of content to its implementer.
 */
package com.dallatia.smartcam.base;

public interface StringCallback {
    void onText(String content);
}
