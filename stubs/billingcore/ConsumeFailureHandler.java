// Stand-in for Play Billing's consume timeout handler (not served here): tells the listener the
// consume timed out.
package billingcore;

import com.android.billingclient.api.BillingClient;

public class ConsumeFailureHandler implements Runnable {
    public final BillingClient.ConsumeListener listener;
    public final ConsumeParams params;

    public ConsumeFailureHandler(BillingClient.ConsumeListener listener, ConsumeParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        listener.onConsumeResponse(BillingResults.SERVICE_TIMEOUT, params.purchaseToken);
    }
}
