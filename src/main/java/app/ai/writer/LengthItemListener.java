package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import helpers.TextHelper;
import analytics.AnalyticsLogger;

/**
 * Handles a length pick on BioGenFragment: stores it, shows it, and toggles the "other" length
 * input.
 */
public class LengthItemListener implements AdapterView.OnItemClickListener {
    public final BioGenFragment form;

    public LengthItemListener(BioGenFragment form) {
        this.form = form;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes form.lengths directly, so the adapter's rows must keep that list's
        // order.
        this.form.length = this.form.lengths.get(position).label;
        // The picked label, "Other" included, is shown before the stored value is cleared below.
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), this.form.length, this.form.acSelectLength, false);

        // "Other" in any case clears the length so the typed field must supply it.
        if (this.form.length.toLowerCase().equals("other")) {
            this.form.length = "";
            this.form.tilOtherLength.setVisibility(View.VISIBLE);
        } else {
            this.form.tilOtherLength.setVisibility(View.GONE);
        }
        // Logged after the clear, so an "other" pick logs only the "event_app_select_length_"
        // prefix.
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendAndBuild(this.form.length, TextHelper.newBuilder("event_app_select_length_")));
    }

}
