// Stand-in for Play Billing's scheduled consume call (not served here): consumes the purchase in
// the client and reports the result to the listener on the client's UI handler.
package billingcore;

import com.android.billingclient.api.BillingClient;

import java.util.concurrent.Callable;

public class ConsumeTask implements Callable<Void> {
    public final BillingClient client;
    public final ConsumeParams params;
    public final BillingClient.ConsumeListener listener;

    public ConsumeTask(BillingClient client, ConsumeParams params, BillingClient.ConsumeListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final BillingResult result = client.consume(params.purchaseToken);
        client.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, params.purchaseToken);
            }
        });
        return null;
    }
}
