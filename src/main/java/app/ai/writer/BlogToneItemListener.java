/*
 * Handles a tap in a BlogFragment's tone dropdown. The tapped label becomes the fragment's tone
 * and dropdown text, the other-tone input is shown only for an Other choice, and the choice is
 * logged.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import helpers.TextHelper;
import analytics.AnalyticsLogger;

public class BlogToneItemListener implements AdapterView.OnItemClickListener {

    public final BlogFragment fragment;

    public BlogToneItemListener(BlogFragment frag) {
        fragment = frag;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is used as an index into toneItems, so that list has to match the order of the
        // items the dropdown shows.
        fragment.tone = fragment.toneItems.get(position).label;
        TextHelper.setAutoCompleteText(TextHelper.newBuilder(""), fragment.tone, fragment.toneDropdown, false);
        if(fragment.tone.toLowerCase().equals("other")) {
            fragment.tone = "";
            fragment.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherToneLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0, "", "", TextHelper.buildEventName(fragment.tone, TextHelper.newBuilder("event_app_select_tone_")));

    }
}
