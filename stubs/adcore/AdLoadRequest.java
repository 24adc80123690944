// Stand-in for Google Mobile Ads' ad request (not served here): built from its builder; the
// stand-in's loads need nothing from it.
package adcore;

public class AdLoadRequest {

    public AdLoadRequest(Builder builder) {
    }

    public static class Builder {
    }
}
