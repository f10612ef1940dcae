/*
 * A visitor that refreshes a feed item view and then recycles it when the section view's
 * recycleItems flag is set.
 */
package flipboard.gui;

import flipboard.gui.item.FeedItemView;
import flipboard.util.Visitor;

final class UpdateItemListener implements Visitor {

	final SectionView sectionView;

	UpdateItemListener(SectionView sectionView) {
		this.sectionView = sectionView;
	}

	@Override
	public final void visit(Object data) {
		FeedItemView item = (FeedItemView) data;

		item.updateView();

		if (sectionView.recycleItems) {
			item.recycle();
		}
	}
}
