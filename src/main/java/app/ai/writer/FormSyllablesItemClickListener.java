/*
 * Handles a pick in the poetry form's syllables dropdown: copies the label at that position into
 * the fragment's syllables field, shows it as the dropdown text, then logs an event.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class FormSyllablesItemClickListener implements AdapterView.OnItemClickListener {

    public final PoetryFragment owner;

    public FormSyllablesItemClickListener(PoetryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.syllables = owner.syllableItems.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.syllables, owner.syllablesDropdown, false);
        // Matched case-insensitively, "other" blanks the value and shows the free-text layout; any
        // other pick hides it. Because logging follows, "other" builds the event name from an
        // empty string.
        if (owner.syllables.toLowerCase().equals("other")) {
            owner.syllables = "";
            owner.otherSyllablesLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherSyllablesLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.buildEventName(owner.syllables, TextHelper.newBuilder("event_app_select_syllables_")));
    }

}
