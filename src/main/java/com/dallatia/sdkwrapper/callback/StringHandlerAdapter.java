/*
 * Implements StringHandler with an empty onCallback, so subclasses override it only when needed.
 */
package com.dallatia.sdkwrapper.callback;

public abstract class StringHandlerAdapter implements StringHandler {

    @Override
    public void onCallback(String value) {

    }
}
