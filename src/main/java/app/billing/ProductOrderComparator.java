package app.billing;

import com.billing.activity.SubscriptionActivity;
import com.billing.model.ProductData;

import java.util.Comparator;

public class ProductOrderComparator implements Comparator {
    public ProductOrderComparator(SubscriptionActivity subscriptionActivity) {

    }

    @Override
    public int compare(Object productDetail, Object t1) {
        Integer id1 = ((ProductData) productDetail).ordering;
        Integer id2 = ((ProductData) t1).ordering;
        return id1.compareTo(id2);
    }
}
