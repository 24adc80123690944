// Stand-in for Facebook Audience Network's BuildConfig (not served here): the library's own build,
// a release one.
package com.facebook.ads;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
