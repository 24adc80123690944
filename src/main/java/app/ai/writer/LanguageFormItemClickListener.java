/*
 * Applies a pick in LanguageFormFragment's language dropdown. The label at the picked position
 * becomes the form's language and the dropdown text, and then an event named from that language is
 * logged.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import helpers.TextHelper;
import analytics.AnalyticsLogger;

public class LanguageFormItemClickListener implements AdapterView.OnItemClickListener {
    public final LanguageFormFragment form;

    public LanguageFormItemClickListener(LanguageFormFragment form) {
        this.form = form;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.form.language = this.form.languages.get(position).label;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), this.form.language, this.form.languageSelect, false);

        // An "Other" pick in any letter case clears language and shows the other-language layout,
        // so the logged event carries an empty language.
        if (this.form.language.toLowerCase().equals("other")) {
            this.form.language = "";
            this.form.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            this.form.otherLanguageLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendAndBuild(this.form.language, TextHelper.newBuilder("event_app_select_language_")));
    }

}
