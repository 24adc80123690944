/*
 * Sorts ProductData items in ascending order of their ordering field.
 */
package app.billing;

import com.billing.activity.SubscriptionActivity;
import com.billing.model.ProductData;

import java.util.Comparator;

public class ProductOrderComparator implements Comparator {
    public ProductOrderComparator(SubscriptionActivity subscriptionActivity) {

    }

    @Override
    public int compare(Object product1, Object product2) {
        // The fields are Integer, so a null ordering on the first product throws a
        // NullPointerException at compareTo.
        Integer order1 = ((ProductData) product1).ordering;
        Integer order2 = ((ProductData) product2).ordering;
        return order1.compareTo(order2);
    }
}
