/*
 * Builds a tile face from an optional styled background and title label, a busy indicator, and an
 * image view that is added only when the section has an image URL. setSection drives the face: it
 * either reports readiness to the TileContainer at once or hands the URL to a DownloadImageView
 * with this face as its listener. The callbacks detach the listener when they report, so one
 * download reports readiness once. The static nextIndex is shared by every face, so faces created
 * in a row without an index get styles in turn.
 */
package flipboard.gui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import flipboard.api.Section;
import flipboard.core.DownloadState;

/**
 * One face of a TOC tile: the section's latest image, its title and a busy indicator. A
 * TileContainer holds the shown face and, while a new one is being prepared, a hidden back face;
 * the face tells its container through onTileReady once it can be shown.
 */
public class TileFaceView extends FrameLayout implements ImageLoadCallback {
    /**
     * Hands out the tile styles in turn to faces created without an index.
     */
    private static int nextIndex;

    final TOCPage page;
    final TileContainer tile;
    /**
     * The tile style, an index into TOCPage.tileStyleIds. A drag copy of a tile reuses it so it
     * looks the same.
     */
    int index;
    /**
     * Whether the face draws the tile style and the title label.
     */
    private final boolean styled;
    /**
     * The section's image, or null while the section has no image to show.
     */
    View tileImage;
    FLBusyView loadingIndicator;
    private TextView titleView;
    private Section section;

    public TileFaceView(TOCPage page, TileContainer tile) {
        this(page, tile, -1);
    }

    public TileFaceView(TOCPage page, TileContainer tile, int pendingIndex) {
        this(page, tile, pendingIndex, true);
    }

    /**
     * A pendingIndex of -1 picks the next tile style.
     */
    public TileFaceView(TOCPage page, TileContainer tile, int pendingIndex, boolean styled) {
        super(page.context);
        this.page = page;
        this.tile = tile;
        this.styled = styled;
        if (pendingIndex >= 0) {
            index = pendingIndex;
        } else {
            index = nextIndex;
            // Wraps around: with 4 styles, faces created in a row get styles 0, 1, 2, 3, 0, and so
            // on.
            nextIndex = (nextIndex + 1) % TOCPage.tileStyleIds.length;
        }
        inflateLayout();
    }

    /**
     * Builds the face's views. Subclasses add their own content after calling this.
     */
    protected void inflateLayout() {
        if (styled) {
            // The modulo keeps a passed pendingIndex that is too large inside the array: index 5
            // with 4 styles picks style 1.
            setBackgroundResource(TOCPage.tileStyleIds[index % TOCPage.tileStyleIds.length]);

            titleView = new TextView(page.context);
            titleView.setTextColor(page.titleColor);
            // A size of 0 or less keeps the TextView's default text size.
            if (page.titleSize > 0) {
                titleView.setTextSize(page.titleSize);
            }
            if (page.typeface != null) {
                titleView.setTypeface(page.typeface);
            }
            titleView.setPadding(page.tileSpacing, page.tileSpacing, page.tileSpacing, page.tileSpacing);
            addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        loadingIndicator = new FLBusyView(page.context);
        loadingIndicator.setIndeterminate(true);
        loadingIndicator.setLoading(false);
        // Added after the title, so it draws above it, in the top right corner.
        addView(loadingIndicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void bind(Section card) {
        setSection(card, true);
    }

    /**
     * Shows the section's title (only when isPrompt is set) and its TOC item's image. The
     * container is told the face is ready once the image is drawn, or at once when there is no
     * image.
     */
    public final void setSection(Section card, boolean isPrompt) {
        section = card;
        if (titleView != null) {
            titleView.setText(card != null ? card.title : null);
            // The text is set even when the label is hidden, so the label always holds the current
            // section's title.
            titleView.setVisibility(isPrompt && card != null ? View.VISIBLE : View.GONE);
        }

        // A null section, or one without a TOC item, counts as having no image.
        String url = (card != null && card.tocItem != null) ? card.tocItem.getBestImageUrl() : null;
        if (url == null) {
            // Drops the image left from an earlier section, so an old picture cannot show under
            // the new title.
            if (tileImage != null) {
                removeView(tileImage);
                tileImage = null;
            }
            // Here readiness is reported synchronously, from inside the setSection call.
            tile.onTileReady(this);
        } else {
            // The image view is created once and reused on later calls; only its URL changes.
            if (tileImage == null) {
                DownloadImageView image = new DownloadImageView(page.context);
                image.setScaleType(ImageScaleMode.FILL);
                tileImage = image;
                // Index 0 keeps the image under the title and the busy indicator.
                addView(image, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            DownloadImageView image = (DownloadImageView) tileImage;
            // The listener is set again on each call because onStart and the failure path clear
            // it.
            image.setListener(this);
            image.setUrl(url);
        }
    }

    /**
     * The image has been sized and is about to be drawn.
     */
    @Override
    public final void onStart() {
        ((DownloadImageView) tileImage).setListener(null);
        // Clearing the listener first means a later state change of the same download cannot
        // report this face a second time.
        tile.onTileReady(this);
    }

    /**
     * A download that cannot deliver still lets the face be shown, without its image.
     */
    @Override
    public final void onStateChanged(DownloadState state) {
        // Other states are ignored; a successful load reports through onStart instead.
        if (state == DownloadState.Failed || state == DownloadState.NotFound) {
            ((DownloadImageView) tileImage).setListener(null);
            tile.onTileReady(this);
        }
    }

    /**
     * The download has ended; readiness was already reported by onStart or onStateChanged.
     */
    @Override
    public final void onFinish() {
    }

    @Override
    public String toString() {
        return "TileFaceView[" + (section != null ? section.title : null) + ", style " + index + "]";
    }
}
