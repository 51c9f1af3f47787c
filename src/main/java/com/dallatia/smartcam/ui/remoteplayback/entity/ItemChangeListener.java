/*
 * Single callback an item uses to report that its shown data changed.
 */
package com.dallatia.smartcam.ui.remoteplayback.entity;

public interface ItemChangeListener {

    /**
     * on change
     */
    void onChanged();
}
