/*
 * Pairs an int value with the text shown by SelectListDialog's rows.
 */
package com.dallatia.smartcam.widget.dialog.selectlist;

public final class SelectItem {
    private int value;
    String text;

    public SelectItem(int value, String text) {
        this.value = value;
        this.text = text;
    }
}
