// Stand-in for Google Mobile Ads' RequestConfiguration (not served here): built from the test
// device ids, which the stand-in's ads do not depend on.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
