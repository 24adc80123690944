/*
 * Handles a genre dropdown pick for a GenreFragment: it stores the label in the owner's
 * selectedGenre, shows it in the owner's dropdown, and shows or hides the owner's "other" layout.
 * It then logs an analytics event named after the choice.
 */
package app.ai.writer;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import helpers.TextHelper;

public class GenreSelectListener implements AdapterView.OnItemClickListener {
    public final GenreFragment owner;

    public GenreSelectListener(GenreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes owner.genres directly, so the dropdown's adapter must list items in the
        // same order as that list.
        owner.selectedGenre = owner.genres.get(position).label;
        TextHelper.setDropdownText(TextHelper.startBuilder(""), owner.selectedGenre, owner.genreDropdown, false);
        // A label that matches "other" in any letter case is cleared to "", so the literal label
        // is never kept as the genre. The event name logged below is then just the prefix.
        if (owner.selectedGenre.toLowerCase().equals("other")) {
            owner.selectedGenre = "";
            owner.otherGenreLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otherGenreLayout.setVisibility(View.GONE);
        }

        StringBuilder builder = TextHelper.startBuilder("event_app_select_genre_");
        AnalyticsLogger.logEvent(0L, "", "", TextHelper.appendToString(owner.selectedGenre, builder));

    }
}
