// Stand-in for Facebook Audience Network's AdSettings (not served here): test mode, test devices
// and the integration error mode. The stand-in's ads are never real ones and report their errors
// through the listener already, so these settings change nothing.
package com.facebook.ads;

public class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }

    public static void setTestMode(boolean enabled) {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
