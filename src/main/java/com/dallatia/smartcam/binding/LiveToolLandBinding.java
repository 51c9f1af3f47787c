/*
 * Adapts the seven views mapped from the landscape live tool layout to the nine-slot array that
 * LiveToolBinding's constructor takes, so the landscape panel reuses every binding of the base
 * class and only the slot order differs.
 */
package com.dallatia.smartcam.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Landscape variant of the live tool panel (layout-land/live_tool). It has six buttons: capture,
 * record, ptz, stream quality, volume and playback; the talk and alarm audio buttons
 * (buttonThree, buttonSix) are left null. The bindings are those of LiveToolBinding.
 */
public final class LiveToolLandBinding extends LiveToolBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public LiveToolLandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root and slots 1 to 6 are the tagged buttons.
        super(bindingComponent, root, toToolSlots(mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds)));
    }

    /**
     * Spreads the six buttons over the slots of LiveToolBinding, leaving buttonThree and buttonSix
     * empty.
     */
    private static Object[] toToolSlots(Object[] bindings) {
        // Slots 3 and 6 get null and the rest keep their order, so bindings[3] moves to index 4
        // and bindings[6] to index 8.
        return new Object[] {bindings[0], bindings[1], bindings[2], null, bindings[3], bindings[4], null, bindings[5], bindings[6]};
    }
}
