/*
 * Handles a pick in the essay form's type dropdown: stores the chosen label as essayType, shows it
 * in the dropdown and logs a type event.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class TypeItemClickListener implements AdapterView.OnItemClickListener {

    public final EssayFragment owner;

    public TypeItemClickListener(EssayFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.essayType = owner.typeItems.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.essayType, owner.typeDropdown, false);
        // A case-insensitive "other" clears essayType and shows the free-text layout, and any
        // other pick hides it; the event name is built from the value after this, so it is empty
        // for "other".
        if (owner.essayType.toLowerCase().equals("other")) {
            owner.essayType = "";
            owner.otherTypeLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherTypeLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.buildEventName(owner.essayType, TextHelper.newBuilder("event_app_select_type_")));
    }
}
