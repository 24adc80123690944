package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

/**
 * Writes the chosen label into the academic form's citation value, though its class and event
 * names say syllables. An "other" pick blanks the value and shows the free-text layout.
 */
public class SyllablesItemClickListener implements AdapterView.OnItemClickListener {

    public final AcademicWriterFragment owner;

    public SyllablesItemClickListener(AcademicWriterFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.citationValue = owner.citationOptions.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.citationValue, owner.citationSelector, false);
        // Case-insensitive match on "other"; the blanked value then makes the logged event name
        // end at its prefix.
        if (owner.citationValue.toLowerCase().equals("other")) {
            owner.citationValue = "";
            owner.citationOtherLayout.setVisibility(View.VISIBLE);
        } else {
            owner.citationOtherLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.buildEventName(owner.citationValue, TextHelper.newBuilder("event_app_select_syllables_")));
    }
}
