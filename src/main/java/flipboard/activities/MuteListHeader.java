/*
 * Title entry placed above a group in MuteListAdapter; it is not clickable.
 */
package flipboard.activities;

final class MuteListHeader {
    final MuteListAdapter adapter;
    String title;

    MuteListHeader(MuteListAdapter muteListAdapter, String str) {
        this.adapter = muteListAdapter;
        this.title = str;
    }
}
