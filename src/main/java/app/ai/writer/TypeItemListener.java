/*
 * Handles a pick in EssayFragment's language dropdown. The clicked entry of languageItems becomes
 * owner.language and the selector text. "other" clears it and shows otherLanguageLayout, other
 * picks hide it, and a language selection event is logged.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class TypeItemListener implements AdapterView.OnItemClickListener {
    public final EssayFragment owner;

    public TypeItemListener(EssayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        owner.language = owner.languageItems.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.language, owner.languageDropdown, false);
        // The label is lowercased before comparing, so "Other" and "OTHER" both open the free-text
        // field.
        if (owner.language.toLowerCase().equals("other")) {
            owner.language = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherLanguageLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendAndBuild(owner.language, TextHelper.newBuilder("event_app_select_language_")));
    }
}
