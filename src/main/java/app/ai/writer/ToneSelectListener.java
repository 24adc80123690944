/*
 * Handles a tone dropdown pick for a ToneFragment by storing the chosen label in the owner's tone
 * field and showing it in the owner's dropdown. It also switches the owner's "other" layout and
 * logs an analytics event ending with the stored tone.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class ToneSelectListener implements AdapterView.OnItemClickListener {
    public final ToneFragment owner;

    public ToneSelectListener(ToneFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes owner.toneItems, so the adapter order must match that list.
        owner.tone = owner.toneItems.get(position).label;
        TextHelper.setDropdownText(TextHelper.startBuilder(""), owner.tone, owner.toneDropdown, false);
        // An "other" label in any letter case clears tone to "" and shows the free-text layout, so
        // the logged event name is then only the prefix.
        if (owner.tone.toLowerCase().equals("other")) {
            owner.tone = "";
            owner.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherToneLayout.setVisibility(View.GONE);
        }

        StringBuilder builder = TextHelper.startBuilder("event_app_select_tone_");
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendToString(owner.tone, builder));

    }
}
