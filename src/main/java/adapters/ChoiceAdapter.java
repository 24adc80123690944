/*
 * Backs a dropdown with a list of OptionItem labels, inflating or reusing one row view per option,
 * and gives an AutoCompleteTextView a Filter to drive it. The list is held by reference, so a
 * caller that changes it must call notifyDataSetChanged itself.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.ai.ebook.R;

import java.util.ArrayList;

import models.OptionItem;

/**
 * Dropdown adapter for the form fields. It always lists every option, so the position a click
 * listener receives is the option's index in the list it was given.
 */
public class ChoiceAdapter extends BaseAdapter implements Filterable {

    public Context context;
    public ArrayList<OptionItem> items;

    public ChoiceAdapter(Context context, ArrayList<OptionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an option if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflates only when no recycled row is offered; a reused row keeps its view and has
            // only its text replaced.
            view = LayoutInflater.from(context).inflate(R.layout.row_choice_item, parent, false);
        }
        AppCompatTextView txtChoice = view.findViewById(R.id.txtChoice);
        txtChoice.setText(items.get(position).label);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The constraint is not read: the held list itself is returned, with count equal
                // to items.size().
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The dropdown writes this label into its text field on a pick; resultValue must
                // be an OptionItem or the cast throws.
                return ((OptionItem) resultValue).label;
            }
        };
    }
}
