package flipboard.gui;

import flipboard.gui.item.ItemViewBase2;

final class AddItemRunnable implements Runnable {

	final SectionPageView pageView;
	final ItemViewBase2 item;

	AddItemRunnable(SectionPageView pageView, ItemViewBase2 item) {
		this.pageView = pageView;
		this.item = item;
	}

    @Override
    public final void run() {
        // Adds one item. The header is reconfigured only when this is the page's first item.
        pageView.addItem(item);
    }
}
