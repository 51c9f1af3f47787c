/*
 * Holds build-level feature switches through a single shared instance. PTZ on a disconnected
 * channel is never allowed here.
 */
package com.dallatia.smartcam.util.config;

/** Features switched per build, beside the edition's policy. */
public final class FeatureConfig {

    public static final FeatureConfig instance = new FeatureConfig();

    private FeatureConfig() {
    }

    /** Whether PTZ may be driven on a channel that is disconnected. */
    public boolean isPtzUnrestricted() {
        return false;
    }
}
