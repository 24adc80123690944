/*
 * Applies a pick in BioGenFragment's platform dropdown. The label at the picked position becomes
 * the form's platform and the dropdown text, and an event named from the platform is logged.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import helpers.TextHelper;
import analytics.AnalyticsLogger;

public class PlatformItemClickListener implements AdapterView.OnItemClickListener {
    public final BioGenFragment form;

    public PlatformItemClickListener(BioGenFragment form) {
        this.form = form;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.form.platform = this.form.platforms.get(position).label;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), this.form.platform, this.form.acSelectPlatform, false);

        // A label equal to "other" in any letter case shows the tilOtherTone layout; any other
        // label hides it.
        if (this.form.platform.toLowerCase().equals("other")) {
            this.form.tone = "";
            this.form.tilOtherTone.setVisibility(View.VISIBLE);
        } else {
            this.form.tilOtherTone.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendAndBuild(this.form.platform, TextHelper.newBuilder("event_app_select_platform_")));
    }

}
