/*
 * Shows each saved HistoryItem as a row of subject, body and formatted date, and on a tap opens
 * AIResultActivity with that item's body under the "email_result" key. Rows are bound straight
 * from the list held by reference; nothing here sorts or filters it.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.ebook.R;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

import history.HistoryItem;

/**
 * Saved results; a tap opens the result screen showing the saved text.
 */
public class HistoryAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<HistoryItem> items;

    public HistoryAdapter(Activity activity, ArrayList<HistoryItem> items, Listener listener) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_email_history, parent, false);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        // Final so the click listener keeps this row's item; the listener is replaced on every
        // bind, so a recycled row opens the item it now shows.
        final HistoryItem data = items.get(position);
        // A null subject or body is shown as the text "null".
        holder.subjectText.setText(new StringBuilder("").append(data.subject).toString());
        holder.bodyText.setText(new StringBuilder("").append(data.body).toString());
        // The pattern gives a two-digit day, abbreviated month name, four-digit year and 24-hour
        // hours and minutes, in that order.
        holder.dateText.setText(DateFormat.format("dd MMM yyyy, HH:mm", data.date));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AIResultActivity.class);
                intent.putExtra("email_result", data.body);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface Listener {

    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView subjectText, bodyText, dateText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            subjectText = itemView.findViewById(R.id.txtHistorySubject);
            bodyText = itemView.findViewById(R.id.txtHistoryBody);
            dateText = itemView.findViewById(R.id.txtHistoryDate);
        }
    }
}
