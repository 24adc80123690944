// Stand-in for Firebase Remote Config's settings (not served here): built with a minimum fetch
// interval, which the stand-in (no server) has no fetches to throttle with.
package remoteconfig;

public class RemoteConfigSettings {

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
