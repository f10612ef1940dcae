/*
 * List adapter for a mute-settings screen built from the activity's mute list: an optional header
 * with sorted rows for authors muted everywhere, then an optional header with sorted rows for
 * authors muted in the cover-stories section. Every row starts checked; a tap toggles the check
 * and marks the row changed. applyChanges later sends only changed rows to the data store, muting
 * or unmuting with a null section or the cover-stories identifier.
 */
package flipboard.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import flipboard.app.AppStrings;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;
import flipboard.gui.FLTextView;
import flipboard.json.JsonValue;
import flipboard.model.Article;
import flipboard.model.CacheKey;
import flipboard.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MuteListAdapter extends ArrayAdapter<Object> implements AdapterView.OnItemClickListener {
    /**
     * Rows of the global group; null when that group was empty at construction.
     */
    List<MuteListItem> mutedItems;
    /**
     * Rows of the cover-stories group; null when that section has no muted authors.
     */
    List<MuteListItem> coverStoryItems;
    final MuteActivity activity;

    MuteListAdapter(MuteActivity muteActivity) {
        // Resource ids of 0 are unused because getView inflates its own layouts.
        super(muteActivity, 0, 0);
        this.activity = muteActivity;
        if (muteActivity.muteList.data.mutedAuthors.size() > 0) {
            add(new MuteListHeader(this, muteActivity.getString(AppStrings.mutedAuthorsHeader)));
            this.mutedItems = addItems(muteActivity.muteList.data.mutedAuthors);
        }
        // A missing entry for the cover-stories identifier gives null, and that group is skipped.
        List list = (List) muteActivity.muteList.data.mutedAuthorsForSectionIdentifiers.get(JsonValue.fromString("auth/flipboard/coverstories"));
        if (list != null && list.size() > 0) {
            add(new MuteListHeader(this, Strings.format(muteActivity.getString(AppStrings.mutedInSectionFormat), muteActivity.getString(AppStrings.coverStories))));
            this.coverStoryItems = addItems(list);
        }
    }

    final boolean hasItems() {
        // True when either group has at least one row; headers are not counted.
        return this.mutedItems != null && !this.mutedItems.isEmpty() || this.coverStoryItems != null && !this.coverStoryItems.isEmpty();
    }

    /**
     * Wraps each key in a row, sorts the rows by title ignoring case, appends them after any
     * header already added, and returns them so applyChanges can walk the group. Example: keys
     * titled bob and Alice become rows Alice, bob.
     */
    private List<MuteListItem> addItems(List<CacheKey> list) {
        List<MuteListItem> arrayList = new ArrayList(list.size());
        for (CacheKey key : list) {
            arrayList.add(new MuteListItem(this, key));
        }
        Collections.sort(arrayList, new TitleComparator(this));
        for (MuteListItem item : arrayList) {
            add(item);
        }
        return arrayList;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // The passed view is not reused; each call inflates the header or item layout that fits
        // the entry.
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        Object item = getItem(i);
        if (item instanceof MuteListHeader) {
            view = layoutInflater.inflate(LayoutIds.muteListHeader, null);
            ((TextView) view.findViewById(ViewIds.headerTitle)).setText(((MuteListHeader) item).title);
            return view;
        } else if (!(item instanceof MuteListItem)) {
            return null;
        } else {
            MuteListItem muteListItem = (MuteListItem) item;
            view = layoutInflater.inflate(LayoutIds.muteListItem, null);
            Article article = this.activity.session.getServiceArticle(muteListItem.key.serviceName);
            DownloadImageView downloadImageView = (DownloadImageView) view.findViewById(ViewIds.itemImage);
            // The service icon is set only when the row has an image view and the article has an
            // icon.
            if (!(downloadImageView == null || article.icon == null)) {
                downloadImageView.setUrl(article.icon.toString());
            }
            ((FLTextView) view.findViewById(ViewIds.itemTitle)).setText(muteListItem.getTitle());
            // A visible check mark means the author will stay or become muted.
            view.findViewById(ViewIds.checkmark).setVisibility(muteListItem.muted ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }

    @Override
    public final boolean isEnabled(int i) {
        // Headers are disabled, so only author rows respond to taps.
        return getItem(i) instanceof MuteListItem;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Positions at or beyond getCount are ignored.
        if (i < getCount()) {
            Object item = getItem(i);
            if (item instanceof MuteListItem) {
                MuteListItem muteListItem = (MuteListItem) item;
                muteListItem.muted = !muteListItem.muted;
                // Two taps restore muted but leave changed set, so applyChanges still sends a mute
                // call for that row.
                muteListItem.changed = true;
                // The tapped row's view is updated directly instead of refreshing the list.
                view.findViewById(ViewIds.checkmark).setVisibility(((MuteListItem) item).muted ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Pushes each changed row to the data store and clears its flag, so a second call sends
     * nothing more. Since rows start muted, an unchecked row becomes an unmute call; the global
     * group passes a null section and the cover-stories group passes that section's identifier.
     */
    final void applyChanges() {
        if (this.mutedItems != null) {
            for (MuteListItem muteListItem : this.mutedItems) {
                if (muteListItem.changed) {
                    muteListItem.changed = false;
                    if (muteListItem.muted) {
                        this.activity.dataStore.muteAuthor(muteListItem.key, null);
                    } else {
                        this.activity.dataStore.unmuteAuthor(muteListItem.key, null);
                    }
                }
            }
        }
        if (this.coverStoryItems != null) {
            for (MuteListItem muteListItem2 : this.coverStoryItems) {
                if (muteListItem2.changed) {
                    muteListItem2.changed = false;
                    if (muteListItem2.muted) {
                        this.activity.dataStore.muteAuthor(muteListItem2.key, JsonValue.fromString("auth/flipboard/coverstories"));
                    } else {
                        this.activity.dataStore.unmuteAuthor(muteListItem2.key, JsonValue.fromString("auth/flipboard/coverstories"));
                    }
                }
            }
        }
    }
}
