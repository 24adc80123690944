/*
 * Handles a pick in TravelPlanFragment's language dropdown. It copies the clicked label into
 * owner.language and the selector, shows otherLanguageLayout and clears the value for "other"
 * (matched case-insensitively), hides it otherwise, and logs the selection.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class TravelLanguageItemListener implements AdapterView.OnItemClickListener {
    public final TravelPlanFragment owner;

    public TravelLanguageItemListener(TravelPlanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // languageOptions is rebuilt on each onCreateView and handed to the adapter, so position
        // lines up with the shown entries.
        owner.language = owner.languageOptions.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.language, owner.languageSelector, false);
        if (owner.language.toLowerCase().equals("other")) {
            owner.language = "";
            owner.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherLanguageLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendAndBuild(owner.language, TextHelper.newBuilder("event_app_select_language_")));
    }
}
