/*
 * Wraps one string in a field that code in the same package can change.
 */
package com.dallatia.smartcam.ui.about.subpage;

public final class StringHolder {
    String text;

    StringHolder(String text) {
        this.text = text;
    }
}
