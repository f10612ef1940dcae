/*
 * Defers adding one feed item view to a section page until the runnable is run, then calls that
 * page's addItem.
 */
package flipboard.gui;

import flipboard.gui.item.FeedItemView;

final class AddItemRunnable implements Runnable {

	final SectionPageView pageView;
	final FeedItemView item;

	AddItemRunnable(SectionPageView pageView, FeedItemView item) {
		this.pageView = pageView;
		this.item = item;
	}

    @Override
    public final void run() {
        pageView.addItem(item);
    }
}
