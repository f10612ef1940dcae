/*
 * An observer that, when its first data argument is true, schedules a section view update and
 * prefetches nearby items. A false value does nothing.
 */
package flipboard.gui;

import flipboard.util.Observer;

final class RefreshOnFlagListener implements Observer {

	final SectionView sectionView;

	RefreshOnFlagListener(SectionView sectionView) {
		this.sectionView = sectionView;
	}

	@Override
	public final void update(Object observable, Object data1, Object data2) {
		boolean isHidden = (Boolean) data1;
		if (isHidden) {
			sectionView.scheduleUpdate();
			sectionView.prefetchNearbyItems();
		}
	}
}
