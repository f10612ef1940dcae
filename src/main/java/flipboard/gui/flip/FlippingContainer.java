/*
 * Keeps an ordered list of FlippingPage wrappers around child views, tracks currentPage, and keeps
 * a FlipPage in pageRenderer at the same index for each wrapper, plus one edge page before and one
 * after. Inserting, removing and flipping adjust currentPage so that the page on screen stays
 * current, and they post visibility swaps to pageRenderer. Texture refreshes are coalesced:
 * animateToPage counts requests in pendingUpdates, and only the first request schedules
 * RedrawRunnable. When attached, RedrawRunnable calls onFlipComplete, which refreshes the current
 * page and up to four neighbours on each side within a 25 ms budget and retries after 40 ms while
 * work remains. Both this object and pageRenderer serve as locks.
 */
package flipboard.gui.flip;

import android.content.Context;
import android.view.View;

import flipboard.api.FlipboardManager;
import flipboard.gui.ContainerView;
import flipboard.util.BitmapUtil;
import flipboard.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A container that supports animating flips between its child views
 */
public class FlippingContainer extends PageFlipView {
    /**
     * Set by the attach and detach callbacks; when it is false, RedrawRunnable clears
     * pendingUpdates instead of running a texture pass.
     */
    boolean attached;
    /**
     * Counts update requests since the last completed pass; only a call that finds it at zero
     * posts updateRunnable, and onFlipComplete clears it only when nothing was left over.
     */
    final AtomicInteger pendingUpdates = new AtomicInteger();
    /**
     * One shared instance, so every delayed post and retry runs the same RedrawRunnable.
     */
    final Runnable updateRunnable = new RedrawRunnable(this);

    /**
     * Reused by every texture pass; onFlipComplete zeroes its counters before each pass.
     */
    private final RenderStats stats = new RenderStats(this);

    // list of views for flipping to start with the first view
    public final ArrayList<FlippingPage> pages = new ArrayList<FlippingPage>();

    @Override protected final View getCurrentView() { return getCurrentFlippingPage(); }

    @Override protected final View getNextView() {
        return getNextPage();
    }

    @Override protected final View getPreviousView() {
        // There is no previous view on the first page, so this returns null there.
        return currentPage == 0 ? null : pages.get(currentPage - 1);
    }

    public FlippingContainer(Context context) {
        super(context);
    }

    public final List<FlippingPage> getPages() {
        return pages;
    }

    public final FlippingPage getCurrentFlippingPage() {
        return pages.get(currentPage);
    }

    public final FlippingPage getNextPage() {
        // Returns null on the last page, and also when the list is empty, because then size() - 1
        // is -1 and any currentPage of -1 or more matches.
        return currentPage >= pages.size() - 1 ? null : pages.get(currentPage + 1);
    }

    @Override public final PageView getPageView(int index) {
        // Captures a bitmap of the wrapper through PageManager instead of returning the live view.
        return PageManager.instance.capture(pages.get(index));
    }

    @Override protected final int getPageCount() {
        return pages.size();
    }

    /**
     * Both wrappers are read before super.flipToPage runs, so the posted swap hides the page that
     * was current when the call was made and shows the target.
     */
    @Override public final void flipToPage(int index) {
        FlippingPage previousPage = pages.get(currentPage);
        FlippingPage nextPage = pages.get(index);
        super.flipToPage(index);
        pageRenderer.post(new PageSwapRunnable(this, previousPage, nextPage));
    }

    public final void addPage(View view) {
        // Any negative index makes insertPage append the page.
        insertPage(-1, view);
    }

