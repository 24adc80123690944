/*
 * Handles a pick in the ebook form's length dropdown. It stores the chosen option's label on the
 * fragment, shows that label without filtering the list, shows the free-text length layout only
 * for "other", and logs an event named after the choice.
 */
package draritia.ui;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class LengthClickListener implements AdapterView.OnItemClickListener {
    public final EbookWriterFragment fragment;

    public LengthClickListener(EbookWriterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        fragment.length = fragment.lengthOptions.get(position).label;
        TextHelper.setDropdownText(new StringBuilder(""), fragment.length, fragment.lengthDropdown, false);
        // Any casing of "other" clears length, so the event logged below is the bare prefix
        // event_app_select_length_.
        if (fragment.length.toLowerCase().equals("other")) {
            fragment.length = "";
            fragment.otherLengthLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherLengthLayout.setVisibility(View.GONE);
        }

        final StringBuilder sb = new StringBuilder("event_app_select_length_");
        sb.append(fragment.length);
        AnalyticsLogger.logEvent(0L, "", "", sb.toString());
    }
}
