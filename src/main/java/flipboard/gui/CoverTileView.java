package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import flipboard.api.Section;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;

/**
 * Face of the cover tile. Touching its drag handle opens ContentDrawerActivity.
 */
public final class CoverTileView extends TileFaceView {
    protected CoverStoryTextView storyText;

    private ViewGroup content;

    /**
     * TileFaceView keeps the page, and inflateLayout below reads it while the superclass
     * constructor runs.
     */
    CoverTileView(TOCPage page, TileContainer tile) {
        super(page, tile, -1, false);
    }

    @Override
    protected final void inflateLayout() {
        super.inflateLayout();

        // Inflated with no parent, so layout params from the XML root are not applied; sizing
        // comes from onMeasure and onLayout below.
        content = (ViewGroup) View.inflate(page.context, LayoutIds.cover_tile, null);
        storyText = (CoverStoryTextView) content.findViewById(ViewIds.cover_story_text);
        // The handle is stored on the page rather than on this view, so a newer cover tile
        // overwrites the page's reference to it.
        page.dragHandle = (ImageView) content.findViewById(ViewIds.drag_handle);
        // The cover layout may not contain a drag handle; then no touch listener is installed.
        if (page.dragHandle != null) {
            page.dragHandle.setOnTouchListener(new CoverImageTouchListener(this));
        }
        addView(content);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Lays the content out with the parent-relative bounds it was given, not offsets from zero
        // as TileContainer uses for its faces.
        content.layout(left, top, right, bottom);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content receives the same specs as this view, so it matches this view's measured
        // size.
        content.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void bind(Section card) {
        // The false flag is passed to setSection as the isPrompt argument.
        setSection(card, false);
    }

    /**
     * Provide storyText to external objects, i.e. TOCCoverPage, so that it can be passed
     * on to a newly created cover tile.
     *
     * @return The CoverStoryText object of this cover tile
     */
    public final CoverStoryTextView getStoryText() {
        return storyText;
    }
}