    public final void insertPage(int index, View view) {
        synchronized (this) {
            // The wrapper's index is the append position, not the insert position. FlippingPage uses
            // it only in log messages.
            FlippingPage virtualPage = new FlippingPage(view, pages.size());
            synchronized (this) {
                // Inserting at or before the current page moves currentPage up by one so that the
                // same page stays on screen; for example, with currentPage 2, inserting at 1 makes
                // it 3. The first page inserted into an empty list leaves currentPage unchanged.
                if (index >= 0 && index <= currentPage && !pages.isEmpty()) {
                    currentPage++;
                }

                if (index < 0)
                    index = pages.size();
                // Only a page that goes into an empty list starts visible.
                virtualPage.setPageVisible(pages.isEmpty());
                pages.add(index, virtualPage);
            }

            // The wrapper joins the child views on the main thread, so it can be in pages before
            // it is attached as a child.
            FlipboardManager.app.runOnMainThread(new AddPageRunnable(this, virtualPage, index));

            // Depth is the offset from currentPage: negative before it, 0 on it, positive after
            // it. Only one side of the insert point is updated, because inserting shifts every
            // later index.
            boolean interactive = ContainerView.isInteractive(this);
            if (index <= currentPage) {
                for (int i = 0; i <= index; i++) {
                    BitmapUtil.setChildrenShownDepth(pages.get(i), interactive, i - currentPage);
                }
            }
            else {
                for (int i = index; i < pages.size(); i++) {
                    BitmapUtil.setChildrenShownDepth(pages.get(i), interactive, i - currentPage);
                }
            }


            // we have to provide PageRenderer with the left and right pages.
            if (pageRenderer.size() == 0) {
                FlipPage initialPage;
                if (hapticOnEdge)
                    initialPage = new InitialFlipTile(this, pageRenderer);
                else
                    initialPage = new FlipPage(this, null, pageRenderer);
                initialPage.setAngle(0);
                pageRenderer.addFirst(initialPage);

                FlipPage last = new FlipPage(this, null, pageRenderer);
                last.setAngle((float) Math.PI);
                pageRenderer.addLast(last);
            }

            FlipPage page = new FlipPage(this, virtualPage, pageRenderer);
            // pages added before the current page start at angle 0
            if (index < currentPage) {
                page.setAngle(0.f);
            }
            else {
                page.setAngle((float) Math.PI);
            }
            pageRenderer.insertPage(page, index);

            // Before the first layout the width is 0; onLayout configures every page later.
            if (getWidth() > 0) {
                page.configure(isVertical, getWidth(), getHeight(), getWidth(), 0, 0);
            }
        }
    }

    /**
     * Searches from the end, comparing the wrapped view by identity. It returns the last match
     * when a view appears twice, and -1 when there is none, because the loop then decrements past
     * 0.
     */
    public final int indexOfPage(View needle) {
        boolean didFind = false;
        int index = pages.size() - 1;
        while (index >= 0 && !didFind) {
            if (pages.get(index).view == needle) {
                didFind = true;
            }
            else {
                --index;
            }
        }
        return index;
    }

    public final synchronized void removePage(View view) {
        int index = indexOfPage(view);
        if (index >= 0) {
            FlippingPage page = pages.get(index);

            // When the current page is removed, the page after it takes its index, so currentPage
            // stays the same; for example, removing page 2 of 5 shows the former page 3 as the new
            // page 2. Only when the last page is removed does currentPage step back one.
            if (index == currentPage) {
                FlippingPage nextPage = null;
                if (pages.size() > currentPage + 1) {
                    nextPage = pages.get(currentPage + 1);
                }
                else if (currentPage > 0) {
                    currentPage--;
                    nextPage = pages.get(currentPage);
                }

                if (nextPage != null) {
                    nextPage.setPageVisible(true);
                }
                else {
                    LOG.warn("We're removing the only flippable view, that could be bad");
                }
            }
            else if (index < currentPage) {
                // Removing a page before the current one shifts it down by one index.
                currentPage--;
            }

            pages.remove(page);
            removeView(page);

            page.removeAllViews();
            // The renderer entry at the same index is removed, so renderer indices keep matching
            // pages.
            pageRenderer.removePage(index);
        }
        else {
            LOG.warn("Can't find view %s (a %s) in Flipping container while trying to remove it",
                    view, view.getClass());
        }
    }

    /**
     * The new wrapper takes over the visibility of the one it replaces; an index out of range only
     * logs a warning.
     */
    public final void replacePage(int index, View replacement) {
        if (index >= 0 && index < pages.size()) {
            FlippingPage page = new FlippingPage(replacement, index);
            FlippingPage original = pages.get(index);
            page.setPageVisible(original.isPageVisible());
            pages.remove(index);
            pages.add(index, page);
            removeView(original);
            original.removeAllViews();
            addView(page);
        }
        else {
            LOG.warn("Invalid index (%s) to swap for child (%s)", index, replacement.getClass());
        }
    }

