// Stand-in for Facebook Audience Network's AdError (not served here), the app's one ad error type:
// what went wrong, as a message.
package com.facebook.ads;

/**
 * No error code here, unlike Audience Network's AdError.
 */
public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
