package app.ui.screens;

import java.util.Comparator;

import history.HistoryItem;

/**
 * Orders history rows newest first by their saved date.
 */
public class HistoryComparator implements Comparator<HistoryItem> {
    public HistoryComparator(EmailHistoryFragment fragment) {
    }

    @Override
    public int compare(HistoryItem first, HistoryItem second) {
        // Second before first gives descending dates. Long.compare avoids the overflow that
        // subtracting two longs can hit.
        return Long.compare(second.date, first.date);
    }
}