    @Override public void onFlipStarted(FlipDirection direction) {
        // ignore flips past the first or last page
        if ((direction == FlipDirection.NEXT && currentPage >= pages.size() - 1) ||
                direction == FlipDirection.PREVIOUS && currentPage == 0) {
            LOG.error("flipWillComplete was called when we were already at the beginning or end. Ignoring");
            return;
        }

        FlippingPage outView = pages.get(currentPage);
        FlippingPage newCurrentPage;
        // currentPage is changed under the renderer lock, which is the same lock that
        // onFlipComplete and setCurrentPageIndex hold while they read or update pages by index.
        synchronized (pageRenderer) {
            currentPage += direction == FlipDirection.NEXT ? 1 : -1;
            newCurrentPage = pages.get(currentPage);
        }

        // The wrappers are captured before the post, so the swap uses the pages from this flip
        // even if currentPage changes again.
        pageRenderer.post(new FlipCompleteRunnable(this, outView, newCurrentPage));

        // re-render, the currently viewed page changed
        glView.requestRender();

        flipBlocked = true;
    }

    @Override public void onFlipFinished(FlipDirection direction) {
        pendingPosition++;

        // Records the highest page count reached, which is the one-based current position.
        maxPagesVisible = Math.max(maxPagesVisible, currentPage + 1);

        // Depths are recomputed for every page, relative to the new currentPage, only when
        // runningFlips equals 1.
        if (runningFlips == 1) {
            boolean interactive = ContainerView.isInteractive(this);
            for (int i = 0; i < pages.size(); i++) {
                BitmapUtil.setChildrenShownDepth(pages.get(i), interactive, i - currentPage);
            }
        }
    }

    @Override protected void onDetachedFromWindow() {
        // attached is cleared before anything else, so a RedrawRunnable that is already posted
        // resets the counter instead of drawing.
        attached = false;
        super.onDetachedFromWindow();

        synchronized (pageRenderer) {
            // Sets every page's textureLoaded flag, which is the same flag onFlipComplete sets on
            // pages far from the current one, and then asks for a render.
            for (int i = 0; i < pages.size(); i++) {
                pageRenderer.getPage(i).textureLoaded = true;
            }
            pageRenderer.getGlView().requestRender();
        }
    }

