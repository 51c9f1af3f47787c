/*
 * Pairs a public mutable value with a package-visible int key.
 */
package com.dallatia.smartcam.ui.event;

public final class ValueHolder<T> {

  public T value;

  int key;

  public ValueHolder(int key) {
    this.key = key;
  }
}
