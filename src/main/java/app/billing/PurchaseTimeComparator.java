/*
 * Sorts Purchase objects newest first by purchase time.
 */
package app.billing;

import com.android.billingclient.api.Purchase;
import com.billing.activity.SubscriptionActivity;

import java.util.Comparator;

public class PurchaseTimeComparator implements Comparator {

    public PurchaseTimeComparator(SubscriptionActivity subscriptionActivity) {

    }

    @Override
    public int compare(Object purchase1, Object purchase2) {

        long time1 = ((Purchase) purchase1).getPurchaseTime();
        long time2 = ((Purchase) purchase2).getPurchaseTime();
        // The comparison is reversed. For times 100 and 200, 200.compareTo(100) is positive, so
        // the purchase made at 100 sorts after the one made at 200.
        return Long.valueOf(time2).compareTo(time1);
    }
}
