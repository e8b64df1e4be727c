// Stand-in for the Chartboost SDK's CCPA consent (ad service).
package com.chartboost.sdk.Privacy.model;

public class CCPA extends DataUseConsent {
    public static final String CCPA_STANDARD = "us_privacy";

    public enum CCPA_CONSENT {
        OPT_IN_SALE
    }

    public CCPA(CCPA_CONSENT consent) {
        super(CCPA_STANDARD, consent.name());
    }
}
