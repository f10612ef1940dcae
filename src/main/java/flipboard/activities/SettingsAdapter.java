/*
 * List adapter that flattens the settings activity's sections into one list, with each section
 * contributing its header item followed by its rows. Positions are resolved by walking the
 * sections in order, so counting and lookup both read activity.sections on every call. Header
 * items use the header layout and view type 0. Other items get a row with a title, an optional
 * preference checkbox wired to CheckBoxClickListener, and an icon taken from a resource index or a
 * URL.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.ImageScaleMode;

import java.util.Iterator;

final class SettingsAdapter extends BaseAdapter {

	final SettingsActivity activity;

	private SettingsAdapter(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	SettingsAdapter(SettingsActivity settingsActivity, byte unused) {
		this(settingsActivity);
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public final int getCount() {
		Iterator iterator = activity.sections.iterator();

		int count;
		// The count is the sum of every section's list size, headers included, because each
		// section's list starts with its header item.
		for(count = 0; iterator.hasNext(); count += ((SettingsSection)iterator.next()).items.size()) {
			;
		}
		return count;
	}

	/**
	 * Walks the sections in order, subtracting each section's size until the position falls inside
	 * one. For example, with sizes 3 and 4 and position 5: 5 is not below 3, so it becomes 2, and
	 * item 2 of the second section is returned. A position at or past getCount returns null.
	 */
	public final SettingsItem getItemAt(int position) {
		int found = 0;
		SettingsItem item = null;

		for(int i = found; i < activity.sections.size() && found == 0; ++i) {
			SettingsSection section = (SettingsSection)activity.sections.get(i);
			if(section.items.size() > position) {
				item = (SettingsItem)section.items.get(position);
				found = 1;
			} else {
				position -= section.items.size();
			}
		}
		return item;
	}

	@Override
	public final int getItemViewType(int position) {
		byte type;
		if(getItemAt(position).header) {
			type = 0;
		} else {
			type = 1;
		}

		return type;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final long getItemId(int position) {
		// The position itself serves as the id, so ids follow the row's place in the list, not the
		// item.
		return (long)position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SettingsItem item = getItemAt(position);
		View row;
		if(item.header) {
			row = activity.getLayoutInflater().inflate(LayoutIds.settingsHeaderRow, null);
			FLLabelTextView label = (FLLabelTextView)row.findViewById(ViewIds.headerTitle);
			if(label != null) {
				label.setText(item.title);
			}
		} else {
			View itemRow = activity.getLayoutInflater().inflate(LayoutIds.settingsRow, null);
			TextView titleView = (TextView)itemRow.findViewById(ViewIds.settingsRowTitle);
            row = itemRow;
			// If the row layout lacks the title view, the row is returned without any checkbox or
			// icon setup.
			if(titleView != null) {
				titleView.setText(item.getTitle());
				CheckBox checkBox = (CheckBox)itemRow.findViewById(ViewIds.settingsRowCheckbox);
				// The checkbox shows the stored preference, falling back to the item's default
				// when the key has never been written.
				if(item.hasCheckbox) {
					checkBox.setVisibility(View.VISIBLE);
					checkBox.setChecked(activity.preferences.getBoolean(item.preferenceKey, item.checked));
					checkBox.setOnClickListener(new CheckBoxClickListener(this, item, checkBox));
				} else {
					checkBox.setOnClickListener(null);
					// INVISIBLE keeps the checkbox's space in the row, unlike the icon below,
					// which uses GONE.
					checkBox.setVisibility(View.INVISIBLE);
				}

				int iconRes = item.iconRes;
				DownloadImageView icon = (DownloadImageView)itemRow.findViewById(ViewIds.settingsRowIcon);
				icon.setScaleType(ImageScaleMode.FIT);
				// A positive resource index takes precedence over a URL. SettingsItem starts
				// iconRes at -1, so only rows that set it take this branch; with neither set, the
				// icon is removed from the layout.
				if(iconRes > 0) {
					icon.setVisibility(View.VISIBLE);
					icon.loadFromIndex(iconRes);
				} else if(item.iconUrl != null) {
					icon.clearImage();
					icon.setVisibility(View.VISIBLE);
					icon.setUrl(item.iconUrl);
				} else {
					icon.setVisibility(View.GONE);
				}

				row = itemRow;
			}
		}

		return row;
	}

}
