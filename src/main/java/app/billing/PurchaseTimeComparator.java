package app.billing;

import com.android.billingclient.api.Purchase;
import com.billing.activity.SubscriptionActivity;

import java.util.Comparator;

public class PurchaseTimeComparator implements Comparator {

    public PurchaseTimeComparator(SubscriptionActivity subscriptionActivity) {

    }

    @Override
    public int compare(Object productDetail, Object t1) {

        long id1 = ((Purchase) productDetail).getPurchaseTime();
        long id2 = ((Purchase) t1).getPurchaseTime();
        return Long.valueOf(id2).compareTo(id1);
    }
}
