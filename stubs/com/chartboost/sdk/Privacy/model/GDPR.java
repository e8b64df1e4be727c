// Stand-in for the Chartboost SDK's GDPR consent (ad service).
package com.chartboost.sdk.Privacy.model;

public class GDPR extends DataUseConsent {
    public static final String GDPR_STANDARD = "gdpr";

    public enum GDPR_CONSENT {
        BEHAVIORAL
    }

    public GDPR(GDPR_CONSENT consent) {
        super(GDPR_STANDARD, consent.name());
    }
}
