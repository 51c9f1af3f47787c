/*
 * Holds one display entry's type, index, title and description, with a progress value starting at
 * 0 and a visibility flag starting false that data binding can observe.
 */
package com.dallatia.smartcam.model;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public final class DisplayState {

    public int type;

    public int index;

    public ObservableField<Integer> progress = new ObservableField<>(0);

    public ObservableBoolean visible = new ObservableBoolean(false);

    public String title;

    public String description;

    public DisplayState(int type, int index, String title, String description) {
        this.type = type;
        this.index = index;
        this.title = title;
        this.description = description;
    }

}
