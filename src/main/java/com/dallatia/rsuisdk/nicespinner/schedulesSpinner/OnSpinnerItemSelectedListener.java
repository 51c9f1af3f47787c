/*
 * Invoked from MyNiceSpinner's row-click handler after the display is updated and the popup is
 * dismissed, with the clicked row's position.
 */
package com.dallatia.rsuisdk.nicespinner.schedulesSpinner;

/**
 * Told when the user picks an item of a MyNiceSpinner.
 */
public interface OnSpinnerItemSelectedListener {

    void onItemSelected(int position);
}
