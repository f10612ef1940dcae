/*
 * A page-sized footer for a section view that shows a section header over a no-content view. The
 * loading flag is shared with AddPagesRunnable and the no-content runnables. These change it with
 * compareAndSet, so only one caller acts on each change. Hiding either posts a
 * ReleaseFooterRunnable or, when the footer is the current page, flips back first and sets
 * dismissPending.
 */
package flipboard.gui;

import android.view.View;

import flipboard.app.ColorIds;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

// A customized footer view for section views
final class LoadingFooterView extends ContainerView {

	private SectionView.Header header;
	NoContentView noContentView;
	final SectionView sectionView;
	/**
	 * True while the footer acts as a loading page. It is read and changed from several runnables,
	 * so it is atomic.
	 */
	AtomicBoolean loading;
	/**
	 * Set when a hide was deferred because the footer was the current page; ReleaseFooterRunnable
	 * clears it after removing the footer.
	 */
	boolean dismissPending;

	LoadingFooterView(SectionView sectionView) {
		super(sectionView.context);
		this.sectionView = sectionView;
		setBackgroundColor(getResources().getColor(ColorIds.page_background));

		// Setup and customize the actual "Loading..." view
		View.inflate(sectionView.context, LayoutIds.section_header, LoadingFooterView.this);
		header = (SectionView.Header) findViewById(ViewIds.section_header);
		header.sectionView = sectionView;
		int titleColor = getResources().getColor(ColorIds.header_background);
		// -1 is 0xFFFFFFFF, opaque white, as an Android color int; SectionPageView passes the same
		// value for headers of non-selectable items.
		int footerColor = -1;
		header.bind(sectionView.section, titleColor, footerColor, false, false, false);

		View.inflate(sectionView.context, LayoutIds.no_content, LoadingFooterView.this);
		noContentView = (NoContentView) findViewById(ViewIds.no_content);

		loading = new AtomicBoolean();
	}

	final boolean isLoading() {
		return loading.get();
	}

	final void finishLoading() {
		if (!loading.compareAndSet(true, false)) {
			Logger.MAIN.warn("LoadingMore was swapped out but was also already hidden!");
		}
	}

	final void refreshHeader() {
		header.updateActionButton();
	}

	final void hideLoading() {
		if (loading.compareAndSet(true, false)) {
			// When the footer is the page being flipped, loading is set back to true and the view
			// flips to the previous page instead of removing the footer. Otherwise removal is
			// posted to the main thread.
			if (sectionView.getCurrentFlippingPage().getView() == LoadingFooterView.this) {
				// The footer is the current page: keep it and flip away first
				loading.set(true);

				sectionView.flipPrevious();

				dismissPending = true;
			} else {
				sectionView.manager.runOnMainThread(new ReleaseFooterRunnable(LoadingFooterView.this));
			}

		}
	}

	final void updateNoContent() {
		sectionView.manager.runOnMainThread(new ShowNoContentRunnable(this));
	}

	final void hideNoContent() {
		sectionView.manager.runOnMainThread(new HideNoContentRunnable(this));
	}

	@Override
	protected final void onMeasure(int widthSpec, int heightSpec) {
		int w = MeasureSpec.getSize(widthSpec);
		int h = MeasureSpec.getSize(heightSpec);
		setMeasuredDimension(w, h);

		// A spec of 0 is UNSPECIFIED with size 0, so the header takes its own height, while the
		// no-content view gets exactly the footer's height. Both are laid out from the top, so the
		// header overlaps the no-content view.
		header.measure(widthSpec, 0);
		noContentView.measure(widthSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		header.layout(0, 0, r - l, header.getMeasuredHeight());
		noContentView.layout(0, 0, r - l, b);
	}
}
