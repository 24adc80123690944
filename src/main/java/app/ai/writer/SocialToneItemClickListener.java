/*
 * Applies a pick in BioGenFragment's tone dropdown. The label at the picked position becomes the
 * tone and the dropdown text, and an event named from the tone is logged.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import helpers.TextHelper;
import analytics.AnalyticsLogger;

public class SocialToneItemClickListener implements AdapterView.OnItemClickListener {
    public final BioGenFragment form;

    public SocialToneItemClickListener(BioGenFragment form) {
        this.form = form;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.form.tone = this.form.tones.get(position).label;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), this.form.tone, this.form.acSelectTone, false);

        // An "Other" pick in any letter case clears tone and shows the other-tone layout, so the
        // event carries an empty tone while the dropdown still shows the picked label.
        if (this.form.tone.toLowerCase().equals("other")) {
            this.form.tone = "";
            this.form.tilOtherTone.setVisibility(View.VISIBLE);
        } else {
            this.form.tilOtherTone.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendAndBuild(this.form.tone, TextHelper.newBuilder("event_app_select_tone_")));
    }

}
