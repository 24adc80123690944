// Stand-in for Play Billing's shared results (not served here): the fixed results the client
// answers with.
package billingcore;

public class BillingResults {
    public static final BillingResult OK = new BillingResult(BillingResult.OK);
    public static final BillingResult USER_CANCELED = new BillingResult(BillingResult.USER_CANCELED);
    public static final BillingResult CLIENT_NOT_READY = new BillingResult(BillingResult.SERVICE_DISCONNECTED);
    public static final BillingResult SERVICE_DISCONNECTED = new BillingResult(BillingResult.SERVICE_DISCONNECTED);
    public static final BillingResult SERVICE_TIMEOUT = new BillingResult(BillingResult.SERVICE_TIMEOUT);
    public static final BillingResult ITEM_NOT_OWNED = new BillingResult(BillingResult.ITEM_NOT_OWNED);
}
