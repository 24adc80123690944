package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

/**
 * Stores the picked tone on the email form; an "other" choice clears it and shows the free-text
 * tone field, which the form reads on submit.
 */
public class EmailToneItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The form's dropdown, list and other-tone layout must exist, after its onCreateView, before
     * the first pick.
     */
    public final EmailFragment owner;

    public EmailToneItemClickListener(EmailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes toneItems directly, so the adapter must show that list in the same
        // order.
        owner.tone = owner.toneItems.get(position).label;
        // The picked label, "other" included, is shown before the stored value is cleared.
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.tone, owner.toneDropdown, false);
        // Case-insensitive "other" match; the blanked value gives a prefix-only event name.
        if (owner.tone.toLowerCase().equals("other")) {
            owner.tone = "";
            owner.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherToneLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.buildEventName(owner.tone, TextHelper.newBuilder("event_app_select_tone_")));
    }
}
