// Stand-in for Google Mobile Ads' load error (not served here): what went wrong, as a message.
package adcore;

public class LoadError {
    public final String message;

    public LoadError(String message) {
        this.message = message;
    }
}
