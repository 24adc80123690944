package ebook;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class OutlineLanguageClickListener implements AdapterView.OnItemClickListener {
    public final EbookOutlineFragment fragment;

    public OutlineLanguageClickListener(EbookOutlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The label is shown in the dropdown before "other" (in any case) clears the value.
        // onClick must then read the language from the other input, and this event ends with an
        // empty suffix.
        fragment.language = fragment.languageOptions.get(position).label;
        TextHelper.setDropdownText(new StringBuilder(""), fragment.language, fragment.languageDropdown, false);
        if (fragment.language.toLowerCase().equals("other")) {
            fragment.language = "";
            fragment.otherLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.otherLanguageLayout.setVisibility(View.GONE);
        }

        final StringBuilder sb = new StringBuilder("event_app_select_language_");
        sb.append(fragment.language);
        AnalyticsLogger.logEvent(0L, "", "", sb.toString());
    }
}
