/*
 * Handles a pick in the translator's language dropdown by storing the chosen label as
 * targetLanguage and showing it as the dropdown text.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class LanguageItemClickListener implements AdapterView.OnItemClickListener {

    public final TranslateFragment owner;

    public LanguageItemClickListener(TranslateFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.targetLanguage = owner.languageItems.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.targetLanguage, owner.languageDropdown, false);
        // For "other", in any case, targetLanguage is emptied and the free-text layout shown;
        // TranslateFragment.onClick then reads that field, and an empty entry blocks the tap. The
        // event uses the emptied value.
        if (owner.targetLanguage.toLowerCase().equals("other")) {
            owner.targetLanguage = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherLanguageLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.buildEventName(owner.targetLanguage, TextHelper.newBuilder("event_app_select_language_")));
    }
}
