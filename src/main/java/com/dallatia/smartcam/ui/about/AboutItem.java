/*
 * Row data for the About list: a type code and the text to display.
 */
package com.dallatia.smartcam.ui.about;

public final class AboutItem {
    int type;
    String text;

    AboutItem(int type, String text) {
        this.type = type;
        this.text = text;
    }

}
