/*
 * Turns one scrolled WebView into flip pages, where page n is the slice that starts at n ×
 * pageHeight2. A page bitmap is captured by scrolling the WebView to that slice, capturing
 * pageItem through PageManager, and scrolling back. loadPagesUpTo and loadRemainingPages insert
 * renderer pages, and the latter marks their indexes in loadedPages. Each update pass,
 * onFlipComplete, captures the marked pages near currentPage, nearest first, and unmarks them.
 * scheduleUpdate and updatePending merge update requests until a pass runs.
 */
package flipboard.gui.detail;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import flipboard.gui.flip.FlipDirection;
import flipboard.gui.flip.FlipPage;
import flipboard.gui.flip.PageFlipView;
import flipboard.gui.flip.PageManager;
import flipboard.gui.flip.PageView;
import flipboard.gui.item.FlipMagView;

import java.util.BitSet;

/**
 * Flips over a single WebView. Each page is a vertical slice of pageHeight2 pixels.
 */
public class FlipBaseView extends PageFlipView {
	protected FlipMagView pageItem;
	/**
	 * Height of one slice in WebView scroll pixels; starts at 0.
	 */
	protected float pageHeight2 = 0F;
	public float zoom = 1.0F;
	protected boolean ready = false;
	protected boolean pageLoaded = false;
    protected boolean updatePending;
	protected WebView webView;
    /**
     * Make sure the children are measured and laid out only once.
     */
    private boolean measured = false, laidOut = false;
	protected float contentHeight = 0;
	/**
	 * device pixels per CSS pixel of the page
	 */
	public float pixelRatio = 1.0F;
    /**
     * Highest index inserted by loadPagesUpTo, or the page count after loadRemainingPages; -1
     * before any page is inserted.
     */
    protected int lastLoadedIndex = -1;
    /**
     * A set bit marks a page index waiting for capture; access is guarded by locking the set
     * itself.
     */
    public BitSet loadedPages;
	public FlipBaseView(Context context) {
		super(context);
		hapticOnEdge = false;
		loadedPages = new BitSet();
	}


    public final void setWebView(WebView webView) {
		this.webView = webView;
	}

	public final void setContentHeight(int height) {
		contentHeight = height;
	}

    /**
     * Only ever grows. Each call inserts one renderer page at index and creates the edge pages
     * once.
     */
    public final void loadPagesUpTo(int index) {
        if (index > lastLoadedIndex) {
            // we have to provide PageRenderer with the left and right pages.
            if (pageRenderer.getFirst() == null) {
                FlipPage initialPage = new FlipPage(this, null, pageRenderer);
                pageRenderer.addFirst(initialPage);
                initialPage.setAngle(0);
                initialPage.configure(isVertical, pageWidth, pageHeight, pageWidth, 0, 0);
            }

            if (pageRenderer.getLast() == null) {
                FlipPage last = new FlipPage(this, null, pageRenderer);
                pageRenderer.addLast(last);
                last.setAngle((float) Math.PI);
                last.configure(isVertical, pageWidth, pageHeight, pageWidth, 0, 0);
            }

            FlipPage page = new FlipPage(this, webView, pageRenderer);
            // Any indexes between the previous lastLoadedIndex and this one get no page here, and
            // a later call with a smaller index is ignored.
            pageRenderer.insertPage(page, index);
            page.setAngle((float) Math.PI);
            page.configure(isVertical, pageWidth, pageHeight, pageWidth, 0, 0);

            lastLoadedIndex = index;
        }
    }

    public final void loadRemainingPages() {
        int count = getPageCount();
        // Continues after the last inserted index: after loadPagesUpTo(2) with 10 pages, indexes 3
        // to 9 are added.
        for (int index = lastLoadedIndex + 1; index < count; ++index) {
            FlipPage page = new FlipPage(this, webView, pageRenderer);
            pageRenderer.insertPage(page, index);
            page.setAngle((float) Math.PI);
            page.configure(isVertical, pageWidth, pageHeight, pageWidth, 0, 0);
        }
        // Set to the page count, not the last index, so later calls to loadPagesUpTo with smaller
        // indexes do nothing.
        lastLoadedIndex = count;
        synchronized (loadedPages) {
            // Marks every page index up to the page count.
            loadedPages.set(0, count);
        }
        // Starts a capture pass for the pages just marked.
        scheduleUpdate();
    }

    /**
     * The delay is ignored. scheduleUpdate collapses repeated requests.
     */
    @Override public final void animateToPage(int delay) {
        scheduleUpdate();
    }

    public final void setPageItem(FlipMagView item) {
		pageItem = item;
	}

	@Override
	protected final View getCurrentView() {
		return webView;
	}

	@Override
	protected final View getNextView() {
		float webScroll = webView.getScrollY();
		// Null once less than 1.5 pages of content remain past the scroll position: pageHeight2
		// 800, content 4000, scroll 2800 gives null.
		return webScroll + pageHeight2 * 1.5F >= contentHeight ? null : webView;
	}

