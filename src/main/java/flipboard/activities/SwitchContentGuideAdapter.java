/*
 * Adapter and click handler for the content guide picker. The list holds one disabled header
 * followed by one entry per content guide in the session. Tapping an entry moves the selection and
 * redraws the list, but nothing is saved until applySelection rewrites currentEdition on every
 * entry and passes each selected entry's language and locale to the session. The entries list is
 * kept apart from the adapter items so that applySelection skips the header.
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
import flipboard.gui.FLTextView;
import flipboard.model.Info;

import java.util.ArrayList;
import java.util.List;

final class SwitchContentGuideAdapter extends ArrayAdapter implements AdapterView.OnItemClickListener {
	ContentGuideEntry selectedEntry;
	List entries;

    final SwitchContentGuideActivity activity;

	SwitchContentGuideAdapter(SwitchContentGuideActivity guideActivity) {
		// Resource ids of 0 are passed, so the default ArrayAdapter view cannot be used and
		// getView below builds every row itself.
		super(guideActivity, 0, 0);
		activity = guideActivity;
		add(new HeaderEntry(this, guideActivity.getString(AppStrings.contentGuideHeader)));
		if(guideActivity.session.contentGuides != null) {
			// With no content guides, entries stays null and the list holds only the header.
			entries = addEntries(guideActivity.session.contentGuides);
		}

	}

	private List addEntries(List guides) {
		List list = new ArrayList(guides.size());
		// Building each entry can set selectedEntry, so after this loop it points to the last
		// entry whose Info was the current edition.
		for(Info info : (List<Info>) guides) {
			list.add(new ContentGuideEntry(this, info));
		}

		for(ContentGuideEntry entry : (List<ContentGuideEntry>) list) {
			add(entry);
		}

		return list;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new row is inflated on every call.
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
		Object item = getItem(position);
		View row;
		if(item instanceof HeaderEntry) {
			row = inflater.inflate(LayoutIds.contentGuideHeaderRow, null);
			TextView title = (TextView)row.findViewById(ViewIds.headerTitle);
			title.setText(((HeaderEntry)item).label);
		} else if(item instanceof ContentGuideEntry) {
			ContentGuideEntry entry = (ContentGuideEntry)item;
			row = inflater.inflate(LayoutIds.contentGuideRow, null);
			((FLTextView)row.findViewById(ViewIds.contentGuideTitle)).setText(entry.getLabel());
			row.findViewById(ViewIds.contentGuideCheck).setVisibility(!((ContentGuideEntry)item).selected?View.INVISIBLE:View.VISIBLE);
		} else {
			row = null;
		}

		return row;
	}

	@Override
	public final boolean isEnabled(int position) {
		boolean enabled;
		if(getItem(position) instanceof ContentGuideEntry) {
			enabled = true;
		} else {
			enabled = false;
		}

		return enabled;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if(position < getCount()) {
			ContentGuideEntry entry = (ContentGuideEntry)getItem(position);
			// Clearing the previous entry first leaves only the tapped entry marked by this click,
			// and notifyDataSetChanged then redraws both check marks.
			if(selectedEntry != null) {
				selectedEntry.selected = false;
			}

			entry.selected = true;
			selectedEntry = entry;
			notifyDataSetChanged();
		}

	}

	final void applySelection() {
		if(entries != null) {
			// Every entry's currentEdition is rewritten, so the previously current edition loses
			// the flag unless it is still selected. The session call is made once for each
			// selected entry.
			for(int i = 0; i < entries.size(); ++i) {
				ContentGuideEntry entry = (ContentGuideEntry)entries.get(i);
				if(entry.selected) {
					entry.data.currentEdition = true;
					activity.session.setContentGuideLanguage(entry.data.language, entry.data.locale);
				} else {
					entry.data.currentEdition = false;
				}
			}
		}
	}
}
