/*
 * Handles a pick in the poetry form's tone dropdown, storing the chosen label as the fragment's
 * tone and showing it in the dropdown.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class FormToneItemClickListener implements AdapterView.OnItemClickListener {

    public final PoetryFragment owner;

    public FormToneItemClickListener(PoetryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.tone = owner.toneItems.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.tone, owner.toneDropdown, false);

        // An "other" pick, in any letter case, blanks tone and reveals the free-text layout, while
        // any other pick hides it; the event is logged afterwards, so "other" gives an empty name
        // part.
        if (owner.tone.toLowerCase().equals("other")) {
            owner.tone = "";
            owner.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherToneLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.buildEventName(owner.tone, TextHelper.newBuilder("event_app_select_tone_")));
    }

}
