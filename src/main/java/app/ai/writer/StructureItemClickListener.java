/*
 * Handles a pick in the poetry form's structure dropdown, writing the chosen label into the
 * fragment's structure field and the dropdown text, then logging an event.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class StructureItemClickListener implements AdapterView.OnItemClickListener{
    public final PoetryFragment owner;

    public StructureItemClickListener(PoetryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.structure = owner.structureItems.get(position).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), owner.structure, owner.structureDropdown, false);

        // Any letter case of "other" clears structure and shows the free-text layout, while other
        // picks hide it; the dropdown still reads "other", but the event name is built from the
        // emptied value.
        if (owner.structure.toLowerCase().equals("other")) {
            owner.structure = "";
            owner.otherStructureLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherStructureLayout.setVisibility(View.GONE);
        }
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.buildEventName(owner.structure, TextHelper.newBuilder("event_app_select_structure_")));
    }

}
