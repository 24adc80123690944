// Stand-in for Play Billing's BillingResult (not served here): a response code, with the response
// codes the app and the stand-in client use.
package billingcore;

public class BillingResult {
    public static final int SERVICE_TIMEOUT = -3;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;

    public final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
