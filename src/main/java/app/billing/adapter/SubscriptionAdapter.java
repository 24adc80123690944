/*
 * Renders subscription products as selectable plan rows and hands taps to
 * SubscriptionPlanClickListener. Each bind builds the price text, adding a period suffix when a
 * free trial exists, and styles the row from isPlanSelected. It also chooses a badge and shows a
 * struck-through higher price when an offer is flagged. Badge precedence is: expired over
 * everything, then current plan, then the one-time-offer label for the lifetime product, then most
 * popular. The row position is stored as the view tag so the click listener can find the product
 * again.
 */
package app.billing.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.ebook.R;
import com.billing.model.ProductData;

import java.util.ArrayList;
import java.util.Currency;

public class SubscriptionAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<ProductData> productList;
    public SubscriptionListener listener;


    public SubscriptionAdapter(Activity activity, ArrayList<ProductData> planList, SubscriptionListener listener) {
        this.activity = activity;
        this.productList = planList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_subscription_plans, parent, false);
        return new SubscriptionAdapter.SubscriptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        SubscriptionAdapter.SubscriptionViewHolder holder = (SubscriptionAdapter.SubscriptionViewHolder) viewHolder;
        // A null product leaves the row unbound and without a click listener.
        if (productList.get(position) != null) {
            ProductData data = productList.get(position);
            holder.titleText.setText(new StringBuilder("").append(data.title).toString());
            // The suffix comes from the product id; for example, $4.99 with weekly_subscription
            // gives $4.99/weekly. An id not listed keeps the bare price, and the six-month suffix
            // starts on a new line.
            if(data.isFreeTrialAvailable) {

                String price = data.formattedPrice;
                if(data.productId.equals("weekly_subscription")){
                    price =  new StringBuilder(data.formattedPrice).append("/weekly").toString();
                }else if(data.productId.equals("annual_subscription")){
                    price =  new StringBuilder(data.formattedPrice).append("/yearly").toString();
                }else if(data.productId.equals("lifetime_subscription")){
                    price =  new StringBuilder(data.formattedPrice).append("/lifetime").toString();
                }else if(data.productId.equals("monthly_subscription")){
                    price =  new StringBuilder(data.formattedPrice).append("/monthly").toString();
                }else if(data.productId.equals("sixmonths_subscription")){
                    price =  new StringBuilder(data.formattedPrice).append("/\nhalf-yearly").toString();
                }
                holder.priceText.setText("" + price);


            }else{
                holder.priceText.setText(new StringBuilder("").append(data.formattedPrice).toString());
            }
            // Hidden on every bind and shown again below only for offers, so a recycled row does
            // not keep another plan's offer box.
            holder.freeTrialLayout.setVisibility(View.GONE);
            if (data.isPlanSelected) {
                holder.rowLayout.setBackgroundResource(R.drawable.sub_plan_selected_bg);
                holder.titleText.setTextColor(activity.getResources().getColor(R.color.sub_plan_selected_title_text_color));
                holder.priceText.setTextColor(activity.getResources().getColor(R.color.sub_plan_selected_title_text_color));
                holder.offerPriceText.setTextColor(activity.getResources().getColor(R.color.sub_plan_selected_title_text_color));
            } else {
                holder.rowLayout.setBackgroundResource(R.drawable.sub_plan_non_selected_bg);
                holder.titleText.setTextColor(activity.getResources().getColor(R.color.sub_plan_non_selected_title_text_color));
                holder.priceText.setTextColor(activity.getResources().getColor(R.color.sub_plan_non_selected_title_text_color));
                holder.offerPriceText.setTextColor(activity.getResources().getColor(R.color.sub_plan_non_selected_title_text_color));
            }

            if (data.isPurchased) {
                holder.badgeText.setVisibility(View.VISIBLE);
                holder.badgeText.setText(new StringBuilder("").append(activity.getResources().getString(R.string.label_current_plan)).toString());
            } else {

                // Unless purchased, the lifetime product always gets the one-time-offer label,
                // even when it is marked most popular.
                if(data.productId.equals("lifetime_subscription"))
                {
                    holder.badgeText.setVisibility(View.VISIBLE);
                    holder.badgeText.setText(new StringBuilder("").append(activity.getResources().getString(R.string.label_one_time_offer)).toString());
                }else {
                    if (data.isMostPopular) {
                        holder.badgeText.setVisibility(View.VISIBLE);
                        holder.badgeText.setText(new StringBuilder("").append(activity.getResources().getString(R.string.label_most_popular)).toString());
                    } else {
                        holder.badgeText.setVisibility(View.GONE);
                    }
                }
            }

            if(data.isOfferAvailable) {
                // priceAmountMicros divided by one million gives the price in currency units. Five
                // times that is shown struck through, so the real price reads as the 80% saving in
                // the fixed label.
                double  offerPrice = (double)((data.priceAmountMicros / (1000000))*5);
                holder.saveText.setText("Save 80%");
                holder.freeTrialLayout.setVisibility(View.VISIBLE);
                // The symbol comes from the ISO currency code through java.util.Currency, which
                // throws IllegalArgumentException for a code it does not know.
                holder.offerPriceText.setText(new StringBuilder("").append(Currency.getInstance(data.priceCurrencyCode).getSymbol()).append(offerPrice).toString());
                holder.offerPriceText.setPaintFlags(holder.offerPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // This is the last badge step, so expired replaces current plan, one-time offer or
            // most popular.
            if (data.isPlanExpired) {
                holder.badgeText.setVisibility(View.VISIBLE);
                holder.badgeText.setText(new StringBuilder("").append(activity.getResources().getString(R.string.label_expired)).toString());
            }


            // The click listener uses this position to index the activity's plan list.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new SubscriptionPlanClickListener(SubscriptionAdapter.this));
        }

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Has no methods; the click listener casts it to the subscription screen's PlanListener to
     * reach that activity.
     */
    public interface SubscriptionListener {

    }

    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {


        public AppCompatTextView titleText, priceText, badgeText ;
        public LinearLayoutCompat rowLayout,freeTrialLayout;
        public AppCompatTextView offerPriceText,saveText;

        public SubscriptionViewHolder(View itemView) {

            super(itemView);

            rowLayout = itemView.findViewById(R.id.llSubRowMainLayout);
            titleText = itemView.findViewById(R.id.txtSubPlanTitle);
            priceText = itemView.findViewById(R.id.txtSubPlanPrice);
            badgeText = itemView.findViewById(R.id.txtSubMostPopular);
            freeTrialLayout = itemView.findViewById(R.id.llForLifetime);
            offerPriceText  = itemView.findViewById(R.id.txtOfferPrice);
            saveText  = itemView.findViewById(R.id.txtSavePercentage);
        }
    }
}
