/*
 * Touch callback for the event list; it stores its activity and declares no methods of its own.
 */
package com.dallatia.smartcam.ui.event;

import com.dallatia.rsuisdk.widget.RecyclerTouchListener;

final class ItemTouchCallback implements RecyclerTouchListener.Callback {
	final EventDetailsActivity activity;

	ItemTouchCallback(EventDetailsActivity activity) {
		this.activity = activity;
	}
}
