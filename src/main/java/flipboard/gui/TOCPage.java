/*
 * Lays out one table-of-contents page: a grid of section tiles in a TilesContainer, header, footer
 * and title containers, an optional drag handle, a page-number label, and an optional flip overlay
 * kept above the tiles. Style attributes 2 to 8 are read in the constructor, and 0 and 1 in
 * onFinishInflate, which also chooses the grid. setTileListener works only after that point, and
 * addStories needs the listener whenever it creates a tile. While the page is attached it observes
 * NetworkManager through a NetworkStateObserver. TilesContainer keeps a trailing TocTileFrame last
 * and leaves edit mode on taps.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.app.AppStrings;
import flipboard.app.ColorIds;
import flipboard.app.DrawableIds;
import flipboard.app.TextViewStyleable;
import flipboard.app.ViewIds;
import flipboard.core.NetworkManager;
import flipboard.gui.flip.FlippingPage;
import flipboard.util.BitmapUtil;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.Strings;

public class TOCPage extends RelativeContainerView {
    /**
     * The tiles container.
     */
    protected TilesContainer tilesContainer;

    /**
     * {@link Context} of this {@link TOCPage}.
     */
    protected Context context;

    /**
     * Spec on the layout for {@link TOCPage}.
     */
    protected int tileHeight;

    /**
     * Spec on the layout for {@link TOCPage}.
     */
    protected int tileSpacing;

    /**
     * list of sections on the page.
     */
    final List tiles = new ArrayList();

    /**
     * text color for the title.
     */
    protected int titleColor;

    /**
     * text color for the subtitle.
     */
    protected int subtitleColor;

    /**
     * text size for the title.
     */
    protected float titleSize;

    /**
     * text size for the subtitle.
     */
    protected float subtitleSize;

    /**
     * The control column count in the grid.
     */
    protected int columns;

    /**
     * text style for the title.
     */
    protected Typeface typeface;

    /**
     * the {@link TocTileFrame} overlay on this {@link TOCPage}.
     */
    protected TocTileFrame flipOverlay;

    /**
     * the {@link TocView} that controls this {@link TOCPage}.
     */
    protected TocView tileListener;

    /**
     * true while the flip overlay is shown.
     */
    protected boolean flipEnabled = false;

    /**
     * Custom attributes as passed to the constructor.
     */
    private TypedArray attributes;

    /**
     * drawable resources for the tile styles.
     */
    static final int[] tileStyleIds = new int[]{DrawableIds.tile_style_1, DrawableIds.tile_style_2,
            DrawableIds.tile_style_3, DrawableIds.tile_style_4, DrawableIds.tile_style_5};

    /**
     * color value of the page background.
     */
    static int backgroundColor;

    /**
     * observer registered with the network manager while attached to the window.
     */
    private Observer windowListener;

    static int pageCount;

    /**
     * The page number of this page.
     */
    protected int pageNumber;

    /**
     * The total number of TOC pages.
     */
    protected int totalPages;

    /**
     * The page is visible and should not be recycled.
     */
    boolean visible;

    /**
     * The {@link android.widget.ImageView} of this page.
     */
    protected ImageView dragHandle;
    protected boolean editing = false;

    Logger log = Logger.getLogger("tileflips");

    protected RelativeLayout headerContainer;
    protected RelativeLayout footerContainer;
    protected RelativeLayout titleContainer;

    static float scaleUp;
    static float scaleDown;

    static {
        scaleUp = 1.1f;
        scaleDown = .9f;
    }

    View.OnLongClickListener longClickListener = new TileLongClickListener(this);

    /**
     * Reads spacing, tile height, colors, text sizes and a typeface name from indices 2 through 8.
     * The title color defaults to -1 and the other values to 0. The array is kept so that
     * onFinishInflate can read indices 0 and 1. backgroundColor is static, so it is loaded from
     * resources only by a constructor that still finds it 0, and then shared by all pages.
     */
    public TOCPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray styleAttributes = context.obtainStyledAttributes(attrs, TextViewStyleable.attrsSizes);
        tileSpacing = styleAttributes.getDimensionPixelSize(2, 0);
        tileHeight = styleAttributes.getDimensionPixelSize(3, 0);
        titleColor = styleAttributes.getColor(4, -1);
        subtitleColor = styleAttributes.getColor(5, 0);
        titleSize = styleAttributes.getFloat(6, 0F);
        subtitleSize = styleAttributes.getFloat(7, 0F);
        typeface = (Typeface) FlipboardManager.typefaces.get(styleAttributes.getString(8));
        attributes = styleAttributes;
        if (backgroundColor == 0)
            backgroundColor = context.getResources().getColor(ColorIds.toc_background);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Only visibility changes of the page's FlippingPage wrapper (shown or hidden as the pages
        // flip) count; other views don't change whether the page may be recycled.
        if (changedView instanceof FlippingPage) {
            log.info("onVisibilityChanged, page %s was visible: %s", pageNumber, visible);
            visible = visibility == View.VISIBLE;
            log.info("onVisibilityChanged, page %s is now visible: %s", pageNumber, visible);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * The observer receives the current connection state once before it is registered, so the page
     * reflects connectivity at once instead of waiting for the next change.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        windowListener = new NetworkStateObserver(this);
        windowListener.update(NetworkManager.instance, NetworkManager.instance.isConnected(), null);
        NetworkManager.instance.addListener(windowListener);
    }

    /**
     * windowListener is null only if the page was never attached, in which case there is nothing
     * to unregister.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windowListener != null)
            NetworkManager.instance.removeListener(windowListener);
    }

    /**
     * Also passes the listener to the grid for its tap handling. tilesContainer is dereferenced
     * here, so this must run after onFinishInflate.
     */
    public final void setTileListener(TocView tileListener) {
        this.tileListener = tileListener;
        tilesContainer.editController = this.tileListener;
    }

    @Override
    protected void onFinishInflate() {
        dragHandle = (ImageView) findViewById(ViewIds.drag_handle);
        if (dragHandle != null) {
            dragHandle.setOnTouchListener(new DragHandleTouchListener(this));
        }
        headerContainer = (RelativeLayout) findViewById(ViewIds.toc_header);
        footerContainer = (RelativeLayout) findViewById(ViewIds.toc_footer);

        // subclasses may set tilesContainer before calling this method.
        if (tilesContainer == null) {
            // Default grid only: 3 columns with a padding ratio of 1.5 on the left, top and right.
            // TOCCoverPage sets its own one-column grid before calling this method.
            tilesContainer = (TilesContainer) findViewById(ViewIds.toc_tiles);
            tilesContainer.setColumnCount(3);
            tilesContainer.setPaddingRatio(new RectF(1.5f, 1.5f, 1.5f, 0));
        }

        // Dimensions 0 and 1 of the stored attributes go to setSpacing for whichever grid was
        // chosen above.
        int rowCount = attributes.getDimensionPixelSize(0, 0);
        int rowHeight = attributes.getDimensionPixelSize(1, 0);
        tilesContainer.setSpacing(rowCount, rowHeight);

        titleContainer = (RelativeLayout) findViewById(ViewIds.toc_title);
        super.onFinishInflate();
    }

    /**
     * Rewrites the page-number text on every layout from the format string with pageNumber and
     * totalPages. The layout must contain a page_number view.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ((TextTarget) findViewById(ViewIds.page_number)).setText(Strings.format(context.getString(AppStrings.page_number_format), pageNumber, totalPages));
    }

    /**
     * Add sections to the current TOC page.
     *
     * @param stories     The new sections.
     * @param tileSources The tile container associated with the stories.
     */
    void addStories(List stories, Map tileSources) {
        List viewsToAdd = new ArrayList(stories.size());

        for (Iterator iterator = stories.iterator(); iterator.hasNext(); ) {
            Section story = (Section) iterator.next();
            TileContainer tile = (TileContainer) tileSources.get(story);
            // A story with no mapped tile gets a new one, put into edit state if the listener is
            // editing. For this reason tileListener must be set whenever any story is new.
            if (tile == null) {
                tile = new TileContainer(this, story);
                tile.assignCard(story, true);
                if (tileListener.isEditing()) {
                    tile.setEditState(TileMode.editing, false);
                }
                tiles.add(story);
                tilesContainer.addView(tile);
            } else {
                // A reused tile that sits under another TilesContainer is moved here. In both
                // cases its card entry is removed from tileSources, so afterwards the map holds
                // only tiles that no story on this page took.
                if (!BitmapUtil.isDescendant(tilesContainer, tile)) {
                    ((TilesContainer) tile.getParent()).removeView(tile);
                    tileSources.remove(tile.card);
                    tilesContainer.addView(tile);
                } else {
                    tileSources.remove(tile.card);
                }
            }
            viewsToAdd.add(tile);
        }

        TilesContainer container = tilesContainer;
        // Raises the tiles to the front in story order and drops disappearing children left by
        // removals. The overlay is raised again afterwards so it stays above the tiles.
        DynamicGridLayout.bringAllToFront(viewsToAdd);
        tilesContainer.clearDisappearingChildren();

        if (flipOverlay != null) {
            flipOverlay.bringToFront();
        }

        tilesContainer.requestLayout();
        // tiles ends up equal to stories, in order. TOCCoverPage then inserts its cover section at
        // index 0.
        tiles.clear();
        tiles.addAll(stories);
    }

    public final void startEditing() {
        editing = true;
    }

    public final void stopEditing() {
        editing = false;
    }

    public final void setColumns(int columnCount) {
        columns = columnCount;
    }

    /**
     * The overlay is created on the first enable and reused by later ones. Because it goes through
     * TilesContainer.addView, it becomes the last child. Disabling removes it and clears the
     * field, so the next enable builds a fresh overlay.
     */
    public final void setFlipOverlayEnabled(boolean enabled) {
        flipEnabled = enabled;
        if (flipEnabled) {
            if (flipOverlay == null) {
                flipOverlay = new TocTileFrame(this, context);
                tilesContainer.addView(flipOverlay);
            }
        } else if (flipOverlay != null) {
            tilesContainer.removeView(flipOverlay);
            flipOverlay = null;
        }
    }

    /**
     * Does nothing while no overlay exists.
     */
    public final void setFlipPage(int pageNumber) {
        if (flipOverlay != null)
            flipOverlay.itemView.setBadgeCount(pageNumber);
    }

    /**
     * Grid holding a page's tiles. A tap on it leaves edit mode unless the touch moved, and
     * editController must have been set through setTileListener before such a tap.
     */
    static class TilesContainer extends DynamicGridLayout implements View.OnClickListener {
        TocView editController;

        public TilesContainer(Context context, AttributeSet attrs) {
            super(context, attrs);

            Drawable deleteButton = context.getResources().getDrawable(DrawableIds.delete_button);
            int widthHint = deleteButton.getIntrinsicWidth();
            int heightHint = deleteButton.getIntrinsicHeight();

            // The left and top padding leave room for half the delete button plus 30 pixels. With
            // a 40×40 drawable, the padding is 50, 50, 30 and 30.
            setGridPadding(new Rect(widthHint / 2 + 30, heightHint / 2 + 30, 30, 30));

            setOnClickListener(this);
        }

        /**
         * A negative index means append, which ViewGroup.addView(View) requests with -1. Example:
         * with children A, B and a frame, adding C gives index 3, which is lowered to 2, so the
         * order becomes A, B, C, frame.
         */
        @Override
        public void addView(View view, int index) {
            int childCount = getChildCount();
            if (index < 0) {
                index = childCount;
            }

            // Views are always added before the TocTileFrame overlay.
            if (index == childCount && childCount > 0) {
                View lastChild = getChildAt(childCount - 1);
                if (lastChild instanceof TocTileFrame) {
                    index = index - 1;
                }
            }
            super.addView(view, index);
        }

        @Override
        public void onClick(View v) {
            if (FlipboardManager.app.isTouchMoved())
                return;
            if (editController.isEditing())
                editController.exitEditMode();
        }

        /**
         * Only TileContainer children are flushed; the overlay and any other views are skipped.
         */
        final void flushPendingFlips() {
            for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
                View child = getChildAt(childIndex);
                if (child instanceof TileContainer) {
                    TileContainer tc = (TileContainer) child;
                    tc.flushPendingFlip();
                }
            }
        }

        @Override
        protected final int getAnimationDuration() {
            return 350;
        }
    }
}
