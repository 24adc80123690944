/*
 * Handles a pick in the ebook form's tone dropdown. It stores the chosen option's label on the
 * fragment, shows that label without filtering the list, shows the free-text tone layout only for
 * "other", and logs an event named after the choice.
 */
package draritia.ui;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class ToneClickListener implements AdapterView.OnItemClickListener {
    public final EbookWriterFragment fragment;

    public ToneClickListener(EbookWriterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        fragment.tone = fragment.toneOptions.get(position).label;
        TextHelper.setDropdownText(new StringBuilder(""), fragment.tone, fragment.toneDropdown, false);
        // Any casing of "other" clears tone, so the event logged below is the bare prefix
        // event_app_select_tone_.
        if (fragment.tone.toLowerCase().equals("other")) {
            fragment.tone = "";
            fragment.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherToneLayout.setVisibility(View.GONE);
        }

        final StringBuilder sb = new StringBuilder("event_app_select_tone_");
        sb.append(fragment.tone);
        AnalyticsLogger.logEvent(0L, "", "", sb.toString());
    }
}