	@Override
	protected final View getPreviousView() {
		float webScroll = webView.getScrollY();
		// Going back is allowed unless on page 0 or scrolled less than half a page.
		boolean canRollback = !(webScroll - pageHeight2 < (pageHeight2 * -0.5F) || currentPage == 0);
		// With pageHeight2 800 and scroll 300: 300 − 800 = −500, which is below −400, so the
		// result is null.
		return canRollback ? webView : null;
	}

	@Override
	protected final PageView getPageView(int index) {
		WebView view = webView;
		FlipMagView item = pageItem;
		// Scrolls to the page's slice, captures it, then scrolls back to the current page.
		view.scrollTo(0, Math.round(index * pageHeight2));
		// Captures pageItem, not the WebView itself, while the WebView sits at the requested
		// slice.
		PageView binding = PageManager.instance.capture(item);
		view.scrollTo(0, Math.round(pageHeight2 * currentPage));
		return binding;
	}

	@Override
	public final int getPageCount() {
		// A partial trailing page is dropped. With pageHeight2 still 0, the float division gives
		// Integer.MAX_VALUE, or 0 when contentHeight is also 0.
		int num = (int) (contentHeight / pageHeight2);
		return num;
	}

	@Override
	public final void onFlipStarted(FlipDirection direction) {
		// The index moves first. The scroll is deferred to the renderer queue and runs only if the
		// position differs.
		currentPage += direction == FlipDirection.NEXT ? 1 : -1;
		int newy = Math.round(pageHeight2 * currentPage);
		if (webView.getScrollY() != newy) {
            pageRenderer.post(new ScrollToCurrentRunnable(this));
		}
		// The page script learns the new index right away, before the deferred scroll runs.
		webView.loadUrl("javascript:FLDidFlipToPageAtIndex(" + currentPage + ")");
        flipBlocked = true;
	}

	@Override public final void onFlipFinished(FlipDirection direction) {
        // maxPagesVisible is 1-based: reaching page 4 makes it at least 5.
        pendingPosition++;
        maxPagesVisible = Math.max(maxPagesVisible, currentPage + 1);
    }

    @Override protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        // children are measured only once
        if (!measured) {
            for (int index = 0; index < getChildCount(); ++index) {
                // Children get this view's specs unchanged, and later size changes are not passed
                // on to them.
                getChildAt(index).measure(wMeasureSpec, hMeasureSpec);
            }
            measured = true;
        }
        super.onMeasure(wMeasureSpec, hMeasureSpec);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are laid out once, filling this view in its own coordinates.
        if (!laidOut) {
            for (int index = 0; index < getChildCount(); ++index) {
                getChildAt(index).layout(0, 0, right - left, bottom - top);
            }
            laidOut = true;
        }
    }

    @Override protected final void flipToPage(int index) {
        super.flipToPage(index);
        final int overridenIndex = index;
        // Scrolls using ceil, whereas the other scrolls round.
        pageRenderer.post(new ScrollToIndexRunnable(this, overridenIndex));
    }

    @Override public final void scheduleUpdate() {
        // updatePending stays set until loadPage or an empty-renderer check clears it.
        if (!updatePending) {
            updatePending = true;
            super.scheduleUpdate();
        }
    }

    @Override protected final void onFlipComplete() {
        // With no renderer pages nothing can be captured, so the flag is cleared to let the next
        // scheduleUpdate through.
        if (pageRenderer.size() == 0) {
            updatePending = false;
            return;
        }

        synchronized (pageRenderer) {
            // Starts at 1. Pages more than 5 away from the current one are flagged.
            for (int i = 1; i <= lastLoadedIndex; ++i) {
                FlipPage page = pageRenderer.getPage(i);
                if (Math.abs(currentPage - i) > 5) {
                    // With currentPage 10, pages 1 to 4 and from 16 on are flagged.
                    page.textureLoaded = true;
                }
            }

            // update the current page first, then its neighbours, then the first page
            loadPage(currentPage);
            // Captures run in the order +1, −1, +2, −2 up to ±4; loadPage skips indexes that are
            // out of range.
            for (int i = 1; i < 5; ++i) {
                loadPage(currentPage + i);
                loadPage(currentPage - i);
            }
            loadPage(0);
        }
    }

    /**
     * Captures only indexes marked in loadedPages, and unmarks them so they are not captured
     * again. updatePending is cleared even for indexes out of range.
     */
    private void loadPage(int pageIndex) {
        synchronized (loadedPages) {
            // Negative indexes from currentPage − i stop here.
            if (pageIndex >= 0 && pageIndex <= loadedPages.size() && loadedPages.get(pageIndex)) {
                PageView binding = getPageView(pageIndex);
                // A null capture leaves the bit set, so the page is tried again on the next pass.
                if (binding != null) {
                    loadedPages.clear(pageIndex);
                    FlipPage page = pageRenderer.getPage(pageIndex);
                    page.setPendingBitmap(binding);
                }
            }
        }
        updatePending = false;
    }
}
