/*
 * Mutable box pairing a package-private int flag with a public value of type T.
 */
package com.dallatia.smartcam.ui.live;

public final class ValueHolder<T> {

    int flag;

    public T value;

    public ValueHolder(int flag) {
        this.flag = flag;
    }
}
