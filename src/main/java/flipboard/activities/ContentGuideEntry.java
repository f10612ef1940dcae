/*
 * One content guide edition in the switch list. It starts selected when its Info is the current
 * edition, and in that case it registers itself as the adapter's selectedEntry. A null display
 * name yields an empty label.
 */
package flipboard.activities;

import flipboard.model.Info;

final class ContentGuideEntry {
	boolean expanded;
	Info data;
	boolean selected;
	final SwitchContentGuideAdapter adapter;

	ContentGuideEntry(SwitchContentGuideAdapter guideAdapter, Info info) {
		adapter = guideAdapter;
		selected = false;
		expanded = false;
		data = info;
		selected = info.currentEdition;
		if(selected) {
			guideAdapter.selectedEntry = this;
		}
	}

	final String getLabel() {
		String label;
		if(data.displayName != null) {
			label = data.displayName;
		} else {
			label = "";
		}

		return label;
	}
}
