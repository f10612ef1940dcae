package flipboard.gui.firstrun;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import flipboard.app.AppStrings;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.core.Analytics;
import flipboard.api.FlipboardManager;
import flipboard.gui.FLTextView;
import flipboard.gui.flip.FlipDirection;
import flipboard.gui.flip.FlipPage;
import flipboard.gui.flip.FlippingPage;
import flipboard.gui.flip.FlippingContainer;
import flipboard.json.AvailabilityResponse;
import flipboard.model.FirstRunSection;
import flipboard.util.Logger;
import flipboard.util.StringUtils;
import flipboard.util.Strings;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The first run (welcome) view: two intro pages followed by pages of categories, nine per page.
 *
 * A timer task auto-flips the pages every 5 seconds until the user touches the view or a page is selected.
 */
public final class FirstRunView extends FlippingContainer {
    /**
     * Auto flip, flip animation and swipe hint tasks all run on this shared timer thread, not the
     * UI thread.
     */
    final Timer timer = FlipboardManager.app.timer;

    // set once auto flipping has to stop
    volatile boolean stopped = false;

    private final TimerTask autoFlipTask;
    private volatile TimerTask hintTask;

    private final Map categorySelections;

    /**
     * A non-null map keeps earlier selections; entries for categories already present are not
     * reset to their defaults.
     */
    public FirstRunView(Context context, HashMap map) {
        super(context);
        gestureConsumed = false;

        if (map != null) {
            this.categorySelections = map;
        } else {
            this.categorySelections = new HashMap();
        }

        // header and footer pages
        insertPage(-1, inflate(context, LayoutIds.FIRST_RUN_HEADER, null));
        View footer = inflate(context, LayoutIds.FIRST_RUN_FOOTER, null);
        insertPage(-1, footer);

        // auto flip every 5 seconds after a 2 second delay
        autoFlipTask = new AutoFlipTask(this);
        // A cancelled TimerTask cannot be scheduled again, so once stopped, auto flipping never
        // resumes for this view.
        timer.schedule(autoFlipTask, 2000, 5000);

        // wait 14 s for a flip forward, after which the finger swipe hint toast shows up on the screen
        scheduleHintTimer();

        // Set up skip button
        footer.findViewById(ViewIds.SKIP_BUTTON).setOnClickListener(new SkipClickListener(this));

        // Set up sign in button
        footer.findViewById(ViewIds.SIGN_IN_BUTTON).setOnClickListener(new SignInClickListener(this, context));

        // Add the categories, nine per page
        try {
            // Rounded up, so a partly filled last page counts: 20 categories give 3 pages.
            int totalPages = (FlipboardManager.app.getFirstLaunchSections().sectionsToChooseFrom.size() + 8) / 9;
            SelectCategoriesGrid categoryGrid = null;
            int i = 0;

            for (Iterator iterator = FlipboardManager.app.getFirstLaunchSections().sectionsToChooseFrom.iterator(); iterator.hasNext();) {
                FirstRunSection cat = (FirstRunSection) iterator.next();
                if (i % 9 == 0) {
                    View categoryPage = inflate(context, LayoutIds.CATEGORY_PAGE, null);
                    insertPage(-1, categoryPage);
                    ((FLTextView) categoryPage.findViewById(ViewIds.PAGE_TITLE)).setText(Strings.format(
                            getResources().getString(AppStrings.PAGE_INDICATOR), i / 9 + 1, totalPages));
                    categoryGrid = (SelectCategoriesGrid) categoryPage.findViewById(ViewIds.CATEGORY_GRID);
                    categoryGrid.setSelections(categorySelections);
                }
                // Seeds each category with its default selected flag so the grid and click
                // listener can unbox it.
                if (categorySelections.get(cat) == null) {
                    categorySelections.put(cat, cat.preselected);
                }
                i++;
                // The grid is only null before the first item, and i % 9 == 0 creates one there.
                categoryGrid.addCategory(cat);
            }
        } catch (IOException e) {
            // On failure the view keeps only the header and footer pages.
            Logger.getLogger("firstRun").error(e);
        }
    }

    // give the timer tasks access to the protected flip methods
    static FlipPage startAutoFlip(FirstRunView view, FlipDirection direction) {
        return view.startFlipAt(direction, 0.0F, 0.0F, false);
    }

    static FlippingPage firstPage(FirstRunView view) {
        return view.pages.get(0);
    }

    static FlippingPage secondPage(FirstRunView view) {
        return view.pages.get(1);
    }

    @Override
    public final void setCurrentPageIndex(int index) {
        super.setCurrentPageIndex(index);
        // Selecting a page by hand ends the auto flip for good.
        autoFlipTask.cancel();
    }

    /**
     * Double-checked under the view lock so only one hint task is scheduled; after the first flip
     * the hint is cancelled instead.
     */
    private void scheduleHintTimer() {
        if (pendingPosition == 0) {
            if (hintTask == null) {
                synchronized (this) {
                    if ((pendingPosition == 0) && (hintTask == null)) {
                        hintTask = new SwipeHintTask(this);
                        // Repeats every 14 seconds until cancelled.
                        timer.schedule(hintTask, 14000, 14000);
                    }
                }
            }
        } else {
            cancelHintTimer();
        }
    }

    private void cancelHintTimer() {
        if (hintTask != null) {
            synchronized (this) {
                if (hintTask != null) {
                    hintTask.cancel();
                    hintTask = null;
                }
            }
        }
    }
    @Override
    public final void onFlipFinished(FlipDirection direction) {
        AvailabilityResponse data = new AvailabilityResponse();
        data.put("currentViewIndex", currentPage);
        data.put("pageCount", getPageCount());
        data.put("flipCount", pendingPosition);
        Analytics.recordEvent("FirstRun FlipForward", data);

        super.onFlipFinished(direction);

        // the swipe hint is cancelled once the user has flipped
        scheduleHintTimer();
    }

    /**
     * The first touch stops the auto flip and sets up the offset of the following drag.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the first touch does this work; later touches go straight to the superclass.
        if (!stopped) {
            stopped = true;
            // cancel the auto flip
            autoFlipTask.cancel();

            // clamp the touch position around the center and split it into offset and remainder
            float bound;
            float mousePos;
            if (isVertical) {
                bound = pageHeight / 2;
                mousePos = ev.getY();
            } else {
                bound = pageWidth / 2;
                mousePos = ev.getX();
            }
            // The touch is measured from the center and clamped to half the view, e.g. width 400
            // and x 300 gives 100.
            float inScreenPos = StringUtils.clamp(mousePos - bound, -bound, bound);
            if (inScreenPos >= 0) {
                // The offset is at least a quarter of the view away from the center, e.g. 100 with
                // bound 200 stays 100, 30 becomes 100 and remainder becomes -70.
                foldDistance = Math.max(inScreenPos, bound / 2);
            } else {
                foldDistance = Math.min(inScreenPos, bound / -2);
            }
            residualOffset = inScreenPos - foldDistance;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected final synchronized void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        autoFlipTask.cancel();
        cancelHintTimer();
        // Also stops any animation task already running on the timer.
        stopped = true;
    }

    @Override
    public final void resetPages() {
        super.resetPages();
        scheduleHintTimer();
    }

    @Override
    public final void releasePageTextures() {
        super.releasePageTextures();
        // Pausing drops the hint; resuming schedules it again only while nothing has been flipped.
        cancelHintTimer();
    }

    public final Map getCategorySelections() {
        return categorySelections;
    }

    public final void stop() {
        stopped = true;
    }
}
