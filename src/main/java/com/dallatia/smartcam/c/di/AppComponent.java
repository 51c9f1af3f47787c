/*
 * Hand-built dependency component. Its Builder takes a ProviderModule, which checkNotNull requires
 * to be non-null, and build() throws IllegalStateException if no module was set. Each provider
 * call creates a new object instead of caching one.
 */
package com.dallatia.smartcam.c.di;

import com.dallatia.smartcam.util.ConfigHolder;
import com.dallatia.smartcam.util.OverlayState;
import com.dallatia.smartcam.util.OverlayView;

import dagger.internal.Preconditions;

public final class AppComponent implements Component {
    private ProviderModule module;

    private AppComponent(Builder builder) {
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public final OverlayState provideService() {
        ProviderModule providerModule = this.module;
        // The module's context is cast to OverlayView, so a ProviderModule built with any other
        // kind of Context throws ClassCastException here.
        return Preconditions.checkNotNull(new OverlayState((OverlayView) providerModule.context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final ConfigHolder provideHelper() {
        return Preconditions.checkNotNull(ProviderModule.createHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static final class Builder {
        ProviderModule module;

        private Builder() {
        }

        public final Component build() {
            if (this.module == null) {
                throw new IllegalStateException(ProviderModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponent(this);
        }

        public final Builder module(ProviderModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
