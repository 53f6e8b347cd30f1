/*
 * Declares the features that the SMS retriever service client advertises, built once during static
 * initialization. FEATURES holds all four in a fixed order, and SMS_RETRIEVE is also exposed on
 * its own.
 */
package app.sms;

import app.certificate.ResourceCallback;

public abstract class SmsFeatures {
    public static final ResourceCallback SMS_RETRIEVE;
    public static final ResourceCallback[] FEATURES;

    static {
        ResourceCallback smsCodeAutofill = new ResourceCallback("sms_code_autofill", 2L);
        ResourceCallback smsCodeBrowser = new ResourceCallback("sms_code_browser", 2L);
        SMS_RETRIEVE = new ResourceCallback("sms_retrieve", 1L);
        ResourceCallback userConsent = new ResourceCallback("user_consent", 3L);
        FEATURES = new ResourceCallback[]{smsCodeAutofill, smsCodeBrowser, SMS_RETRIEVE, userConsent};
    }
}
