/*
 * Reads the row position from the tapped view's tag and passes that product and position to the
 * adapter's listener. The listener must be the purchase screen's PlanListener, or the cast throws.
 */
package app.billing.adapter;

import android.view.View;

import com.billing.activity.OneTimePurchaseActivity;

public class PlanClickListener implements View.OnClickListener {
    public final OneTimePurchaseAdapter adapter;


    public PlanClickListener(OneTimePurchaseAdapter oneTimePurchaseAdapter) {
        this.adapter = oneTimePurchaseAdapter;
    }

    @Override
    public void onClick(View view) {
        int pos = (int) view.getTag();
        ((OneTimePurchaseActivity.PlanListener) adapter.listener).onPlanSelected(adapter.productList.get(pos), pos);
    }
}
