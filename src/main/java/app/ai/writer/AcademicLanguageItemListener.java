/*
 * Handles a pick in the academic writer's language dropdown. It copies the clicked label into
 * AcademicWriterFragment.languageValue and into the selector text, shows the free-text language
 * field for an "other" pick and hides it for any other pick, then logs a selection event.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class AcademicLanguageItemListener implements AdapterView.OnItemClickListener {
    public final AcademicWriterFragment owner;

    public AcademicLanguageItemListener(AcademicWriterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        owner.languageValue = owner.languageOptions.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.languageValue, owner.languageSelector, false);
        // The value is cleared before logging, so an "other" pick logs only the event prefix.
        // While languageOtherLayout is shown, onClick takes the language from otherLanguageInput
        // instead.
        if (owner.languageValue.toLowerCase().equals("other")) {
            owner.languageValue = "";
            owner.languageOtherLayout.setVisibility(View.VISIBLE);
        } else {
            owner.languageOtherLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendAndBuild(owner.languageValue, TextHelper.newBuilder("event_app_select_language_")));
    }
}
