// Stand-in for Facebook Audience Network's AdSettings (not served here): test mode, test devices
// and the integration error mode, kept for the ad loads.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    public static boolean testMode = false;
    public static IntegrationErrorMode integrationErrorMode = null;
    public static final Set<String> testDevices = new HashSet<>();

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
