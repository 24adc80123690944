package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

/**
 * Stores the picked length on the email form; an "other" choice clears it and shows the free-text
 * length field, which the form reads on submit.
 */
public class EmailLengthItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The form's dropdown, list and other-length layout must exist, after its onCreateView, before
     * the first pick.
     */
    public final EmailFragment owner;

    public EmailLengthItemClickListener(EmailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes lengthItems directly, so the adapter must show that list in the same
        // order.
        owner.length = owner.lengthItems.get(position).label;
        // The picked label, "other" included, is shown before the stored value is cleared.
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.length, owner.lengthDropdown, false);
        // Case-insensitive "other" match; the blanked value gives a prefix-only event name.
        if (owner.length.toLowerCase().equals("other")) {
            owner.length = "";
            owner.otherLengthLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherLengthLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.buildEventName(owner.length, TextHelper.newBuilder("event_app_select_length_")));
    }
}
