/*
 * Orders mute rows by getTitle ignoring case, for example alice before Bob; rows with no name have
 * an empty title and sort first.
 */
package flipboard.activities;

import java.util.Comparator;

final class TitleComparator implements Comparator<MuteListItem> {
    final MuteListAdapter adapter;

    TitleComparator(MuteListAdapter muteListAdapter) {
        this.adapter = muteListAdapter;
    }

    @Override
    public final int compare(MuteListItem first, MuteListItem second) {
        return first.getTitle().compareToIgnoreCase(second.getTitle());
    }
}
