// Stand-in for Facebook Audience Network's AudienceNetworkAds (not served here): initialisation,
// which the stand-in's ads do not need.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
