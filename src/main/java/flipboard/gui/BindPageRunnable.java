/*
 * Captures bitmaps of the section's first page and of the given page, stores them as pending
 * bitmaps in the page renderer's slots 0 and index, then flips the section view to index.
 */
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
        // Both captures are stored before flipToPage, so the renderer already holds images of the
        // start page and the target page when the flip begins.
        sectionView.pageRenderer.getPage(0).setPendingBitmap(PageManager.instance.capture(sectionView.pages.get(0)));
        sectionView.pageRenderer.getPage(index).setPendingBitmap(PageManager.instance.capture(page));

        sectionView.flipToPage(index);
	}
}
