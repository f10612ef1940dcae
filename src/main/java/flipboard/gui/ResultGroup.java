/*
 * List row that stands for one section's search results beyond the first collapsedLimit. Its title
 * shows how many results are hidden, and expanding it moves them into the results adapter.
 */
package flipboard.gui;

import java.util.ArrayList;
import java.util.List;

import flipboard.app.AppStrings;
import flipboard.json.JsonValue;
import flipboard.model.Item;
import flipboard.util.Strings;

final class ResultGroup extends Item {
	final SearchBoxController owner;
	List items;
	JsonValue key;
	boolean collapsed;
	
	ResultGroup(final SearchBoxController owner, final JsonValue key) {
		items = new ArrayList();
		this.owner = owner;
		this.key = key;
		collapsed = true;
	}
	
	@Override
	public final String getTitle() {
		// Counts the hidden results: with collapsedLimit 5 and 8 entries in items, the format gets
		// 3.
		return Strings.format(owner.drawerView.getContext().getResources().getString(AppStrings.more_results_format), items.size() - owner.collapsedLimit);
	}
	
	// Replaces the group row with the results hidden behind it
	public final void expand() {
		if (collapsed) {
			collapsed = false;
			owner.adapter.removeItem(this);
			// Entries below collapsedLimit are already in the adapter; once collapsed is false,
			// the controller adds later results straight to the adapter.
			for (int i = owner.collapsedLimit; i < items.size(); i++) {
				final Item item = (Item) items.get(i);
				owner.adapter.addItem(item);
			}

			owner.adapter.sortItems(owner);
		}
	}
	
	@Override
	public final int getType() {
		return 9;
	}
}
