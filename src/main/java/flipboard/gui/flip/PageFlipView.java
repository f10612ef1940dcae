/*
 * Turns pages with an OpenGL page curl. A translucent GLSurfaceView drawn by a PageRenderer sits
 * on top of the child views, and each turn rotates a FlipPage between angle π (resting before a
 * NEXT turn) and 0. Touches first reach handleTouchEvent, which queues page bitmaps and, once a
 * drag passes the touch slop along the flip axis, calls startFlipAt to pick the turning page and
 * unblock onTouchEvent. onTouchEvent then maps the finger position to an angle and hands the
 * release velocity to the page. Button-style calls go through flipToPage and startFlip, and
 * flipFinished posts onFlipComplete to the main thread.
 */
package flipboard.gui.flip;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import flipboard.activities.FlipboardActivity;
import flipboard.api.FlipboardManager;
import flipboard.gui.ContainerView;
import flipboard.util.Logger;
import flipboard.util.StringUtils;

/**
 * Listens to shared preferences so a change to the flip orientation setting updates isVertical.
 */
public abstract class PageFlipView extends ContainerView implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Index of the top page; flipToPage advances it as each flip starts, not when the flip ends.
     */
    public int currentPage;
    public int maxPagesVisible;
    /**
     * Direction of the most recent flip begun by startFlipAt; onTouchEvent uses it to choose which
     * page follows the finger.
     */
    protected FlipDirection flipDirection;
    /**
     * When false, startFlipAt refuses a touch flip while other flips are running.
     */
    protected boolean flipActive;
    protected boolean isVertical;
    /**
     * touchDownX/Y record where the gesture began; foldDistance and residualOffset, set in
     * startFlipAt, fix the finger-to-angle mapping for one drag; lastTouchAngle and
     * angularVelocity are in radians and radians per event.
     */
    protected float touchDownX, touchDownY, foldDistance, residualOffset, lastTouchAngle, angularVelocity;
    /**
     * True when turning past the last page (NEXT) or before the first (PREVIOUS); such a turn is
     * damped and always falls back.
     */
    protected boolean isBookend;
    protected int pageWidth, pageHeight;
    protected GLSurfaceView glView;
    public int pendingPosition;
    /**
     * Starts true so touches go to handleTouchEvent until startFlipAt unblocks a drag.
     */
    protected boolean flipBlocked = true;
    protected boolean hapticOnEdge = true;
    /**
     * Number of flips in motion; changed under the pageRenderer lock in startFlipAt and
     * flipFinished.
     */
    protected int runningFlips = 0;
    /**
     * Set when a gesture is judged a cross-axis scroll or a fast fling; onTouchEvent then ignores
     * events until ACTION_UP clears it.
     */
    protected boolean gestureConsumed;

    protected final int touchSlop;

    /**
     * Draws the pages and also serves as the lock for page state and the flip count.
     */
    public PageRenderer pageRenderer;

    private int pageTag;

    public PageFlipView(final Context context) {
        super(context);
        ((FlipboardActivity) context).setTransition(this);
        this.glView = new GLSurfaceView(context);
        this.pageRenderer = new PageRenderer(this, context);
        // 8-bit RGBA with a 16-bit depth buffer and no stencil; the alpha channel together with
        // the TRANSLUCENT format lets the views underneath show through.
        this.glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.glView.setZOrderOnTop(true);
        this.glView.setRenderer(this.pageRenderer);
        // Frames are drawn only on requestRender, so each path that changes a page angle has to
        // ask for one.
        this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        addView(this.glView);

        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.currentPage = 0;
        this.maxPagesVisible = 1;
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        return handleTouchEvent(event);
    }

    private boolean handleTouchEvent(final MotionEvent event) {
        // Masking drops the pointer-index bits so multi-touch actions compare equal to the plain
        // constants.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        boolean touchHandled = false;
        final FlipPage currentTrackedPage = this.pageRenderer.getPage(this.currentPage);
        // Queues bitmaps for the current, previous and next pages before a turn can reveal them;
        // the current page is captured from the live view, while its neighbours come from
        // getPageView.
        if (currentTrackedPage != null && PageManager.instance != null) {
            if (currentTrackedPage.needsBitmap) {
                currentTrackedPage.setPendingBitmap(PageManager.instance.capture(getCurrentView()));
            }
            if (getPreviousView() != null) {
                final FlipPage previousPage = this.pageRenderer.getPage(this.currentPage - 1);
                if (previousPage.needsBitmap) {
                    previousPage.setPendingBitmap(getPageView(this.currentPage - 1));
                }
            }
            if (getNextView() != null) {
                final FlipPage nextPage = currentTrackedPage.getNext();
                if (nextPage != null) {
                    if (nextPage.needsBitmap) {
                        nextPage.setPendingBitmap(getPageView(this.currentPage + 1));
                    }
                } else {
                    // A next view with no linked FlipPage means there is nothing to turn onto, so
                    // the event is not intercepted.
                    return false;
                }
            }

            float dTouchX, dTouchY;
            switch (action) {
                case (MotionEvent.ACTION_DOWN):
                    this.touchDownY = event.getY();
                    this.touchDownX = event.getX();
                    break;
                case (MotionEvent.ACTION_MOVE):
                    // When vertical the axes are swapped, so dTouchX always lies along the turning
                    // axis and dTouchY across it.
                    if (this.isVertical) {
                        dTouchX = this.touchDownY - event.getY();
                        dTouchY = this.touchDownX - event.getX();
                    } else {
                        dTouchX = this.touchDownX - event.getX();
                        dTouchY = this.touchDownY - event.getY();
                    }
                    // Cross-axis movement beyond ten slops is intercepted from the children, and
                    // onTouchEvent drops it until ACTION_UP.
                    if (Math.abs(dTouchY) > (this.touchSlop * 10)) {
                        this.gestureConsumed = true;
                        touchHandled = true;
                    } else if (dTouchX > this.touchSlop) {
                        if (getNextView() == null) {
                            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        }
                        // cancel the touch for the children before the flip takes over
                        final MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(event.getAction() | MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(cancelEvent);
                        // Passing the live position makes startFlipAt base the fold on where the
                        // finger is now.
                        startFlipAt(FlipDirection.NEXT, event.getX(), event.getY(), false);
                        touchHandled = true;
                    } else if (dTouchX < -this.touchSlop) {
                        if (getPreviousView() == null) {
                            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        }
                        final MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(event.getAction() | MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(cancelEvent);
                        startFlipAt(FlipDirection.PREVIOUS, event.getX(), event.getY(), false);
                        touchHandled = true;
                    }
                    break;
            }
        }
        return touchHandled;
    }

    protected void flipToPage(final int targetPage) {
        int j = 0;
        final int absDistance = Math.abs(targetPage - this.currentPage);
        while (targetPage != this.currentPage) {
            // crawl is true for the first 15 steps and the last two. For a 20-page jump, steps
            // 0–14 and 18–19 crawl and 15–17 do not; any jump of 17 pages or fewer crawls on every
            // step.
            final boolean crawl = j < 15 || j >= (absDistance - 2);
            if (this.currentPage > targetPage) {
                startFlip(FlipDirection.PREVIOUS, crawl);
                // The index moves at once, so the next startFlip picks the following page before
                // this one has finished turning.
                this.currentPage--;
            } else {
                startFlip(FlipDirection.NEXT, crawl);
                this.currentPage++;
            }
            j++;
        }
    }

    /**
     * Balances the increment in startFlipAt under the same lock, then hands completion to the main
     * thread.
     */
    public final void flipFinished() {
        synchronized (this.pageRenderer) {
            this.runningFlips--;
        }
        postFlipComplete();
    }

    public void postFlipComplete() {
        FlipboardManager.app.runOnMainThread(new FlipRunnable(this));
    }

    /**
     * Asks for a texture pass; subclasses collapse repeated requests.
     */
    public void scheduleUpdate() {
        postFlipComplete();
    }

    public final void flipToStart() {
        final View previousView = getPreviousView();
        // Does nothing when already on the first page.
        if (previousView != null) {
            flipToPage(0);
        }
    }

    public final void flipNext() {
        final View nextView = getNextView();
        // Refused with a haptic pulse while flips run the other way or when there is no next page;
        // flips in the same direction may stack.
        if ((this.runningFlips != 0 && this.flipDirection != FlipDirection.NEXT) || nextView == null) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        } else {
            final FlipPage currentPage = this.pageRenderer.getPage(this.currentPage);
            if (currentPage.needsBitmap) {
                currentPage.setPendingBitmap(PageManager.instance.capture(getCurrentView()));
            }
            if (nextView != null) {
                final FlipPage nextPage = currentPage.getNext();
                if (nextPage.needsBitmap) {
                    nextPage.setPendingBitmap(getPageView(this.currentPage + 1));
                }
            }

            flipToPage(this.currentPage + 1);
        }
    }

    private void startFlip(final FlipDirection direction, final boolean crawl) {
        // overRide skips the running-flip check, and x,y of 0 give a full half-page fold; the
        // start angle and a small velocity then let the renderer turn the page on its own.
        final FlipPage currentPage = startFlipAt(direction, 0, 0, true);
        if (currentPage == null) {
            return;
        }
        // Not held by a finger, so the renderer drives the angle.
        currentPage.setFlipping(false);
        if (direction == FlipDirection.NEXT) {
            // NEXT starts just below π and moves toward 0; PREVIOUS starts at 0 and moves toward
            // π.
            this.angularVelocity = -0.006f;
            currentPage.setAngle(3.1414928f);
        } else {
            this.angularVelocity = 0.006f;
            currentPage.setAngle(0);
        }

        this.flipActive = true;
        currentPage.beginTurn(direction, false, this.angularVelocity, 800, crawl);
        currentPage.setAnimating(true);
        this.glView.requestRender();
    }

    public final FlipPage startFlipAt(final FlipDirection direction, final float x, final float y, final boolean overRide) {
        FlipPage page = null;
        // A touch flip is refused while others run, unless it continues the same direction of a
        // still-active flip; the block keeps onTouchEvent from moving pages.
        if (!overRide && this.runningFlips > 0 && (direction != this.flipDirection || !this.flipActive)) {
            this.flipBlocked = true;
        } else {
            synchronized (this.pageRenderer) {
                // NEXT lifts the current page; PREVIOUS lays back page currentPage-1, which is why
                // going back from index 0 is the bookend.
                if (direction == FlipDirection.NEXT) {
                    page = this.pageRenderer.getPage(this.currentPage);
                    this.isBookend = this.currentPage == getPageCount() - 1;
                    this.pageAngle = (float) Math.PI;
                    this.lastTouchAngle = (float) Math.PI;
                } else {
                    page = this.pageRenderer.getPage(this.currentPage - 1);
                    this.isBookend = this.currentPage == 0;
                    this.pageAngle = 0f;
                    this.lastTouchAngle = 0f;
                }
                // Restarting a moving page in the same direction would drive it twice, so it is
                // cancelled. Reversing a moving page takes over its flip, so its count is dropped
                // here before being added again below.
                if (page.isAnimating()) {
                    if (direction == this.flipDirection) {
                        Logger.MAIN.error("Flip was already running, this will break. Cancelling the new flip trying not to crash");
                        this.flipBlocked = true;
                        return null;
                    }
                    --this.runningFlips;
                }

                final int oldTag = this.pageTag;
                this.flipBlocked = false;
                float boundaryOffset, leftOvers;
                if (this.isVertical) {
                    boundaryOffset = this.pageHeight / 2;
                    leftOvers = y - boundaryOffset;
                } else {
                    boundaryOffset = this.pageWidth / 2;
                    leftOvers = x - boundaryOffset;
                }
                // The touch offset from the centre is clamped to half a page either side, and
                // foldDistance keeps at least a quarter page on the same side. With width 800:
                // x=700 gives offset 300, fold 300, residual 0; x=450 gives 50, fold 200, residual
                // -150; x=0 gives fold -400.
                leftOvers = StringUtils.clamp(leftOvers, -boundaryOffset, boundaryOffset);

                if (leftOvers >= 0) {
                    this.foldDistance = Math.max(leftOvers, boundaryOffset / 2);
                } else {
                    this.foldDistance = Math.min(leftOvers, -boundaryOffset / 2);
                }
                this.residualOffset = leftOvers - this.foldDistance;

                this.flipDirection = direction;
                ++this.runningFlips;
                page.setFlipping(true);
                page.frame = 0;
                page.startPosition = oldTag;
                page.touched = false;
                page.setAnimating(true);
            }
        }
        return page;
    }

    public final void flipPrevious() {
        final View previousView = getPreviousView();
        if ((this.runningFlips != 0 && this.flipDirection != FlipDirection.PREVIOUS) || previousView == null) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        } else {
            final FlipPage currentPage = this.pageRenderer.getPage(this.currentPage);
            if (currentPage.needsBitmap) {
                currentPage.setPendingBitmap(PageManager.instance.capture(getCurrentView()));
            }
            if (previousView != null) {
                final FlipPage previousPage = currentPage.getPrevious();
                if (previousPage.needsBitmap) {
                    previousPage.setPendingBitmap(getPageView(this.currentPage - 1));
                }
            }
            flipToPage(this.currentPage - 1);
        }
    }

    /**
     * Setting flipActive also blocks touch-driven turning until startFlipAt clears the block.
     */
    public final void setFlipActive(final boolean direction) {
        this.flipActive = direction;
        this.flipBlocked = true;
    }

    /**
     * Angle of the page under the finger: π lies flat before a NEXT turn and 0 after it.
     */
    protected float pageAngle;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        if (this.gestureConsumed) {
            // The rest of a consumed gesture is dropped; only ACTION_UP clears the flag.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.gestureConsumed = false;
            }
        } else {
            // While blocked, events go to handleTouchEvent, which may start a flip.
            if (!this.flipBlocked) {
                float leftOvers = 0;
                FlipPage currentPage = null;

                synchronized (this.pageRenderer) {
                    if (this.flipDirection == FlipDirection.NEXT) {
                        currentPage = this.pageRenderer.getPage(this.currentPage);
                    } else {
                        currentPage = this.pageRenderer.getPage(this.currentPage - 1);
                    }
                }

                if (currentPage == null) {
                    LOG.warn("No valid page in onTouchEvent, this is probably a bug.");
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE == event.getAction()) {
                        currentPage.setFlipping(true);
                        float eventDistance, boundaryOffset;
                        if (this.isVertical) {
                            boundaryOffset = this.pageHeight / 2;
                            eventDistance = event.getY() - boundaryOffset;
                        } else {
                            boundaryOffset = this.pageWidth / 2;
                            eventDistance = event.getX() - boundaryOffset;
                        }
                        // Maps the finger to the cosine of the angle across foldDistance. With
                        // width 800 and a NEXT drag begun at x=700 (fold 300): x=700 gives -1 and
                        // π, x=400 gives 0 and π/2, x=100 gives 1 and 0. PREVIOUS mirrors this
                        // from 0 to π.
                        final float offsetDistance = this.foldDistance - eventDistance + this.residualOffset;
                        leftOvers = this.flipDirection == FlipDirection.NEXT
                                ? offsetDistance + -Math.abs(this.foldDistance)
                                : offsetDistance + Math.abs(this.foldDistance);
                        leftOvers /= Math.abs(this.foldDistance);
                        leftOvers = StringUtils.clamp(leftOvers, -1, 1);
                        leftOvers = (float) Math.acos(leftOvers);
                    }

                    if (MotionEvent.ACTION_MOVE == event.getAction()) {
                        // Angle change since the last event plus a tenth of the previous velocity,
                        // so the motion carries a little momentum.
                        this.angularVelocity = (leftOvers - this.lastTouchAngle) + this.angularVelocity / 10;
                        // The bookend divisor grows as the page leaves its resting angle (π for
                        // NEXT, 0 for PREVIOUS), so the pull weakens the further it goes.
                        if (this.isBookend) {
                            final float counterForce = this.flipDirection == FlipDirection.PREVIOUS ? (this.pageAngle * 1.1f) + 1.0f : (float) (4.455751918948772 - this.pageAngle);
                            this.angularVelocity /= counterForce;
                        }
                        // On a normal page, a swipe faster than 0.5 rad per event counts as a
                        // fling: the page is released now and the rest of the gesture is ignored.
                        this.gestureConsumed = !this.isBookend && (this.angularVelocity > 0.5f || this.angularVelocity < -0.5f);
                        this.angularVelocity = StringUtils.clamp(this.angularVelocity, -0.5f, 0.5f);
                        this.pageAngle += this.angularVelocity;
                        // a bookend page can only be pulled part of the way
                        if (this.isBookend) {
                            if (this.flipDirection == FlipDirection.NEXT) {
                                this.pageAngle = (float) Math.max(this.pageAngle, 1.7453292519943295);
                            } else {
                                this.pageAngle = (float) Math.min(this.pageAngle, 1.427996660722633);
                            }
                        }
                        currentPage.setAngle(this.pageAngle);
                        // Stores the finger angle rather than the clamped page angle, so the next
                        // MOVE measures velocity from the finger.
                        this.lastTouchAngle = leftOvers;
                    }
                    if (this.gestureConsumed || MotionEvent.ACTION_UP == event.getAction()) {
                        // A bookend always falls back to its resting side, however far it was
                        // dragged.
                        if (this.isBookend) {
                            if (this.flipDirection == FlipDirection.NEXT) {
                                this.angularVelocity = 0.1f;
                            } else {
                                this.angularVelocity = -0.1f;
                                // When hapticOnEdge is on, pulling the first page back past a set
                                // angle in vertical mode requests a refresh.
                                if (this.hapticOnEdge && this.isVertical && this.pageAngle > 1.1219974f) {
                                    onRefreshRequested();
                                }
                            }
                        }
                        // Hands the turn to the page with the release velocity; its sign decides
                        // which way the page settles.
                        currentPage.startTurn(this.flipDirection, this.angularVelocity);
                        currentPage.setFlipping(false);
                        this.glView.requestRender();
                    }
                }
            } else {
                handleTouchEvent(event);
            }
        }
        // Returns true for every event so this view keeps receiving the gesture.
        return true;
    }

    /**
     * By default this only vibrates; subclasses may override it to refresh.
     */
    protected void onRefreshRequested() {
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final SharedPreferences preferences = FlipboardManager.app.settings;
        preferences.registerOnSharedPreferenceChangeListener(this);
        // Mode 2 follows the view's shape, though before the first layout both sizes are 0 and it
        // gives horizontal; 1 is horizontal; anything else is vertical. onLayout recomputes this
        // from the real size.
        switch (preferences.getInt("flip_orientation", 0)) {
            case (2):
                this.isVertical = this.pageHeight > this.pageWidth;
                break;
            case (1):
                this.isVertical = false;
                break;
            default:
                this.isVertical = true;
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        final SharedPreferences preferences = FlipboardManager.app.settings;
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        // Here and on any preference change, only value 1 gives horizontal, so mode 2 reads as
        // vertical until the next changed layout.
        this.isVertical = 1 != preferences.getInt("flip_orientation", 0);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
        this.isVertical = 1 != FlipboardManager.app.settings.getInt("flip_orientation", 0);
    }

    public final int getPageIndex() {
        return this.currentPage;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Only a change in size re-lays the GL surface and rechecks orientation and page size.
        if (changed) {
            final int width = right - left;
            final int height = bottom - top;
            this.glView.layout(0, 0, width, height);

            final int orientation = FlipboardManager.app.settings.getInt("flip_orientation", 0);
            switch (orientation) {
                case (2):
                    this.isVertical = height > width;
                    break;
                case (1):
                    this.isVertical = false;
                    break;
                default:
                    this.isVertical = true;
                    break;
            }

            // PageManager is a shared singleton: it is created on the first layout and resized
            // later when the dimensions change.
            if (this.pageHeight != height || this.pageWidth != width || PageManager.instance == null) {
                this.pageWidth = width;
                this.pageHeight = height;
                if (PageManager.instance != null) {
                    PageManager.instance.resize(this.pageWidth, this.pageHeight);
                } else {
                    PageManager.init(this.pageWidth, this.pageHeight);
                }
            }
        }
        // Runs on every layout pass and relies on the manager created above.
        PageManager.instance.refillPool();
    }

    public final void logPages() {
        // Logs the first bookend as -1, then each page, then the last bookend at the renderer's
        // page count.
        logPage(-1, this.pageRenderer.getFirstBookend());
        for (int i = 0; i < getPageCount(); i++) {
            logPage(i, this.pageRenderer.getPage(i));
        }
        logPage(this.pageRenderer.getPageCount(), this.pageRenderer.getLastBookend());
    }

    private static void logPage(final int i, final FlipPage page) {
        final FlipPage previousPage = page.getPrevious();
        final FlipPage nextPage = page.getNext();
        Logger.MAIN.info("Page %s, number %s, angle %s, runningFlip %s, isBeingTouched %s, isBookend %s, needsTexture %s, noBitmaps %s, textureId %s, previous page %s, next page %s", i, page.index, page.getAngle(), page.isAnimating(), page.isBeingTouched(), page.isBookend, page.needsBitmap, page.hasNoBitmaps(), page.textureIds[0],
                previousPage != null ? previousPage.index : "none", nextPage != null ? nextPage.index : "none");
    }

    public void resetPages() {
        synchronized (this.pageRenderer) {
            for (int i = 0; i < this.pageRenderer.getPageCount(); i++) {
                final FlipPage page = this.pageRenderer.getPage(i);
                // Each page is reset under the renderer lock and marked to need a fresh bitmap;
                // animateToPage then repositions the view.
                page.reset();
                page.needsBitmap = true;
            }
        }
        animateToPage(500);
    }

    public void releasePageTextures() {
        synchronized (this.pageRenderer) {
            for (int i = 0; i < this.pageRenderer.getPageCount(); i++) {
                final FlipPage page = this.pageRenderer.getPage(i);
                // Sets textureLoaded on every page, then requests a frame so the renderer acts on
                // the flags.
                page.textureLoaded = true;
            }
        }
        this.glView.requestRender();
    }

    public final void pauseRendering() {
        // GLSurfaceView.onPause stops its render thread, as hosts do when the activity pauses.
        this.glView.onPause();
    }

    public abstract void onFlipFinished(final FlipDirection flipdirection);

    /**
     * Supplies the bitmaps for neighbouring pages, indexed like currentPage.
     */
    protected abstract PageView getPageView(int index);

    public abstract void onFlipStarted(final FlipDirection flipdirection);

    /**
     * Reached from flipFinished or scheduleUpdate through FlipRunnable, on the main thread.
     */
    protected abstract void onFlipComplete();

    public abstract void animateToPage(final int arg0);

    protected abstract View getCurrentView();

    /**
     * A null result means there is no page in that direction; touch and button flips treat it as
     * the edge.
     */
    protected abstract View getNextView();

    protected abstract View getPreviousView();

    /**
     * Used to detect the last-page bookend and by logPages.
     */
    protected abstract int getPageCount();

    public static final Logger LOG = Logger.getLogger("flipper");

}
