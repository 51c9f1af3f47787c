/*
 * Sets defaults that editions of the app override: the four page addresses have no default, while
 * flags and stream settings do.
 */
package com.dallatia.smartcam.c.policy;

/**
 * What differs between the editions of the app: the pages it links to and the features it
 * offers. An edition overrides what it changes.
 */
public abstract class PrivacyPolicyBase {

    public abstract String getHelpUrl();

    public abstract String getPrivacyPolicyUrl();

    public abstract String getTermsUrl();

    public abstract String getPolicyUrl();

    public boolean isDebugBuild() {
        return false;
    }

    /**
     * 0 is the base build type, which editions may replace.
     */
    public int getBuildType() {
        return 0;
    }

    public boolean isOptionalFeatureEnabled() {
        return true;
    }

    public boolean isExtraFeatureEnabled() {
        return true;
    }

    public boolean isLiteEdition() {
        return false;
    }

    public boolean isFingerprintEnabled() {
        return true;
    }

    public boolean isAlarmEnabled() {
        return true;
    }

    public boolean isHumanDetectionSupported() {
        return true;
    }

    public boolean supportsStreamInfo() {
        return true;
    }

    public boolean allowsPtzInTraceMode() {
        return true;
    }

    /** When on, PTZ is never shown busy. */
    public boolean isBlocked() {
        return false;
    }

    /** 0 main stream, 1 sub stream, 2 the channel's last one. */
    public int getDefaultStreamType() {
        // The base default picks the sub stream.
        return 1;
    }

    public int getMaxStreamType() {
        // The base default and maximum are both 1, so the default is already the highest stream
        // type offered.
        return 1;
    }
}
