// Stand-in for Play Billing's ConsumeParams (not served here): the token of the purchase to consume.
package billingcore;

public class ConsumeParams {
    public String purchaseToken;
}
