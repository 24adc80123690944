/*
 * Renders one-time purchase products as selectable rows and routes taps to the listener. Each bind
 * sets the title, description and price, and styles the row as selected or not from
 * isPlanSelected. It then picks a badge: current plan or most popular, with expired overriding
 * both. The row position is stored as the view tag, and a PlanClickListener reads it back on tap,
 * so selection state lives in the ProductData objects and is redrawn when the list is rebound.
 */
package app.billing.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.ebook.R;
import com.billing.model.ProductData;
import colors.ColorUtils;

import java.util.ArrayList;

public class OneTimePurchaseAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<ProductData> productList;
    public OneTimePurchaseListener listener;

    public OneTimePurchaseAdapter(Activity activity, ArrayList<ProductData> productList, OneTimePurchaseListener listener) {
        this.activity = activity;
        this.productList = productList;
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_one_time_purchase_plans, parent, false);
        return new OneTimePlanViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        OneTimePlanViewHolder holder = (OneTimePlanViewHolder) viewHolder;
        // A null product skips the whole bind, including the click listener.
        if (productList.get(position) != null) {
            Log.e("query_available_products", "inside adapter list not null");
            ProductData data = productList.get(position);
            holder.titleText.setText(new StringBuilder("").append(data.title).toString());
            holder.descText.setText(new StringBuilder("").append(data.desc).toString());
            holder.priceText.setText(new StringBuilder("").append(data.formattedPrice).toString());

            // Both branches set the icon, tint, background and all three text colors, so a
            // recycled row never keeps the previous row's look.
            if (data.isPlanSelected) {
                holder.planSelectIcon.setImageResource(R.mipmap.ic_checked);
                holder.planSelectIcon.setColorFilter(ColorUtils.getColor(activity,R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
                holder.rowLayout.setBackgroundResource(R.drawable.one_time_plan_selected_bg);
                holder.titleText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                holder.descText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                holder.priceText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.planSelectIcon.setImageResource(R.mipmap.ic_unchecked);
                holder.planSelectIcon.setColorFilter(Color.parseColor("#aaaaaa"), android.graphics.PorterDuff.Mode.SRC_IN);
                holder.rowLayout.setBackgroundResource(R.drawable.one_time_plan_non_selected_bg);
                holder.titleText.setTextColor(activity.getResources().getColor(R.color.one_time_plan_not_selected_text_color));
                holder.descText.setTextColor(activity.getResources().getColor(R.color.one_time_plan_not_selected_text_color));
                holder.priceText.setTextColor(activity.getResources().getColor(R.color.one_time_plan_not_selected_text_color));
            }

            // Badge text is set here only for a purchased plan; for a most popular plan, only the
            // visibility changes.
            if (data.isPurchased) {
                holder.popularBadge.setVisibility(View.VISIBLE);
                holder.popularBadge.setText(new StringBuilder("").append(activity.getResources().getString(R.string.label_current_plan)).toString());
            } else {
                if (data.isMostPopular) {
                    holder.popularBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.popularBadge.setVisibility(View.GONE);
                }
            }

            // Runs after the purchased and popular checks, so an expired plan always shows the
            // expired badge.
            if (data.isPlanExpired) {
                holder.popularBadge.setVisibility(View.VISIBLE);
                holder.popularBadge.setText(new StringBuilder("").append(activity.getResources().getString(R.string.label_expired)).toString());
            }

            // The tag is the adapter position at bind time; PlanClickListener reads it back to
            // index productList.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new PlanClickListener(OneTimePurchaseAdapter.this));
        }

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Has no methods; PlanClickListener casts it to the purchase screen's PlanListener, so any
     * other implementation fails on tap.
     */
    public interface OneTimePurchaseListener {

    }

    public class OneTimePlanViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView planSelectIcon;
        public AppCompatTextView titleText, priceText, descText, popularBadge;
        public LinearLayoutCompat rowLayout;

        public OneTimePlanViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.llOneTimeRowMainLayout);
            planSelectIcon = itemView.findViewById(R.id.imvPlanSelectIcon);
            titleText = itemView.findViewById(R.id.txtPlanTitle);
            descText = itemView.findViewById(R.id.txtPlanDesc);
            priceText = itemView.findViewById(R.id.txtPlanPrice);
            popularBadge = itemView.findViewById(R.id.txtMostPopular);
        }
    }
}
