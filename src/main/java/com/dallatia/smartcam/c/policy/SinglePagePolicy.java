/*
 * A PrivacyPolicyBase subclass whose help, privacy policy, terms and policy getters all return one
 * and the same English privacy policy page, whatever the language. All other members come from
 * PrivacyPolicyBase.
 */
package com.dallatia.smartcam.c.policy;

public final class SinglePagePolicy extends PrivacyPolicyBase {
    @Override
    public String getHelpUrl() {
        return "http://policy.vendor.example/ViewerApp/EN/privacy_policy.html";
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return "http://policy.vendor.example/ViewerApp/EN/privacy_policy.html";
    }

    @Override
    public String getTermsUrl() {
        return "http://policy.vendor.example/ViewerApp/EN/privacy_policy.html";
    }

    @Override
    public String getPolicyUrl() {
        return "http://policy.vendor.example/ViewerApp/EN/privacy_policy.html";
    }

}
