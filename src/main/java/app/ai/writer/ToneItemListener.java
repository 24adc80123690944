/*
 * Handles a pick in EssayFragment's tone dropdown. The clicked label becomes owner.tone and the
 * selector text. "other" in any case clears tone and shows otherToneLayout, while other picks hide
 * it, then a tone selection event is logged.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class ToneItemListener implements AdapterView.OnItemClickListener {
    public final EssayFragment owner;

    public ToneItemListener(EssayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        owner.tone = owner.toneItems.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.tone, owner.toneDropdown, false);
        // Clearing comes before logging, so an "other" pick logs only the event prefix.
        if (owner.tone.toLowerCase().equals("other")) {
            owner.tone = "";
            owner.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherToneLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendAndBuild(owner.tone, TextHelper.newBuilder("event_app_select_tone_")));
    }
}