    @Override protected void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
        // Schedules a texture pass 150 ms after attaching.
        animateToPage(150);
    }

    @Override public final void scheduleUpdate() {
        animateToPage(150);
    }

    @Override public final void animateToPage(int delay) {
        // getAndIncrement returns 0 only for the first request since the counter was last cleared.
        // For example, three calls in a row post once and leave the counter at 3; onFlipComplete
        // then compares it with the snapshot it took.
        if (pendingUpdates.getAndIncrement() == 0) {
            FlipboardManager.app.runOnMainThreadDelayed(delay, updateRunnable);
        }
    }

    /**
     * Indices outside pages are ignored, so callers can probe the neighbours of pages at either
     * end.
     */
    private void updateTexture(int pageIndex, RenderStats stats) {
        if (pageIndex >= 0 && pageIndex < pages.size()) {
            FlipPage page = pageRenderer.getPage(pageIndex);
            FlippingPage virtualPage = pages.get(pageIndex);
            long currentTime = stats.startTime;
            // dirtied within the last 150 ms
            boolean isDirty = virtualPage.dirty && currentTime - virtualPage.lastInvalidateTime < 150;
            boolean wantsExpensiveRedraw = virtualPage.needsRedraw && currentTime - virtualPage.lastLargeInvalidateTime < 150;
            // The flag is cleared before any early return, so every page this method visits is
            // unmarked.
            page.textureLoaded = false;
            // needsBitmap false means the page already has a texture, so this branch updates it;
            // the else branch creates one.
            if (!page.needsBitmap) {
                // nothing to update on a clean page
                if (!virtualPage.dirty) {
                    return;
                }
                if (virtualPage.needsRedraw) {
                    stats.spare++;
                }
                // A page that is still changing is deferred and counted. It goes ahead only if it
                // needs a full redraw whose large invalidate is older than 150 ms.
                if (isDirty) {
                    // still being dirtied, wait until the page settles
                    stats.earlyForSmall++;
                    if (!virtualPage.needsRedraw) {
                        return;
                    }
                    if (wantsExpensiveRedraw) {
                        stats.earlyForLarge++;
                        return;
                    }
                }
                if (stats.overBudget) {
                    stats.skipped++;
                    return;
                }
                stats.updated++;
            }
            else {
                // Math.abs(...) > 0 just means this is not the current page. Pages other than the
                // current one get no texture while they are still changing; the current page
                // always gets one unless the budget is spent.
                if (Math.abs(pageIndex - currentPage) > 0 && (wantsExpensiveRedraw || (!virtualPage.needsRedraw && isDirty))) {
                    stats.skipped++;
                    return;
                }
                if (stats.overBudget) {
                    stats.skipped++;
                    return;
                }
                stats.created++;
            }

            // Captures happen only while no flip is running; during a flip the page is counted as
            // skipped, and the pass is retried.
            if (runningFlips == 0) {
                LOG.info("%s pageIndex %d, current %d", page.needsBitmap ? "creating" : "updating", pageIndex, currentPage);
                PageView binding = PageManager.instance.capture(virtualPage);
                if (binding != null) {
                    page.setPendingBitmap(binding);
                    // The dirty flags are cleared only after a successful capture; a null capture
                    // leaves them set so that a later pass tries again.
                    virtualPage.dirty = false;
                    virtualPage.needsRedraw = false;
                }
                else {
                    stats.skipped++;
                }
            }
            else {
                stats.skipped++;
            }
            // The budget is checked after the work, so the page that crosses 25 ms still finishes
            // and only later pages are skipped.
            if (!stats.overBudget) {
                stats.overBudget = System.currentTimeMillis() - stats.startTime > 25;
            }
        }
    }

    @Override protected final void onFlipComplete() {
        long start = System.currentTimeMillis();
        RenderStats stats = this.stats;
        // The counter is read before the work, so any request that arrives during the pass makes
        // the compareAndSet below fail.
        int pending = pendingUpdates.get();
        stats.startTime = System.currentTimeMillis();
        stats.cleaned = stats.skipped = stats.earlyForLarge = stats.earlyForSmall = stats.updated = stats.created = 0;
        stats.overBudget = false;
        synchronized (pageRenderer) {
            int count = pages.size();
            int radius = 5;
            // Pages five or more places from the current page are flagged and counted as cleaned.
            // This loop stops before page 0, which is handled separately below.
            for (int i = currentPage - radius; i > 0; --i) {
                FlipPage page = pageRenderer.getPage(i);
                if (!page.needsBitmap && !page.textureLoaded) {
                    page.textureLoaded = true;
                    stats.cleaned++;
                }
            }

            for (int i = currentPage + radius; i < count; ++i) {
                FlipPage page = pageRenderer.getPage(i);
                if (!page.needsBitmap && !page.textureLoaded) {
                    page.textureLoaded = true;
                    stats.cleaned++;
                }
            }

            // update the current page first, then its neighbours on both sides
            updateTexture(currentPage, stats);

            // Neighbours are visited in alternating order outward, 1 through 4 on each side, so
            // the nearest pages use the budget first. For example, with currentPage 7 the order is
            // 7, 8, 6, 9, 5, 10, 4, 11, 3.
            for (int i = 1; i < 5; ++i) {
                updateTexture(currentPage + i, stats);
                updateTexture(currentPage - i, stats);
            }

            // Page 0 is outside the window once currentPage is 5 or more; it still gets a texture
            // if it has none.
            if (currentPage >= 5 && pageRenderer.getPage(0).needsBitmap) {
                updateTexture(0, stats);
            }
            LOG.info("textures %,d ms: created %d, updated %d, skipped %d, earlyForSmall %d, earlyForLarge %d, cleaned %d", System.currentTimeMillis() - start, stats.created, stats.updated, stats.skipped, stats.earlyForSmall, stats.earlyForLarge, stats.cleaned);
            // A retry is scheduled after 40 ms if any page was skipped or deferred, or if new
            // requests arrived. Because || short-circuits, the counter is cleared only when
            // nothing was left over; otherwise it stays non-zero and animateToPage adds no second
            // post.
            if (stats.skipped + stats.earlyForSmall + stats.earlyForLarge > 0 || !pendingUpdates.compareAndSet(pending, 0)) {
                FlipboardManager.app.runOnMainThreadDelayed(40, updateRunnable);
            }
        }
    }

    public final synchronized int getRelativeIndex(View view) {
        // Compared with equals against the FlippingPage wrappers. A value not in the list yields -1 -
        // currentPage.
        int index = pages.indexOf(view);
        return index - currentPage;
    }

    public synchronized void setCurrentPageIndex(int index) {
        // The index is clamped against pages.size() - 1, and any change is logged.
        int verifiedIndex = StringUtils.clamp(index, pages.size() - 1);

        if (verifiedIndex != index) {
            LOG.warn("Invalid index set in SetCurrentViewIndex (%s). Valid range = 0 - %s. Clamped to %s",
                    index, pages.size() - 1, verifiedIndex);
        }

        // Nothing happens when the page is already current. Otherwise the new page is shown before
        // the old one is hidden, and the old index is range-checked because currentPage may be out
        // of range.
        if (verifiedIndex != currentPage) {
            pages.get(verifiedIndex).setPageVisible(true);
            if (currentPage >= 0 && currentPage < pages.size()) {
                pages.get(currentPage).setPageVisible(false);
            }
            currentPage = verifiedIndex;

            // set default angles for the pages before and after the current page
            for (int i = 0; i < verifiedIndex; i++) {
                pageRenderer.getPage(i).setAngle(0.f);
            }

            for (int i = verifiedIndex; i < pages.size(); i++) {
                pageRenderer.getPage(i).setAngle((float) Math.PI);
            }
        }
    }

    /**
     * Takes the spec sizes as they are, measures glView again only when its size differs, and
     * measures every wrapper with the same specs.
     */
    @Override protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        int width = MeasureSpec.getSize(wMeasureSpec);
        int height = MeasureSpec.getSize(hMeasureSpec);
        setMeasuredDimension(width, height);

        if (glView.getMeasuredWidth() != MeasureSpec.getSize(wMeasureSpec) || glView.getMeasuredHeight() != MeasureSpec.getSize(hMeasureSpec))
            glView.measure(wMeasureSpec, hMeasureSpec);

        for (FlippingPage view : pages) {
            view.measure(wMeasureSpec, hMeasureSpec);
        }
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Skipped while empty, because the edge pages from getFirst and getLast exist only after
        // the first insert.
        if (pages.size() > 0) {
            int width = right - left;
            int height = bottom - top;
            for (int i = 0; i < pages.size(); ++i) {
                pages.get(i).layout(0, 0, width, height);

                // Renderer pages are configured with the pageWidth and pageHeight fields rather
                // than the local width and height.
                pageRenderer.getPage(i).configure(isVertical, pageWidth, pageHeight, pageWidth, 0, 0);
            }
            pageRenderer.getFirst().configure(isVertical, pageWidth, pageHeight, pageWidth, 0, 0);
            pageRenderer.getLast().configure(isVertical, pageWidth, pageHeight, pageWidth, 0, 0);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Animates replacing from with to inside a wrapper by stacking two SwipePages on top of the
     * flip. The call returns early when the wrapper is null or hidden.
     */
    public final void animateFlip(View from, View to, FlippingPage container) {
        if (container == null || !container.isPageVisible())
            return;

        // A target that has never been laid out is measured and laid out at the exact size of
        // from, so that it can be captured.
        if (to.getWidth() <= 0 || to.getHeight() <= 0) {
            to.measure(MeasureSpec.makeMeasureSpec(from.getWidth(), MeasureSpec.EXACTLY),
                       MeasureSpec.makeMeasureSpec(from.getHeight(), MeasureSpec.EXACTLY));
            to.layout(0, 0, to.getMeasuredWidth(), to.getMeasuredHeight());
        }

        int[] fromLoc = BitmapUtil.getLocationOnScreen(from);
        int w = from.getRight() - from.getLeft();
        int h = from.getBottom() - from.getTop();

        // Converts the view's centre from pixels to GL units, where the page width spans -1 to 1.
        // For example, with pageWidth 1000, a 400 px wide view at left 100 gives -1 + 0.4 + 0.2 =
        // -0.4.
        float x = -1 + 2.f / pageWidth * w / 2 + 2.f / pageWidth * fromLoc[0];
        // Height in the same units; y counts down from glHeight/2 at the top. For example, with
        // pageHeight 1500 and glHeight 3, a 300 px tall view at top 600 gives 1.5 - 0.3 - 1.2 = 0.
        float glHeight = 2.f / pageWidth * pageHeight;
        float y = glHeight / 2 - glHeight / pageHeight * h / 2 - (float) fromLoc[1] / pageHeight * glHeight;

        SwipePage fp = new SwipePage(this, from, pageRenderer);
        fp.configure(true, w, h, pageWidth, x, y);
        fp.setPendingBitmap(PageManager.instance.capture(from));
        fp.setContainer(container);

        // The target page starts at angle 0, and the two pages are linked as previous and next
        // before both are handed to the renderer.
        SwipePage tp = new SwipePage(this, to, pageRenderer);
        tp.configure(true, w, h, pageWidth, x, y);
        tp.setPendingBitmap(PageManager.instance.capture(to));
        tp.setContainer(container);
        tp.setAngle(0);
        tp.releasePendingBitmap();
        tp.setPreviousPage(fp);
        fp.setNextPage(tp);

        pageRenderer.addTurningPage(tp);
        pageRenderer.addTurningPage(fp);
        pageRenderer.getGlView().requestRender();
    }
}
