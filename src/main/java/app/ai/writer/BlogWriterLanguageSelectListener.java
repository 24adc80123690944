package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

/**
 * Stores the picked language on the blog writer form and shows the free-text field when the pick
 * is "other".
 */
public class BlogWriterLanguageSelectListener implements AdapterView.OnItemClickListener {
    /**
     * The form's dropdown, list and layout fields must be set, after its onCreateView, before the
     * first pick.
     */
    public final BlogWriterFragment owner;

    public BlogWriterLanguageSelectListener(BlogWriterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes languageItems directly, so the adapter must show that list in the same
        // order.
        owner.language = owner.languageItems.get(position).label;
        // The picked label, "other" included, is shown in the dropdown before the stored value is
        // cleared.
        TextHelper.setDropdownText(TextHelper.startBuilder(""), owner.language, owner.languageDropdown, false);
        // Case-insensitive "other" clears the language so only a typed value can fill it.
        if (owner.language.toLowerCase().equals("other")) {
            owner.language = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherLanguageLayout.setVisibility(View.GONE);
        }

        StringBuilder builder = TextHelper.startBuilder("event_app_select_language_");
        // The event name carries the stored value, which is empty after choosing "other".
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendToString(owner.language, builder));

    }
}
