package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

/**
 * Stores the picked tone on the blog writer form and toggles the free-text tone field.
 */
public class BlogWriterToneSelectListener implements AdapterView.OnItemClickListener {
    /**
     * The form's dropdown, list and layout fields must be set, after its onCreateView, before the
     * first pick.
     */
    public final BlogWriterFragment owner;

    public BlogWriterToneSelectListener(BlogWriterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes toneItems directly, so the adapter must show that list in the same
        // order.
        owner.tone = owner.toneItems.get(position).label;
        // The picked label, "other" included, is shown before the stored tone is cleared.
        TextHelper.setDropdownText(TextHelper.startBuilder(""), owner.tone, owner.toneDropdown, false);
        // Case-insensitive "other" clears the tone so only a typed value can fill it.
        if (owner.tone.toLowerCase().equals("other")) {
            owner.tone = "";
            owner.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherToneLayout.setVisibility(View.GONE);
        }

        StringBuilder builder = TextHelper.startBuilder("event_app_select_tone_");
        // The event name carries the stored value, which is empty after choosing "other".
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendToString(owner.tone, builder));

    }
}
