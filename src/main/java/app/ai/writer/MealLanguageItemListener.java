/*
 * Handles a tap in the meal planner's language dropdown. It stores the tapped label as the
 * fragment's language, shows it in the dropdown, toggles the other-language input and logs the
 * choice.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import helpers.TextHelper;
import analytics.AnalyticsLogger;

public class MealLanguageItemListener implements AdapterView.OnItemClickListener {

    public final MealPlannerFragment fragment;

    public MealLanguageItemListener(MealPlannerFragment frag) {
        fragment = frag;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        fragment.language = fragment.languageItems.get(position).label;
        TextHelper.setAutoCompleteText(TextHelper.newBuilder(""), fragment.language, fragment.languageDropdown, false);
        // Matching ignores case. Other empties language, so MealPlannerFragment's language check
        // fails until text is typed in the revealed field.
        if(fragment.language.toLowerCase().equals("other")) {
            fragment.language = "";
            fragment.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherLanguageLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0, "", "", TextHelper.buildEventName(fragment.language, TextHelper.newBuilder("event_app_select_language_")));

    }
}
