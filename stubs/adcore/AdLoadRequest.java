// Stand-in for Google Mobile Ads' ad request (not served here): built from its builder, it carries
// the test device ids set on MobileAds at the time it is built.
package adcore;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class AdLoadRequest {
    public final List<String> testDeviceIds;

    public AdLoadRequest(Builder builder) {
        this.testDeviceIds = new ArrayList<>(MobileAds.requestConfiguration.testDeviceIds);
    }

    public static class Builder {
    }
}
