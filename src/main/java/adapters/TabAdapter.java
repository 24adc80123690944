/*
 * Renders tab titles and keeps the selection in the TabItem objects themselves, so the caller's
 * list always reflects the current tab. A tap marks only the tapped tab as selected, redraws the
 * rows and then reports the position to the listener.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.ebook.R;

import java.util.ArrayList;

import items.TabItem;

/**
 * Home tabs; a tap selects the tab and hands its position to the listener (the home screen shows
 * templates for the first tab, else history).
 */
public class TabAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<TabItem> tabs;
    public Listener listener;

    public TabAdapter(Activity activity, ArrayList<TabItem> tabs, Listener listener) {
        this.activity = activity;
        this.tabs = tabs;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_tab, parent, false);
        return new TabViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TabViewHolder holder = (TabViewHolder) viewHolder;
        TabItem data = tabs.get(position);
        holder.titleText.setText(new StringBuilder("").append(data.title).toString());
        // The row's background and text colours follow the selected state.
        holder.titleText.setSelected(data.selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every other tab is cleared and this one set; for example, with three tabs a tap
                // on position 1 leaves the flags false, true, false.
                for (int i = 0; i < tabs.size(); i++) {
                    tabs.get(i).setSelected(i == position);
                }
                // Rebinds every row so each title's selected state matches the flags just set.
                notifyDataSetChanged();
                // Runs after the rebind is requested; listener must be non-null, as the
                // constructor stores whatever it is given.
                listener.onTabSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public interface Listener {
        void onTabSelected(int position);
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView titleText;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txtTabTitle);
        }
    }
}
