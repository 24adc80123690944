/*
 * Applies a pick in ToneFormFragment's tone dropdown. The label at the picked position becomes the
 * form's tone and the dropdown text, and then an event named from that tone is logged.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import helpers.TextHelper;
import analytics.AnalyticsLogger;

public class ToneFormItemClickListener implements AdapterView.OnItemClickListener {
    public final ToneFormFragment form;

    public ToneFormItemClickListener(ToneFormFragment form) {
        this.form = form;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.form.tone = this.form.tones.get(position).label;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), this.form.tone, this.form.toneSelect, false);

        // An "Other" pick in any letter case clears tone and shows the other-tone layout, so the
        // form waits for typed text and the event logs an empty tone.
        if (this.form.tone.toLowerCase().equals("other")) {
            this.form.tone = "";
            this.form.otherToneLayout.setVisibility(View.VISIBLE);
        } else {
            this.form.otherToneLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendAndBuild(this.form.tone, TextHelper.newBuilder("event_app_select_tone_")));
    }

}
