/*
 * Keeps one PrivacyPolicyBase in a static field, which is null until something assigns it.
 */
package com.dallatia.smartcam.c.policy;

public final class PolicyHolder {
    public static PrivacyPolicyBase policy;
}
