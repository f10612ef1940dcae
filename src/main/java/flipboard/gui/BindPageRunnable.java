package flipboard.gui;

import android.view.View;

import flipboard.gui.flip.PageManager;

final class BindPageRunnable implements Runnable {

	final SectionView sectionView;
	final int index;
	final SectionPageView page;

	BindPageRunnable(SectionView sectionView, int index, SectionPageView page) {
		this.sectionView = sectionView;
		this.index = index;
		this.page = page;
	}

	@Override
	public final void run() {
        // Page 0 and the target page are both captured before flipToPage runs, so the flip starts
        // from fresh snapshots of each.
        sectionView.flipAdapter.getPage(0).setSnapshot(PageManager.instance.capture((View) sectionView.pages.get(0)));
        sectionView.flipAdapter.getPage(index).setSnapshot(PageManager.instance.capture(page));

        sectionView.flipToPage(index);
	}
}
