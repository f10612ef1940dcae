/*
 * One page of a section, holding a header view and feed item views stacked vertically. addItem
 * appends an item, styles the header from the first item, and flags the page for reindexing, which
 * AddPagesRunnable later uses. canAddItem decides from the existing items and lastType whether
 * another item may join. Measuring splits the height below the header evenly among the items, or
 * gives them the full height when the first item is selectable.
 */
package flipboard.gui;

import android.graphics.Color;
import android.view.View;

import flipboard.app.ColorIds;
import flipboard.app.LayoutIds;
import flipboard.gui.item.DefaultItemView;
import flipboard.gui.item.FeedItemView;
import flipboard.gui.item.PostItemView;
import flipboard.util.Visitor;

import java.util.ArrayList;
import java.util.List;

public final class SectionPageView extends ContainerView {

	/**
	 * A 1-based ordinal among the non-dismissed pages, assigned by AddPagesRunnable.
	 */
	int index;
	/**
	 * canAddItem compares it with 2 and 3; any value of 3 or more refuses further items.
	 */
	int lastType;
	/**
	 * Set on pages that come after a batch inserted while the section had not caught up. Dismissed
	 * pages get no ordinal.
	 */
	boolean dismissed;
	/**
	 * Set by addItem. AddPagesRunnable rebuilds each item's position and then clears it.
	 */
	boolean needsReindex;
	/**
	 * The number of items createPages has put on this page, counted as each is handed over.
	 */
	int itemCount;
	final SectionView sectionView;
	SectionView.Header header;

	SectionPageView(SectionView sectionView) {
		super(sectionView.context);
		this.sectionView = sectionView;
		inflate(sectionView.context, LayoutIds.section_header, this);
		header = (SectionView.Header) getChildAt(0);
		header.sectionView = sectionView;

		setBackgroundColor(getResources().getColor(ColorIds.page_background));
	}

	/**
	 * Visits the item children from last to first and skips the header.
	 */
	final void forEachItem(Visitor v) {
		int size = getChildCount();
		for (int i = size - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child instanceof FeedItemView) {
				v.visit((FeedItemView) child);
			}
		}
	}

	/**
	 * Scans from the last child backward, skips the header, and decides at the first full-width,
	 * PostItemView or DefaultItemView item it meets. A full-width item refuses. A PostItemView
	 * allows only another PostItemView, and only when lastType is not 2. A DefaultItemView allows
	 * only another DefaultItemView, and only when lastType is not 3. If no such item is found, it
	 * throws.
	 */
	final boolean canAddItem(FeedItemView item) {
		if (lastType < 3) {
			int count = getChildCount();
			for (int i = count - 1; i >= 0; i--) {
				View child = getChildAt(i);
				if (child != header) {
					FeedItemView view = (FeedItemView) child;
					if (view.isFullWidth()) {
						return false;
					} else if (view instanceof PostItemView) {
						return (lastType != 2) && (item instanceof PostItemView);
					} else if (view instanceof DefaultItemView) {
						return (lastType != 3) && (item instanceof DefaultItemView);
					}
				}
			}
			throw new RuntimeException("How the heck did we fall through!?!?!?");
		} else {
			return false;
		}
	}

	public final void addItem(FeedItemView item) {
		super.addView(item);

		int childCount = getChildCount();
		// A child count of 2 means the header plus this first item, so only the first item sets
		// the header's colors and flags.
		if (childCount == 2) {
			int textColor;
			int bgColor;
			boolean useBannerIcon;
			if (item.isSelectable()) {
				useBannerIcon = true;
				bgColor = getResources().getColor(ColorIds.header_background_full_bleed);
				textColor = Color.BLACK;
			} else {
				useBannerIcon = false;
				bgColor = getResources().getColor(ColorIds.header_background);
				textColor = -1;
			}
			SectionView.Header h = header;
			h.bind(sectionView.section, bgColor, textColor, item.isSelectable(), item.isCompact(), useBannerIcon);
		}
		// bringToFront moves the header to the last child slot, so the items sit at indices 0 to
		// childCount - 2. onMeasure and onLayout rely on this order.
		header.bringToFront();
		needsReindex = true;
	}

	@Override
	protected final void onMeasure(int widthSpec, int heightSpec) {
		int w = MeasureSpec.getSize(widthSpec);
		int h = MeasureSpec.getSize(heightSpec);
		header.measure(widthSpec, 0);

		int itemHeight;
		// With a selectable first item, the items get the whole height and the header overlays
		// them; otherwise they share the space below the header. For example, with h 900, a header
		// of 100 and 2 items, each item gets exactly 400.
		if (!((FeedItemView) getChildAt(0)).isSelectable()) {
			itemHeight = h - header.getMeasuredHeight();
		} else {
			itemHeight = h;
		}

		// n leaves out the header and is the divisor below, so at least one item must be added
		// before the page is measured.
		int n = getChildCount() - 1;

		int itemHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight / n, MeasureSpec.EXACTLY);
		for (int i = 0; i < n; i++) {
			getChildAt(i).measure(widthSpec, itemHeightSpec);
		}

		setMeasuredDimension(w, h);
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		int nextItemTop = header.getMeasuredHeight();
		header.layout(0, 0, r - l, nextItemTop);
		int n = getChildCount() - 1;
		// A selectable first item fills the whole page and only that item is laid out. Otherwise
		// the items are stacked down from the bottom of the header.
		if (((FeedItemView) getChildAt(0)).isSelectable()) {
			getChildAt(0).layout(0, 0, r - l, b - t);
		} else {
			for (int i = 0; i < n; i++) {
				View item = getChildAt(i);
				getChildAt(i).layout(0, nextItemTop, item.getMeasuredWidth(), nextItemTop + item.getMeasuredHeight());
				nextItemTop += item.getMeasuredHeight();
			}
		}
	}

	/**
	 * Appends items that have media to accum and creates a new list only when accum is null and an
	 * item qualifies, so the result can be null. Items are collected from the last child first.
	 */
	public final List collectSelectedItems(List accum) {
		List items = accum;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View view = getChildAt(i);
			if (view instanceof FeedItemView) {
				FeedItemView item = (FeedItemView) view;
				if (item.hasMedia()) {
					if (items == null) {
						items = new ArrayList();
					}
					items.add(item);
				}
			}
		}

		return items;
	}

}
