/*
 * Shows subscription features as rows, each holding only a title text view. The list passed in is
 * kept by reference as the data, so changes to it appear after a notify call.
 */
package app.billing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.ebook.R;
import com.billing.model.SubFeatures;

import java.util.ArrayList;

public class FeatureAdapter extends RecyclerView.Adapter {

    public ArrayList<SubFeatures> features;

    public FeatureAdapter(Context context, ArrayList<SubFeatures> features) {
        this.features = features;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sub_features, parent, false);
        return new FeatureAdapter.FeatureViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        FeatureViewHolder holder = (FeatureViewHolder) viewHolder;
        // A null entry is skipped, leaving the row's views as they were.
        if(features.get(position) != null)
        {
            SubFeatures data = features.get(position);
            holder.titleText.setText(new StringBuilder("").append(data.title).toString());

        }
    }

    @Override
    public int getItemCount() {
        // One row for each list entry, null entries included.
        return features.size();
    }

      public class FeatureViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView titleText;

        public FeatureViewHolder(View itemView) {

            super(itemView);

            // Looked up once when the holder is made, then reused on each bind.
            titleText = itemView.findViewById(R.id.txtFeatureTitle);
        }
    }

}
