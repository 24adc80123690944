/*
 * Handles a pick in PoetryFragment's language dropdown. The label at the clicked position becomes
 * owner.language and the selector text. An "other" pick, in any case, clears the value and shows
 * otherLanguageLayout, any other pick hides it, and a selection event is logged.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class FragmentLanguageItemListener implements AdapterView.OnItemClickListener {
    public final PoetryFragment owner;

    public FragmentLanguageItemListener(PoetryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes languageItems, so the dropdown's adapter must hold the same items in
        // the same order.
        owner.language = owner.languageItems.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.language, owner.languageDropdown, false);
        if (owner.language.toLowerCase().equals("other")) {
            owner.language = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherLanguageLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendAndBuild(owner.language, TextHelper.newBuilder("event_app_select_language_")));
    }
}
