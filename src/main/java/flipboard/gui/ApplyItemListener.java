/*
 * A visitor that ignores the data it visits and schedules the captured JSON item for removal from
 * the section view.
 */
package flipboard.gui;

import flipboard.json.JsonValue;
import flipboard.util.Visitor;

final class ApplyItemListener implements Visitor {

	final SectionView sectionView;
	final JsonValue item;

	ApplyItemListener(SectionView sectionView, JsonValue item) {
		this.sectionView = sectionView;
		this.item = item;
	}

	@Override
	public final void visit(Object data) {
		sectionView.scheduleRemoval(item);
	}
}
