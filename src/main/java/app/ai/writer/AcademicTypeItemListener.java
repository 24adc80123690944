package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

/**
 * Puts the chosen type into the academic form; an "other" pick blanks it and reveals the free-text
 * type layout.
 */
public class AcademicTypeItemListener implements AdapterView.OnItemClickListener {

    public final AcademicWriterFragment owner;

    public AcademicTypeItemListener(AcademicWriterFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes typeOptions directly; ChoiceAdapter never filters, so they match.
        owner.typeValue = owner.typeOptions.get(position).label;
        // The field shows the picked label, "Other" included, before the value is blanked.
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.typeValue, owner.typeSelector, false);
        // Case-insensitive "other" check; once the value is blanked, the type event is logged with
        // only its prefix.
        if (owner.typeValue.toLowerCase().equals("other")) {
            // Blanked so the free-text type field must supply the value.
            owner.typeValue = "";
            owner.typeOtherLayout.setVisibility(View.VISIBLE);
        } else {
            owner.typeOtherLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.buildEventName(owner.typeValue, TextHelper.newBuilder("event_app_select_type_")));
    }
}
