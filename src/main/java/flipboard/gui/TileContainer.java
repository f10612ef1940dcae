/*
 * Shows one section as a table-of-contents tile with a front face and, while a newer TOC item is
 * loading, an invisible back face. The tile observes its section only while attached; a
 * NEW_TOC_ITEM event, or reattaching after the item changed, posts UpdateTileRunnable to build the
 * back face. When onTileReady gets that face, it is swapped in at once if the front has no image;
 * otherwise an atomic flag records a flip that starts only while the page is visible and not
 * editing. Edit mode scales the tile and shows a removal badge on its top-left corner.
 */
package flipboard.gui;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicBoolean;

import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.api.SectionUpdateEvent;
import flipboard.app.Dimens;
import flipboard.app.DrawableIds;
import flipboard.json.AvailabilityResponse;
import flipboard.model.FeedItem;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.Scalable;
import flipboard.util.ScaleAnimator;
import flipboard.util.Strings;

public class TileContainer extends ViewGroup implements View.OnClickListener, Scalable, Observer, EditableTile {
    protected Section card;

    protected TileFaceView frontTile;
    /**
     * Face built for a newer TOC item, invisible until a swap makes it frontTile; null when none
     * is waiting. The runnables replace both faces while holding the page lock.
     */
    protected TileFaceView backTile;
    protected ImageView badge;
    /**
     * TOC item the faces were last built for; compared with card.tocItem to find items not yet
     * shown.
     */
    protected FeedItem lastSeenSource;

    // set while a ready back tile waits to be flipped in
    private AtomicBoolean pendingFlip = new AtomicBoolean();

    private static final int ANIM_TIME_MSEC = 350;

    /**
     * True from attach to detach; assignCard registers the observer only while it is set, and a
     * detached tile registers on attach instead.
     */
    protected boolean attached;

    private TileMode tileState = TileMode.normal;
    final TOCPage page;
    /**
     * Face index for the first front face only: setCardAndInit passes it on and resets it to -1.
     */
    private int pendingIndex = -1;
    MotionEvent lastTouch;

    /**
     * Section observer callback. IN_PROGRESS turns the spinner on or off from a Boolean in data,
     * END_UPDATE turns it off and may prefetch cover tiles, NEW_TOC_ITEM queues a back-face build;
     * other events are ignored.
     */
    @Override
    public final void update(Object o, Object event, Object data) {
        Section source = (Section) o;
        SectionUpdateEvent type = (SectionUpdateEvent) event;

        // A section event that is not a SectionUpdateEvent fails at the cast above.
        switch (type) {
            case IN_PROGRESS:
                boolean show = (Boolean) data;
                frontTile.loadingIndicator.setLoading(show);
                break;
            case END_UPDATE:
                frontTile.loadingIndicator.setLoading(false);

                // refresh the cover story when the section changed or the story text is still empty
                if (source.hasItems()) {
                    if (this instanceof CoverTileContainer) {
                        AvailabilityResponse response = (AvailabilityResponse) data;
                        // Any empty story text triggers a refetch; data must be an
                        // AvailabilityResponse here.
                        if (response.getBoolean("changes") || (((CoverTileView) ((CoverTileContainer) this).frontTile).storyText != null && ((CoverTileView) ((CoverTileContainer) this).frontTile).storyText.getText().length() == 0)) {
                            ((TOCCoverPage) page).prefetchCoverTiles(source);
                        }
                    }
                }
                break;
            case NEW_TOC_ITEM:
                // UpdateTileRunnable rechecks lastSeenSource when it runs, so repeated events for
                // one item build at most one back face.
                FlipboardManager.app.runOnMainThread(new UpdateTileRunnable(this, source));
                break;
            default:
                break;
        }
    }

    /**
     * Every public constructor ends here; page and pendingIndex must be set before setCardAndInit
     * builds the front face from them.
     */
    private TileContainer(TOCPage page, Section card, boolean isPrompt, int pendingIndexToLoad) {
        super(page.context);
        this.page = page;
        this.pendingIndex = pendingIndexToLoad;

        setCardAndInit(card, isPrompt);
        // The badge is laid out half outside the tile, so children must not be clipped to its
        // bounds.
        setClipChildren(false);

        if (isEditable()) {
            setOnLongClickListener(page.longClickListener);
        }

        // make sure onDraw is called, it applies the scale
        setWillNotDraw(false);
    }

    public TileContainer(TOCPage page, Section card) {
        this(page, card, true);
    }

    private TileContainer(TOCPage page, Section card, int pendingIndex) {
        this(page, card, true, pendingIndex);
    }

    public TileContainer(TOCPage page, Section card, boolean isPrompt) {
        this(page, card, isPrompt, -1);
    }

