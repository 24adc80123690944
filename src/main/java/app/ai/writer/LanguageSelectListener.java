/*
 * Handles a language dropdown pick for a LanguageFragment by writing the chosen label into the
 * owner's selectedLanguage and updating its dropdown text and "other" layout. Each pick is also
 * logged as an analytics event whose name ends with the stored value.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class LanguageSelectListener implements AdapterView.OnItemClickListener {
    public final LanguageFragment owner;

    public LanguageSelectListener(LanguageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight into owner.languages, so the adapter order must match that list.
        owner.selectedLanguage = owner.languages.get(position).label;
        TextHelper.setDropdownText(TextHelper.startBuilder(""), owner.selectedLanguage, owner.languageDropdown, false);
        // A label that matches "other" in any letter case sets the value to "" and shows the
        // free-text layout. For example, picking "Other" logs "event_app_select_language_" with
        // nothing after it.
        if (owner.selectedLanguage.toLowerCase().equals("other")) {
            owner.selectedLanguage = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherLanguageLayout.setVisibility(View.GONE);
        }

        StringBuilder builder = TextHelper.startBuilder("event_app_select_language_");
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendToString(owner.selectedLanguage, builder));

    }
}
