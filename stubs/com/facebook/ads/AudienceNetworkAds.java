// Stand-in for Facebook Audience Network's AudienceNetworkAds (not served here): initialisation.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean initialized = false;

    public static void initialize(Context context) {
        initialized = true;
    }
}
