/*
 * Handles a pick in the academic form's tone dropdown: stores the chosen label as toneValue, shows
 * it as the dropdown text and logs a tone event.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class ToneItemClickListener implements AdapterView.OnItemClickListener {

    public final AcademicWriterFragment owner;

    public ToneItemClickListener(AcademicWriterFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.toneValue = owner.toneOptions.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.toneValue, owner.toneSelector, false);
        // "other", matched in any case, empties toneValue and shows the free-text layout; any
        // other pick hides it. The dropdown keeps showing the label, while the logged event uses
        // the empty value.
        if (owner.toneValue.toLowerCase().equals("other")) {
            owner.toneValue = "";
            owner.toneOtherLayout.setVisibility(View.VISIBLE);
        } else {
            owner.toneOtherLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.buildEventName(owner.toneValue, TextHelper.newBuilder("event_app_select_tone_")));
    }

}
