/*
 * Inserts a batch of newly built section pages into the section view, starting at startIndex, or
 * just before the footer when the footer is loading at that spot. It then can mark later pages as
 * dismissed and renumbers the pages that remain with 1-based ordinals. Pages flagged for
 * reindexing have their items rebuilt. It can also scroll, and then reports the number of new
 * pages to the callback. The finally block leaves the section view's creatingPages flag false on
 * every exit, and logs a message when the flag was already false.
 */
package flipboard.gui;

import android.view.View;

import flipboard.gui.item.FeedItemView;
import flipboard.util.Logger;
import flipboard.util.Visitor;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Create new pages of items, this method will be called on the UI thread only */
final class AddPagesRunnable implements Runnable {

	final SectionView sectionView;
	final List newPages;
	final Visitor callback;
	final int startIndex;
	final AtomicBoolean caughtUp;
	final boolean scrollAfter;
	final int scrollPosition;

	AddPagesRunnable(SectionView sectionView, List newPages, Visitor callback, int startIndex, AtomicBoolean caughtUp, boolean scrollAfter, int scrollPosition) {
		this.sectionView = sectionView;
		this.newPages = newPages;
		this.callback = callback;
		this.startIndex = startIndex;
		this.caughtUp = caughtUp;
		this.scrollAfter = scrollAfter;
		this.scrollPosition = scrollPosition;
	}

	@Override
	public final void run() {
		SectionView.LOG.info("Adding %d new pages in UI thread", newPages.size());
		try {

			// An empty batch still reports 0 to the callback but skips insertion and renumbering;
			// the finally block still resets creatingPages.
			if (newPages.size() == 0) {
				if (callback != null) {
					callback.visit(0);
				}
				return;
			}

			// Remove the loading view if present
			int index = startIndex;
			boolean foundLoadingMoreBottom = false;
			if (sectionView.footer.isLoading()) {
				// When the loading footer sits exactly at startIndex, the first new page goes in
				// front of it and the footer is marked finished. A loading footer anywhere else is
				// hidden instead.
				if (index == sectionView.indexOfPage(sectionView.footer)) {
					foundLoadingMoreBottom = true;
				} else {
					sectionView.footer.hideLoading();
				}
			}

			for (Object pageView : newPages) {
				SectionPageView page = ((SectionPageView) pageView);

				page.index = index;
				if (foundLoadingMoreBottom) {
					// put them before the loading more bottom
					sectionView.insertPage(sectionView.indexOfPage(sectionView.footer), page);
					sectionView.footer.finishLoading();
					foundLoadingMoreBottom = false;
				} else {
					sectionView.insertPage(index, page);
				}
				index++;
			}

			if (sectionView.refreshWasShort) {
				Logger.MAIN.info("refreshWasShort == !caughtUp => %s", sectionView.refreshWasShort == !caughtUp.get());
			}
			// When the section has not caught up, every page left after the new batch is flagged
			// dismissed, so the renumbering below skips it.
			if (!caughtUp.get()) {
				// mark every page after the new ones as dismissed
				for (int i = sectionView.sectionPages.size() - 1; i >= index; i--) {
					SectionPageView p = sectionView.sectionPages.get(i);
					p.dismissed = true;
				}
			}

			// reindex all the pages
			int ind = 1; // ordinals are 1-based. data structures are 0-based.
			// Dismissed pages get no ordinal and keep their old index. For example, pages [new,
			// new, dismissed, old] become 1, 2, unchanged, 3.
			for (int i = 0; i < sectionView.sectionPages.size(); i++) {
				SectionPageView spv = sectionView.sectionPages.get(i);

				if (!spv.dismissed) {
					spv.index = ind++;
					// Each item is rebuilt with its position among the item children and
					// childCount - 1, which leaves out the page's one header child. Clearing the
					// flag means pages that were not touched skip this step in later batches.
					if (spv.needsReindex) {
						int childCount = spv.getChildCount();
						int j = 0;
						for (int k = 0; k < childCount; k++) {
							final View ch = spv.getChildAt(k);
							if (ch instanceof FeedItemView) {
								((FeedItemView) ch).rebuild(j++, childCount - 1);
							}
						}
						spv.needsReindex = false;
					}
				}
			}

			if (scrollAfter) {
				sectionView.setCurrentPageIndex(scrollPosition);
				sectionView.scheduleUpdate();
			}

			if (callback != null) {
				callback.visit(newPages.size());
			}

		} finally {
			// compareAndSet resets creatingPages on normal return and on exceptions; a flag that
			// was already false is only logged.
			if (!sectionView.creatingPages.compareAndSet(true, false)) {
				Logger.MAIN.info("ARGH: Creating pages was not right: already turned off!");
			}

		}
	}
}