    private float scale = 1f;

    @Override
    public final float getScale() {
        return scale;
    }

    /**
     * Stores the scale used by onDraw, then invalidates the parent over the scaled tile's area,
     * widened left and up by the badge size because the badge hangs over that corner. Skipped
     * while dragging outside edit mode or without a parent.
     */
    @Override
    public final void setScale(float scale) {
        this.scale = scale;
        if (tileState != TileMode.dragging || ((TOCPage) page).editing) {
            View parent = (View) getParent();
            if (parent != null) {
                int w = getWidth();
                int h = getHeight();
                int cx = getLeft() + w / 2;
                int cy = getTop() + h / 2;
                int sw = (int) (w * scale + 0.5);
                int sh = (int) (h * scale + 0.5);
                // Example: a 200 by 100 tile at scale 0.9 gives sw = 180 and sh = 90, so the area
                // runs from cx - 90 - badge width to cx + 90 and from cy - 45 - badge height to cy
                // + 45.
                parent.invalidate(cx - sw / 2 - badge.getWidth(), cy - sh / 2 - badge.getHeight(), cx + sw / 2, cy + sh / 2);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (scale != 1f) {
            canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
        }
        super.onDraw(canvas);
    }

    @Override
    public String toString() {
        return Strings.format("TileContainer[%s: state=%s, scale=%s]", card.title, tileState, scale);
    }

    @Override
    public final View getTileView() {
        return new TileContainer(page, card, frontTile.index);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Does nothing if the state is unchanged. editing animates to TOCPage.scaleDown and dragging
     * to TOCPage.scaleUp, both showing the badge above the faces; any other state animates back to
     * 1 and hides it.
     */
    @Override
    public final void setEditState(TileMode state, boolean animate) {
        if (tileState != state) {
            tileState = state;
            int time = animate ? ANIM_TIME_MSEC : 0;
            tileState = state;
            switch (state) {
                case editing:
                    badge.setVisibility(VISIBLE);
                    badge.bringToFront();

                    new ScaleAnimator(this, TOCPage.scaleDown, time);
                    break;
                case dragging:
                    badge.setVisibility(VISIBLE);
                    badge.bringToFront();

                    new ScaleAnimator(this, TOCPage.scaleUp, time);
                    break;
                default:
                    new ScaleAnimator(this, 1f, time);
                    badge.setVisibility(INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Builds the front face from pendingIndex, assigns the section, then adds a hidden removal
     * badge sized to its drawable; the container handles its own clicks.
     */
    public void setCardAndInit(Section card, boolean isPrompt) {
        this.frontTile = new TileFaceView(page, this, pendingIndex);
        this.pendingIndex = -1;

        assignCard(card, isPrompt);

        this.addView(frontTile);
        this.badge = new ImageView(page.context);
        this.badge.setImageResource(DrawableIds.remove_badge);
        LayoutParams badgeParams = new ViewGroup.LayoutParams(badge.getDrawable().getIntrinsicWidth(), badge.getDrawable().getIntrinsicHeight());
        badge.setLayoutParams(badgeParams);

        // The badge listener keeps this card; later assignCard calls do not change it.
        this.badge.setOnClickListener(new TileMenuClickListener(this, card));

        badge.setVisibility(INVISIBLE);
        this.addView(badge);
        setOnClickListener(this);
    }

    /**
     * No-op when the same section is passed again. While attached, the observer moves from the old
     * section to the new one and the spinner follows the new section's updating flag.
     */
    protected final void assignCard(Section card, boolean isPrompt) {
        if (this.card != card) {
            if (this.card != null) {
                if (attached) {
                    this.card.removeObserver(this);
                }
            }
            this.card = card;
            frontTile.setSection(card, isPrompt);
            // the face shows the section's current TOC item
            lastSeenSource = card != null ? card.tocItem : null;
            if (card != null && attached) {
                card.addObserver(this);

                // reset updating spinner for the UI
                frontTile.loadingIndicator.setLoading(card.updating.get());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // remember the last event so onClick can tell whether the badge was hit
        lastTouch = ev;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * In edit mode a click goes to the badge if the last touch lies within the badge's width and
     * height from the tile's top-left corner, and otherwise leaves edit mode. Outside edit mode an
     * unmoved tap opens the section's intent.
     */
    @Override
    public void onClick(View v) {
        if (page.tileListener != null && lastTouch != null) {
            if (page.tileListener.isEditing()) {
                int x = (int) lastTouch.getX();
                int y = (int) lastTouch.getY();
                // Example: with a 40 by 40 badge, a touch at (30, 10) clicks the badge and one at
                // (50, 10) exits edit mode.
                if (badge != null && x < badge.getWidth() && y < badge.getHeight()) {
                    // Click occurred on the badge as defined by its width and height, not the clickable area set in onLayout.
                    badge.performClick();
                } else {
                    page.tileListener.exitEditMode();
                }
            } else if (!FlipboardManager.app.isTouchMoved()){
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                page.context.startActivity(card.toIntent(page.context));
            }
        } else {
            Logger.MAIN.warn("null tocView=%s, lastME=%s in TileContainer: would have been fatal", page.tileListener  == null, lastTouch == null);
        }
    }

    /**
     * Faces get the container's specs unchanged, the badge is measured exactly at its drawable's
     * size, and the container takes the size part of each spec whatever its mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (frontTile != null) {
            frontTile.measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (backTile != null) {
            backTile.measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (badge != null) {
            Drawable d = badge.getDrawable();
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            badge.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }


    /**
     * Both faces fill the container. The badge is centred on the top-left corner: a 40 by 40
     * drawable is placed at (-20, -20, 20, 20).
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (frontTile != null) {
            frontTile.layout(0, 0, r-l,b-t);
        }
        if (backTile != null) {
            backTile.layout(0, 0, r-l,b-t);
        }
        if (badge != null) {
            Drawable d = badge.getDrawable();
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            int x = -w / 2;
            int y = -h / 2;
            badge.layout(x, y, x + w, y + h);

            // enlarge the badge's touch area by the inset
            int inset = getResources().getDimensionPixelSize(Dimens.badge_touch_padding);
            // Posted so the badge's hit rect is read after this layout pass; each layout posts a
            // fresh delegate.
            post(new TouchDelegateRunnable(this, inset));
        }
    }

    /**
     * Registers as observer if not already and syncs the spinner, then queues a back-face build
     * when the TOC item changed while detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (card != null) {
            if (!card.hasObserver(this)) {
                card.addObserver(this);

                // reset updating spinner for the UI
                frontTile.loadingIndicator.setLoading(card.updating.get());
            }
            // A new TOC item that came while the tile was detached was not seen.
            if (card.tocItem != lastSeenSource) {
                FlipboardManager.app.runOnMainThread(new UpdateTileRunnable(this, card));
            }
        }
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (card != null) {
            if (card.hasObserver(this)) {
                card.removeObserver(this);
            }
        }
    }


    /**
     * Switches the front tile to the back tile once the back tile is ready to be
     * flipped.
     */
    public final void onTileReady(TileFaceView tile) {
        // Reports from any face other than the current back face are ignored, such as one already
        // replaced by setBackTile.
        if (tile == backTile) {
            if (frontTile == null || frontTile.tileImage == null) {
                // nothing to flip from, swap the back tile in directly
                FlipboardManager.app.runOnMainThread(new DetachFrontTileRunnable(this));
            } else if (pendingFlip.compareAndSet(false, true)) {
                // Only the first report sets the flag; when the page is hidden or editing, the
                // flag stays set for flushPendingFlip to act on.
                if (((TOCPage) page).visible && !page.tileListener.isEditing()) {
                    startFlip();
                }
            }
        }
    }

    // run any pending flip once the page is visible
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (((TOCPage) page).visible) {
            flushPendingFlip();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * In edit mode nothing happens; otherwise the flip is retried after 1000 ms, when
     * PendingFlipRunnable rechecks visibility. Several calls can queue several retries, but
     * startFlip lets only one start the flip.
     */
    final void flushPendingFlip() {
        boolean flip = pendingFlip.get();
        if (flip && !page.tileListener.isEditing()) {
            page.log.info("Calling processPendingTileFlip, pendingFlip: %s, page %s editmode %s", flip, page.pageNumber, ((TOCPage) page).visible);
            FlipboardManager.app.runOnMainThreadDelayed(1000, new PendingFlipRunnable(this));
        }
    }

    static void startPendingFlip(TileContainer tile) {
        tile.startFlip();
    }

    /**
     * Clearing the flag atomically starts each recorded flip once; the flip animation is posted
     * now and the face swap 200 ms later.
     */
    private void startFlip() {
        if (pendingFlip.compareAndSet(true, false)) {
            FlipboardManager.app.runOnMainThread(new UpdateTileWithFlipRunnable(this));
            FlipboardManager.app.runOnMainThreadDelayed(200L, new SwapTilesRunnable(this));
        }
    }

    /**
     * An older back face is removed first; the new face is not added here, UpdateTileRunnable adds
     * it after hiding it.
     */
    final void setBackTile(TileFaceView backTile) {
        if (this.backTile != null) {
            removeView(this.backTile);
        }
        this.backTile = backTile;
    }

    public final View getBadge() {
        return badge;
    }
}
