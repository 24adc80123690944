/*
 * Lists template titles and, on a tap, starts AICreateActivity with the tapped template's title
 * under the "topic" extra. The templates list is held by reference and read at bind time.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.ebook.R;
import com.lib.chat.gpt.main.activity.AICreateActivity;

import java.util.ArrayList;

import items.TemplateItem;

/**
 * Predefined templates; a tap opens the create screen with the template's title as its topic.
 */
public class TemplateAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<TemplateItem> templates;

    public TemplateAdapter(Activity activity, ArrayList<TemplateItem> templates, Listener listener) {
        this.activity = activity;
        this.templates = templates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_email_template, parent, false);
        return new TemplateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TemplateViewHolder holder = (TemplateViewHolder) viewHolder;
        // Final so each row's click sends the item bound to it at its latest bind.
        final TemplateItem data = templates.get(position);
        // A null title is shown as "null", but the click sends data.title itself, not this built
        // text.
        holder.titleText.setText(new StringBuilder("").append(data.title).toString());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AICreateActivity.class);
                intent.putExtra("topic", data.title);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public interface Listener {

    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView titleText;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txtTemplateTitle);
        }
    }
}
