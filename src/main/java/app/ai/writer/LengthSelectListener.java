package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

/**
 * Stores the picked length on the blog writer form and toggles the free-text length field.
 */
public class LengthSelectListener implements AdapterView.OnItemClickListener {
    public final BlogWriterFragment owner;

    public LengthSelectListener(BlogWriterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes owner.lengthItems directly, so the adapter must list rows in that
        // order.
        owner.length = owner.lengthItems.get(position).label;
        // The dropdown shows the picked label, "Other" included, before the stored value is
        // cleared.
        TextHelper.setDropdownText(TextHelper.startBuilder(""), owner.length, owner.lengthDropdown, false);
        // Case-insensitive "other" clears the length so only a typed value can fill it.
        if (owner.length.toLowerCase().equals("other")) {
            owner.length = "";
            owner.otherLengthLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherLengthLayout.setVisibility(View.GONE);
        }

        StringBuilder builder = TextHelper.startBuilder("event_app_select_length_");
        // The event name carries the stored value, which is empty after choosing "other".
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendToString(owner.length, builder));

    }
}
