package flipboard.gui;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Map;

import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.app.ViewIds;

/**
 * View for the cover page.
 */
public class TOCCoverPage extends TOCPage implements View.OnClickListener {
    /**
     * true if TOC view tree has been measured.
     */
    boolean measured = false;

    /**
     * the cover tile of the page.
     */
    CoverTileContainer coverTile;

    /**
     * the text view for the cover story.
     */
    CoverStoryTextView coverStoryText;

    /**
     * lock object that is notified once the cover page has been measured.
     */
    final Object measureLock = new Object();

    /**
     * lock object for synchronizing cover tile initialization.
     */
    private final Object coverLock = new Object();

    /**
     * The page container.
     */
    private RelativeLayout coverContainer;

    /**
     * The image view whose clicks open the cover story.
     */
    private DownloadImageView coverImage;

    /**
     * The section of the story shown on the cover.
     */
    private Section coverStory;

    /**
     * The footer shown at the bottom of the cover page.
     */
    private View footerView;

    public TOCCoverPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        coverContainer = (RelativeLayout) findViewById(ViewIds.cover_container);

        tilesContainer = (TOCPage.TilesContainer) findViewById(ViewIds.cover_tiles);
        tilesContainer.setColumnCount(1);
        tilesContainer.setPaddingRatio(new RectF(0, 1, 0, 0));

        footerView = findViewById(ViewIds.cover_footer);
        super.onFinishInflate();
    }

    /**
     * measure all views on this page.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        synchronized (measureLock) {
            // set dimensions on self
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

            // compute cover height, and grid space height.
            int coverHeight = (int) (MeasureSpec.getSize(heightMeasureSpec) * .7);
            int gridHeight = MeasureSpec.getSize(heightMeasureSpec) - coverHeight;

            // set container dimensions
            coverContainer.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(coverHeight, MeasureSpec.getMode(heightMeasureSpec)));

            // The cover tile is measured to exactly the size the container settled on, not the raw
            // spec, so it fills the container even if the container shrank.
            int coverContainerWidth = coverContainer.getMeasuredWidth();
            int coverContainerHeight = coverContainer.getMeasuredHeight();

            RelativeLayout container = coverContainer;
            List coverStories = tiles;
            // tiles is filled by addStories, so before the first call there is no cover tile to
            // measure.
            if (coverStories.size() > 0) {
                int coverWidthSpec = MeasureSpec.makeMeasureSpec(coverContainerWidth, MeasureSpec.EXACTLY);
                int coverHeightSpec = MeasureSpec.makeMeasureSpec(coverContainerHeight, MeasureSpec.EXACTLY);

                CoverTileContainer ct = coverTile;
                if (ct != null) {
                    ct.measure(coverWidthSpec, coverHeightSpec);
                }
            }

            tilesContainer.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.getMode(heightMeasureSpec)));

            // measure the footer.
            footerView.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.AT_MOST));

            if (!measured) {
                measured = true;
            }
            // Wakes one thread waiting on measureLock; the notify runs on every measure pass, not
            // only the first.
            measureLock.notify();
        }
    }

    @Override
    void addStories(List stories, Map tileList) {
        // The first story becomes the cover; stories must be non-empty, or get(0) throws.
        Section firstStory = (Section) stories.get(0);
        // Only a first section that accepts normalizeCoverStories may be the cover; anything else
        // fails loudly.
        if (!firstStory.normalizeCoverStories()) {
            throw new RuntimeException("Not cover stories: " + firstStory);
        }

        TileContainer firstStoryTile = coverTile;
        List remainingStories = stories.subList(1, stories.size());
        // The cover tile is built once; later calls reuse it and only refresh the grid below.
        if (firstStoryTile == null) {
            firstStoryTile = (TileContainer) new CoverTileContainer(this, firstStory);
            firstStoryTile.assignCard(firstStory, false);

            coverTile = (CoverTileContainer) firstStoryTile;
            FlipboardManager.app.getUser().setSelectedSection(firstStory);
            coverContainer.addView(firstStoryTile);

            coverStory = firstStory;
            prefetchCoverTiles(firstStory);
        }

        // The parent replaces tiles with exactly the remaining stories, so the cover story must be
        // re-added at index 0 afterwards or tiles would lose it.
        super.addStories(remainingStories, tileList);

        tiles.add(0, firstStory);
    }

    /**
     * Does nothing when the section has no items.
     */
    protected final void prefetchCoverTiles(Section firstStory) {
        if (firstStory.hasItems()) {
            synchronized (coverLock) {
                List coverItems = firstStory.items;
                FlipboardManager.app.postToHandler(new BuildCoverTextRunnable(this, coverItems));
                coverLock.notify();
            }
        }

    }

    protected final void setCoverStoryText(CoverStoryTextView textField) {
        coverStoryText = textField;
        coverStoryText.setMaxLines(2);
    }

    /**
     * lay out all views on this page.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // coverTile is set by addStories; before that there is no cover tile to lay out.
        int coverHeight = coverContainer.getMeasuredHeight();

        TileContainer ct = coverTile;

        // The cover tile sits at the container's origin, since it is laid out in coverContainer's
        // coordinates.
        if (ct != null) {
            ct.layout(0, 0, 0 + ct.getMeasuredWidth(), 0 + ct.getMeasuredHeight());
        }

        // The grid is anchored to the bottom edge using its measured height.
        tilesContainer.layout(0, getHeight() - tilesContainer.getMeasuredHeight(), right - left, getHeight());

        coverContainer.layout(0, 0, right - left, coverContainer.getMeasuredHeight());

        int l = 0;
        // The footer sits flush with the bottom edge, overlapping the bottom of the grid.
        int t = getHeight() - (footerView.getMeasuredHeight() + 0);
        footerView.layout(l, t, l + footerView.getMeasuredWidth(), t + footerView.getMeasuredHeight());
    }

    @Override
    public void onClick(View v) {
        // Clicks during a transition are dropped so no activity starts mid-animation.
        if (FlipboardManager.app.isTouchMoved()) {
            return;
        }

        // Only the cover image opens the story; clicks from other views are ignored.
        if (v.equals(coverImage)) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            context.startActivity(coverStory.toIntent(context));
        }
    }

}
