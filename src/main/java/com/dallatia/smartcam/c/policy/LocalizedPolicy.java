/*
 * A PrivacyPolicyBase subclass that picks Korean or English page addresses according to
 * AccountUtils.getLanguage(). The privacy policy and policy getters return the same pages. The
 * build and feature getters return fixed values.
 */
package com.dallatia.smartcam.c.policy;

import com.dallatia.smartcam.util.AccountUtils;

public final class LocalizedPolicy extends PrivacyPolicyBase {
    @Override
    public String getHelpUrl() {
        String url;
        // The match is exact and case-sensitive: only "ko" selects the Korean page, and "KO",
        // "ko-KR" or any other value gets the English one.
        if (AccountUtils.getLanguage().equals("ko"))
            url = "http://privacy-policy.vendor.example/MobileApp/ko/help.html";
        else
            url = "http://privacy-policy.vendor.example/MobileApp/en/help.html";
        return url;
    }

    @Override
    public String getPrivacyPolicyUrl() {
        String url;
        if (AccountUtils.getLanguage().equals("ko"))
            url = "http://privacy-policy.vendor.example/MobileApp/ko/privacy_policy.html";
        else
            url = "http://privacy-policy.vendor.example/MobileApp/en/privacy_policy.html";
        return url;
    }

    @Override
    public String getTermsUrl() {
        String url;
        if (AccountUtils.getLanguage().equals("ko"))
            url = "http://privacy-policy.vendor.example/MobileApp/ko/terms.html";
        else
            url = "http://privacy-policy.vendor.example/MobileApp/en/terms.html";
        return url;
    }

    @Override
    public String getPolicyUrl() {
        String url;
        if (AccountUtils.getLanguage().equals("ko"))
            url = "http://privacy-policy.vendor.example/MobileApp/ko/privacy_policy.html";
        else
            url = "http://privacy-policy.vendor.example/MobileApp/en/privacy_policy.html";
        return url;
    }

    @Override
    public boolean isDebugBuild() {
        // Both operands are the same literal, so equalsIgnoreCase is true and this always returns
        // false.
        return !"release".equalsIgnoreCase("release");
    }

    @Override
    public int getBuildType() {
        return 2;
    }

    @Override
    public boolean isOptionalFeatureEnabled() {
        return false;
    }

    @Override
    public boolean isExtraFeatureEnabled() {
        return false;
    }

    @Override
    public boolean isLiteEdition() {
        return true;
    }

}
