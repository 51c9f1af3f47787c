/*
 * Supplies the LiveModule's Context, throwing NullPointerException through
 * Preconditions.checkNotNull when that context is null.
 */
package com.dallatia.smartcam.ui.live.di;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ContextModule {

    public static Context provideContext(LiveModule liveModule) {
        return Preconditions.checkNotNull(liveModule.context, "Cannot return null from a non-@Nullable @Provides method");
    }
}
