// Stand-in for Google Mobile Ads' load error (not served here): a code and a message.
package adcore;

public class LoadError {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public final int code;
    public final String message;

    public LoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
