// Stand-in for Facebook Audience Network's AdError (not served here), the app's one ad error type:
// a code and a message.
package com.facebook.ads;

public class AdError {
    public static final int LOAD_ERROR_CODE = 1001;
    public static final int SHOW_CALLED_BEFORE_LOAD_ERROR_CODE = 7004;
    public static final int AD_ALREADY_SHOWN_ERROR_CODE = 7005;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
