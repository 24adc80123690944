package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

/**
 * Stores the picked language on the email form; an "other" choice clears it and shows the
 * free-text language field, which the form reads on submit.
 */
public class EmailLanguageItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The form's dropdown, list and other-language layout must exist, after its onCreateView,
     * before the first pick.
     */
    public final EmailFragment owner;

    public EmailLanguageItemClickListener(EmailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes languageItems directly, so the adapter must show that list in the same
        // order.
        owner.language = owner.languageItems.get(position).label;
        // The picked label, "other" included, is shown before the stored value is cleared.
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.language, owner.languageDropdown, false);
        // Case-insensitive "other" match; the blanked value gives a prefix-only event name.
        if (owner.language.toLowerCase().equals("other")) {
            owner.language = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherLanguageLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.buildEventName(owner.language, TextHelper.newBuilder("event_app_select_language_")));
    }
}
